/*
 * Holds the child views of one building row, found once at inflation and kept as the row's tag, so
 * BuildingListAdapter2 can refill recycled rows.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowHolder {

	public LinearLayout rowLayout;
	public ImageView iconView;
	public TextView nameView;
	public TextView valueView;
	public ImageButton tadilButton;
	final BuildingListAdapter2 adapter;

	RowHolder(BuildingListAdapter2 buildinglistadapter2) {
		super();
		adapter = buildinglistadapter2;
	}
}
