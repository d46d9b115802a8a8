/*
 * Builds the rows of a resource list for AcademyResearchAttackEquipmentActivity, reusing views
 * through a ResourceViewHolder stored in each row's tag. Positions 0 and 6 are drawn as dark
 * header rows with a fixed label and no icon or value. Every other position is cast to
 * ResourceItem and shown with its count, its name and an icon the activity picks from the item
 * key. Because rows are recycled, each branch resets the background, text colours and visibilities
 * that the other branches change.
 */
package elvaVex.KingsEraMobile.Academy;

import android.graphics.Color;
import android.view.LayoutInflater;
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
	/**
	 * Entries at 0 and 6 are never read; every other entry must be a ResourceItem.
	 */
	List items;
	AcademyResearchAttackEquipmentActivity activity;

	ResourceAdapter(AcademyResearchAttackEquipmentActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	public String getRow(int position) {
		return null;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return getRow(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ResourceViewHolder viewHolder;

		// Inflation and view lookups happen only for fresh rows; recycled rows reuse the holder
		// from their tag.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();

			row = inflater.inflate(R.layout.row_resource, parent, false);
			viewHolder = new ResourceViewHolder(this);
			viewHolder.valueText = (TextView) row.findViewById(R.id.txtValue);

			viewHolder.nameText = (TextView) row
					.findViewById(R.id.txtResourceName);
			viewHolder.valueText.setTypeface(activity.getBodyTypeface());
			viewHolder.icon = (ImageView) row.findViewById(R.id.imgResource);
			viewHolder.container = (LinearLayout) row
					.findViewById(R.id.LinResource);
			row.setTag(viewHolder);

		} else {
			viewHolder = (ResourceViewHolder) row.getTag();
		}

		// Header rows sit at fixed indexes, so the list must keep its sections starting at 0 and
		// 6; with fewer than 7 items the second header never appears.
		if (position == 0) {
			viewHolder.container.setBackgroundColor(Color.rgb(73, 39, 14));
			viewHolder.nameText.setText("\u0645\u0646\u0627\u0628\u0639");
			viewHolder.nameText.setTextColor(Color.WHITE);
			viewHolder.icon.setVisibility(View.GONE);
			viewHolder.valueText.setVisibility(View.GONE);

		} else if (position == 6) {

			viewHolder.container.setBackgroundColor(Color.rgb(73, 39, 14));
			viewHolder.nameText.setText("\u0646\u06cc\u0631\u0648\u0647\u0627\u06cc \u0627\u0631\u062a\u0634");
			viewHolder.nameText.setTextColor(Color.WHITE);
			viewHolder.valueText.setVisibility(View.GONE);
			viewHolder.icon.setVisibility(View.GONE);
		} else {

			viewHolder.valueText.setText(((ResourceItem) items.get(position))
					.getCount());
			viewHolder.nameText.setText(((ResourceItem) items.get(position)).getName());
			viewHolder.nameText.setTypeface(activity.getBodyTypeface());

			viewHolder.container.setBackgroundColor(Color.rgb(224,
					213, 183));
			viewHolder.valueText.setTextColor(Color.rgb(90, 68, 44));
			viewHolder.valueText.setVisibility(View.VISIBLE);
			viewHolder.nameText.setTextColor(Color.rgb(90, 68, 44));
			viewHolder.icon.setVisibility(View.VISIBLE);
			// The icon is chosen by the item's key, not by its display name.
			viewHolder.icon.setBackgroundResource(activity.getDrawableIdFor(((ResourceItem) items.get(position)).getKey()));
		}

		return row;
	}
}
