/*
 * Applies a loaded list on the UI thread: it installs a new TrainingListAdapter over the items,
 * ends the pull-to-refresh indicator, and dismisses the loading dialog when one is set.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import java.util.List;

class TrainingListUpdateRunnable
        implements Runnable
{
    final TrainingListLoadTask task;
    private final List items;

    TrainingListUpdateRunnable(TrainingListLoadTask task, List items)
    {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run()
    {
        task.activity.listView.setAdapter(new TrainingListAdapter(task.activity, items));
        task.activity.listView.onRefreshComplete();
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
    }
}
