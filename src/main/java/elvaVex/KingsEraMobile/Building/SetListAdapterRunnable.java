/*
 * Runs on the UI thread once the static buildings list is filled, giving resourceListView a
 * BuildingListAdapter2 over that shared list and then calling onRefreshComplete.
 */
package elvaVex.KingsEraMobile.Building;

class SetListAdapterRunnable
        implements Runnable
{
    final BuildingListTask task;

    SetListAdapterRunnable(BuildingListTask task)
    {
        this.task = task;
    }

    public void run()
    {
        this.task.activity.resourceListView.setAdapter(new BuildingListAdapter2(this.task.activity, BuildingListActivity.buildings));
        this.task.activity.resourceListView.onRefreshComplete();
    }
}
