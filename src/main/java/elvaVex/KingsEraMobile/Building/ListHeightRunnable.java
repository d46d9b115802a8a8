package elvaVex.KingsEraMobile.Building;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows and fills the two lists: operations from buildingList and pending extras from pendingList.
 * It then sets each list's height to its row count times a fixed row height, so the height grows
 * with the number of items.
 */
class ListHeightRunnable implements Runnable {
	final BuildingDetailsTask owner;
	
	ListHeightRunnable(BuildingDetailsTask owner){
		this.owner=owner;
	}
	
	public void run() {
		owner.activity.operationsList.setVisibility(View.VISIBLE);
		owner.activity.operationsList.setAdapter(new OperationItemAdapter(owner.activity, owner.activity.buildingList));	
		owner.activity.extrasList.setAdapter(new BuildingOperationAdapter(owner.activity, owner.activity.pendingList));
		
		final LinearLayout.LayoutParams extrasParams = (LinearLayout.LayoutParams) owner.activity.extrasList
				.getLayoutParams();
		final LinearLayout.LayoutParams operationParams = (LinearLayout.LayoutParams) owner.activity.operationsList
				.getLayoutParams();

		final float density = owner.activity.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// The row height is 60 dp in pixels. For example, density 2.0 gives 120 px, so three
		// pending items make extrasList 360 px tall and an empty list 0 px tall.
		final int listItemHeight = (int) (60 * density);
		extrasParams.height = owner.activity.pendingList.size() * listItemHeight;
		operationParams.height = owner.activity.buildingList.size() * listItemHeight;		
	}
}
