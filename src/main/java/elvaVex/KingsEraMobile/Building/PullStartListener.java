/*
 * Listens for the pull-to-refresh list reaching its last item. onLastItemVisible has an empty
 * body, so reaching the end loads nothing.
 */
package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullStartListener implements PullToRefreshBase.OnLastItemVisibleListener
{

	final BuildingExtraDetailesActivity activity;

	PullStartListener(BuildingExtraDetailesActivity resourcetileactivity)
	{
		activity = resourcetileactivity;
	}
	
	public void onLastItemVisible()
	{
	}
		
}
