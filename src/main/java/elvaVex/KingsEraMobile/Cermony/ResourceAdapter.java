/*
 * Adapts a resource list with two fixed header rows at positions 0 and 6 and a ResourceItem row
 * everywhere else. Rows are inflated once and reused through a ResourceViewHolder kept in the view
 * tag. Because of that reuse, each branch of getView must reset whatever an earlier use of the row
 * may have changed.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.R;

class ResourceAdapter extends BaseAdapter {
    final CermonyActivity activity;
    List items;

    ResourceAdapter(CermonyActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Always returns null, so getItem gives null for every position, and getView reads items
     * directly.
     */
    public String getLabel(int position) {
        return null;
    }

    /**
     * The header positions are counted from the list, so items must hold entries at indexes 0 and
     * 6, which getView never reads.
     */
    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getLabel(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder holder;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.row_resource, parent, false);
            holder = new ResourceViewHolder(this);
            holder.valueText = (TextView) convertView
                    .findViewById(R.id.txtValue);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.txtResourceName);
            holder.valueText.setTypeface(activity.getBodyTypeface());
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.imgResource);
            holder.rowLayout = (LinearLayout) convertView
                    .findViewById(R.id.LinResource);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder) convertView.getTag();
        }

        holder.nameText.setTypeface(activity.getBodyTypeface());
        // With 10 entries, rows 0 and 6 are headers, and rows 1 to 5 and 7 to 9 show resources.
        if (position == 0) {
            holder.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameText.setText(R.string.txt_Manabe);
            holder.nameText.setTextColor(Color.WHITE);
            holder.iconView.setVisibility(View.GONE);
            holder.valueText.setVisibility(View.GONE);
        } else if (position == 6) {
            holder.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameText.setText(R.string.txt_NirohayeArtesh);
            holder.nameText.setTextColor(Color.WHITE);
            holder.valueText.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.valueText.setText(((ResourceItem) items.get(position)).getCount());
            holder.nameText.setText(((ResourceItem) items.get(position)).getName());
            holder.rowLayout.setBackgroundColor(Color.rgb(224, 213, 183));
            holder.valueText.setTextColor(Color.rgb(90, 68, 44));
            // Visibility and colors are reset here because a recycled row may come from a header
            // that hid the value and the icon.
            holder.valueText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(Color.rgb(90, 68, 44));
            holder.iconView.setVisibility(View.VISIBLE);
            // The icon's resource id is looked up by the item's key through the activity and set
            // as the background, not the image.
            holder.iconView.setBackgroundResource(
                    activity.getResDrawableId(((ResourceItem) items.get(position)).getKey())
            );
        }
        return convertView;
    }
}
