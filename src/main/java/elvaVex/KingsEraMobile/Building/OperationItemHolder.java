/*
 * Cached name text view and clickable row layout for one OperationItemAdapter row, kept as the row
 * view's tag.
 */
package elvaVex.KingsEraMobile.Building;

import android.widget.LinearLayout;
import android.widget.TextView;

class OperationItemHolder {
	public TextView nameView;
	public LinearLayout rowLayout;
	final OperationItemAdapter owner;
	
	OperationItemHolder(OperationItemAdapter owner){
		this.owner=owner;
	}
}
