/*
 * Runs on the UI thread at the end of a successful BuildingListTask load. It wraps
 * activity.buildingItems in a new BuildingListAdapter, sets that adapter on buildingListView, and
 * then calls onRefreshComplete on the view.
 */
package elvaVex.KingsEraMobile.Building;

class SetDetailAdapterRunnable
        implements Runnable
{
    final BuildingListTask task;

    SetDetailAdapterRunnable(BuildingListTask task)
    {
        this.task = task;
    }

    public void run()
    {
        this.task.activity.resourceAdapter = new BuildingListAdapter(this.task.activity, this.task.activity.buildingItems);
        this.task.activity.buildingListView.setAdapter(this.task.activity.resourceAdapter);
        this.task.activity.buildingListView.onRefreshComplete();
    }
}
