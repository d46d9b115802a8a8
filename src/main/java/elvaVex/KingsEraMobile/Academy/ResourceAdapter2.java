/*
 * Renders a list of ResourceItem rows as a resource summary. Positions 0 and 6 are dark header
 * rows, and every other position shows an icon, a name and a count. Each row view is inflated
 * once, its children are cached in a ResourceViewHolder2 kept as the view tag, and it is restyled
 * on every bind because views are recycled.
 */
package elvaVex.KingsEraMobile.Academy;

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

class ResourceAdapter2 extends BaseAdapter {
    final AcademyResearchDefenseEquipmentActivity activity;
    List<ResourceItem> items;

    ResourceAdapter2(AcademyResearchDefenseEquipmentActivity parent, List<ResourceItem> definitions) {
        this.activity = parent;
        this.items = definitions;
    }

    public String getItemName(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceViewHolder2 holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.row_resource, parent, false);
            holder = new ResourceViewHolder2(this);
            holder.valueText = (TextView) convertView.findViewById(R.id.txtValue);
            holder.nameText = (TextView) convertView.findViewById(R.id.txtResourceName);
            holder.valueText.setTypeface(activity.getBodyTypeface());
            holder.icon = (ImageView) convertView.findViewById(R.id.imgResource);
            holder.container = (LinearLayout) convertView.findViewById(R.id.LinResource);
            convertView.setTag(holder);
        } else {
            holder = (ResourceViewHolder2) convertView.getTag();
        }

        // Header rows hide the icon and value and take their title from fixed string resources, so
        // their ResourceItem content is ignored. The list must therefore hold placeholder items at
        // 0 and 6.
        if (position == 0) {
            holder.container.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameText.setText(R.string.txt_Manabe);
            holder.nameText.setTextColor(Color.WHITE);
            holder.icon.setVisibility(View.GONE);
            holder.valueText.setVisibility(View.GONE);
        } else if (position == 6) {
            holder.container.setBackgroundColor(Color.rgb(73, 39, 14));
            holder.nameText.setText(R.string.txt_NirohayeArtesh);
            holder.nameText.setTextColor(Color.WHITE);
            holder.valueText.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.valueText.setText(items.get(position).getCount());
            holder.nameText.setText(items.get(position).getName());
            holder.nameText.setTypeface(activity.getBodyTypeface());
            holder.container.setBackgroundColor(Color.rgb(224, 213, 183));
            holder.valueText.setTextColor(Color.rgb(90, 68, 44));
            holder.valueText.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(Color.rgb(90, 68, 44));
            holder.icon.setVisibility(View.VISIBLE);
            // The icon resource is chosen from the item's key, not its display name.
            holder.icon.setBackgroundResource(activity.getDrawableIdFor(items.get(position).getKey()));
        }
        return convertView;
    }
}
