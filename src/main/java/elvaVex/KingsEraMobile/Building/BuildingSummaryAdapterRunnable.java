/*
 * Posted by BuildingListLoadTask once every building is parsed. On the UI thread it binds that
 * list to the building list view through BuildingListAdapter and ends that view's refreshing
 * state.
 */
package elvaVex.KingsEraMobile.Building;

import java.util.ArrayList;

class BuildingSummaryAdapterRunnable implements Runnable {
	final BuildingListLoadTask installTask;
	private final ArrayList<BuildingInfo> stuff;
	BuildingSummaryAdapterRunnable(BuildingListLoadTask buildingListLoadTask, ArrayList<BuildingInfo> buildingStuff) {
		installTask=buildingListLoadTask;
		stuff=buildingStuff;
	}

	public void run() {
		installTask.activity.buildingListView.setAdapter(new BuildingListAdapter(installTask.activity,stuff));
		installTask.activity.buildingListView.onRefreshComplete();
	}//run
}
