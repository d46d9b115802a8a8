/*
 * Renders the activity's BuildingItem list into row_resource rows. Each row's child views are
 * cached in a RowHolder stored as the view's tag, so recycled rows skip the lookups. Positions 0
 * and 6 are drawn as dark header rows with fixed strings, and only the first header shows the
 * button that opens the market screen. Every other position shows its item's count, name and an
 * icon chosen from its key.
 */
package elvaVex.KingsEraMobile.Building;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import elvaVex.KingsEraMobile.R;

class BuildingListAdapter2 extends BaseAdapter {

	final BuildingListActivity activity;
	List items;

	BuildingListAdapter2(BuildingListActivity buildinglistactivity, List<BuildingItem> myitems) {
		super();
		activity = buildinglistactivity;
		items = myitems;
	}

	/**
	 * Header rows are counted here too: the entries at positions 0 and 6 are not read, yet the
	 * list needs at least seven entries for the second header to appear.
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String getEntry(int position) {
		return null;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		RowHolder mMainRowHolderObject;
		
		View viewHolder = convertView;
		if (viewHolder == null) {
			LayoutInflater mLayoutInflater = activity.getLayoutInflater();
			// Passing the parent with attachToRoot false gives the row the list's layout params
			// without adding it to the list here.
			viewHolder = mLayoutInflater.inflate(R.layout.row_resource, parent, false);
			mMainRowHolderObject = new RowHolder(this);
			mMainRowHolderObject.valueView = (TextView) viewHolder
					.findViewById(R.id.txtValue);
			mMainRowHolderObject.nameView = (TextView) viewHolder
					.findViewById(R.id.txtResourceName);
			mMainRowHolderObject.nameView.setTypeface(activity.getFont());
			mMainRowHolderObject.valueView.setTypeface(activity.getFont());
			mMainRowHolderObject.iconView = (ImageView) viewHolder
					.findViewById(R.id.imgResource);
			mMainRowHolderObject.rowLayout = (LinearLayout) viewHolder
					.findViewById(R.id.LinResource);
			mMainRowHolderObject.tadilButton = (ImageButton) viewHolder
					.findViewById(R.id.btnTadil);
			viewHolder.setTag(mMainRowHolderObject);
		} else {
			mMainRowHolderObject = (RowHolder) viewHolder.getTag();
		}

		// Views are recycled between positions, so each branch resets the visibility of the icon,
		// value and button it may have inherited from another row type.
		if (pos == 0) {
			mMainRowHolderObject.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
			mMainRowHolderObject.nameView.setText(R.string.txt_Manabe);
			// -1 is the ARGB value of opaque white.
			mMainRowHolderObject.nameView.setTextColor(-1);
			mMainRowHolderObject.iconView.setVisibility(View.GONE);
			mMainRowHolderObject.valueView.setVisibility(View.GONE);
			mMainRowHolderObject.tadilButton.setVisibility(View.VISIBLE);
		} else if(pos == 6) {
			mMainRowHolderObject.rowLayout.setBackgroundColor(Color.rgb(73, 39, 14));
			mMainRowHolderObject.nameView.setText(R.string.txt_NirohayeArtesh);
			mMainRowHolderObject.nameView.setTextColor(-1);
			mMainRowHolderObject.valueView.setVisibility(View.GONE);
			mMainRowHolderObject.iconView.setVisibility(View.GONE);
			mMainRowHolderObject.tadilButton.setVisibility(View.GONE);
		} else {
			mMainRowHolderObject.tadilButton.setVisibility(View.GONE);
			mMainRowHolderObject.valueView.setText(((BuildingItem) items.get(pos)).getCount());
			mMainRowHolderObject.nameView.setText(((BuildingItem) items.get(pos)).getName());
			mMainRowHolderObject.nameView.setTypeface(activity.getFont());
			mMainRowHolderObject.rowLayout.setBackgroundColor(
					Color.rgb(224, 213, 183));
			mMainRowHolderObject.valueView.setTextColor(
					Color.rgb(90, 68, 44));
			mMainRowHolderObject.valueView.setVisibility(View.VISIBLE);
			mMainRowHolderObject.nameView.setTextColor(
					Color.rgb(90, 68, 44));
			mMainRowHolderObject.iconView.setVisibility(View.VISIBLE);
			// The drawable is looked up by the item's key in lower case, e.g. key "ABC" asks for
			// "abc".
			mMainRowHolderObject.iconView.setBackgroundResource(activity.getResourceDrawableId(
					((BuildingItem) items.get(pos)).getKey().toLowerCase()));
		}
		
		// A listener is attached on every call, including rows whose button is hidden; it holds
		// only the adapter, so each button opens the same screen.
		mMainRowHolderObject.tadilButton.setOnClickListener(new OpenMarketClickListener(this));

		return viewHolder;
	}
}
