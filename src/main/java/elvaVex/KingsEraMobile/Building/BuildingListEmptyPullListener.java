package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.j;

class BuildingListEmptyPullListener implements j{

	final BuildingListActivity activity;
	BuildingListEmptyPullListener(BuildingListActivity resourcesListOldUI) {activity=resourcesListOldUI;}

	/**
	 * Does nothing; the stored activity is never read.
	 */
	@Override
	public void a() {
		//Nothing to do
	}
}
