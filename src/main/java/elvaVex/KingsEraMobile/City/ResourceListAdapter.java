/*
 * Turns the activity's list of ResourceItems into rows of R.layout.row_resource. Position 0 draws
 * the resources header with the Tadil button, and position 6 draws the army header. Every other
 * position shows its ResourceItem's count, name and key-based icon. This matches CityDetailTask,
 * which leaves the items at 0 and 6 empty. Rows are recycled through a ResourceViewHolder stored
 * as each row's tag.
 */
package elvaVex.KingsEraMobile.City;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.R;

class ResourceListAdapter extends BaseAdapter {

    final CityViewActivity activity;

    /**
     * A raw List; each row casts its element to ResourceItem, and getCount returns its size.
     */
    List items;

    ResourceListAdapter(CityViewActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Always returns null, so getItem gives null for every position.
     */
    public String getLabel(int position) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getLabel(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder = null;

        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_resource, parent, false);
            holder = new ResourceViewHolder(this);
            holder.valueView = (TextView) convertView.findViewById(R.id.txtValue);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtResourceName);
            holder.valueView.setTypeface(activity.getBodyTypeface());
            holder.nameView.setTypeface(activity.getBodyTypeface());
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgResource);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.LinResource);
            holder.button = (ImageButton) convertView.findViewById(R.id.btnTadil);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of the button, image and value views, because a recycled
        // row may come from another branch; e.g. a header row reused at position 3 gets its value
        // and image shown again.
        if (position == 0) {
            // Header row for the resources, with the "Tadil" button
            holder.layout.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameView.setText(R.string.txt_Manabe);
            holder.nameView.setTextColor(Color.WHITE);
            holder.imageView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            holder.button.setVisibility(View.VISIBLE);
        } else if (position == 6) {
            // Section header for the army rows
            holder.layout.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameView.setText(R.string.txt_NirohayeArtesh);
            holder.nameView.setTextColor(Color.WHITE);
            holder.valueView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.button.setVisibility(View.GONE);
        } else {
            // Resource/troop row with value and icon
            holder.button.setVisibility(View.GONE);
            // The count and name strings are shown exactly as CityDetailTask stored them.
            holder.valueView.setText(((ResourceItem) items.get(position)).getCount());
            holder.nameView.setText(((ResourceItem) items.get(position)).getName());
            holder.nameView.setTypeface(activity.getBodyTypeface());
            holder.layout.setBackgroundColor(Color.rgb(224, 213, 183));
            holder.valueView.setTextColor(Color.rgb(90, 68, 44));
            holder.valueView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(Color.rgb(90, 68, 44));
            holder.imageView.setVisibility(View.VISIBLE);
            // The lower-cased unit key set by CityDetailTask picks the drawable.
            holder.imageView.setBackgroundResource(
                activity.getDrawableResId(((ResourceItem) items.get(position)).getKey()));
        }

        // A new TadilButtonListener is attached on every bind, including rows where the button is
        // hidden.
        holder.button.setOnClickListener(new TadilButtonListener(this));
        return convertView;
    }
}
