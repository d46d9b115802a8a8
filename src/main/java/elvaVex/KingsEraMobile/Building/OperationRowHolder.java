/*
 * Cached name text view and clickable row layout for one BuildingOperationAdapter row, kept as the
 * row view's tag.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.LinearLayout;
import android.widget.TextView;

class OperationRowHolder {
	public TextView nameView;
	public LinearLayout rowLayout;
	final BuildingOperationAdapter owner;
	
	OperationRowHolder(BuildingOperationAdapter owner){
		this.owner=owner;
	}
}
