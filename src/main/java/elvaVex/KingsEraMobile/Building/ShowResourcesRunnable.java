/*
 * On the UI thread, binds the armyList that LoadResourcesTask built to refreshList through a new
 * ResourceAdapter, then marks the pull-to-refresh as complete.
 */
package elvaVex.KingsEraMobile.Building;

class ShowResourcesRunnable implements Runnable
{
	final LoadResourcesTask task;

	ShowResourcesRunnable(LoadResourcesTask loadresourcestask)
	{
		task = loadresourcestask;
	}

	public void run()
	{
		 task.activity.refreshList.setAdapter(new ResourceAdapter(task.activity, task.activity.armyList));
		 task.activity.refreshList.onRefreshComplete();
	}
}
