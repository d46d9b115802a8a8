/*
 * On a pull-to-refresh gesture, sets the header's last-updated label to the current date and time,
 * then starts a LoadTrainingListTask on the activity to fetch the list again.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.text.format.DateUtils;

class TrainingRefreshListener
        implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView>
{
    final TrainingActivity activity;

    TrainingRefreshListener(TrainingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView)
    {
        // 524305 = FORMAT_SHOW_TIME | FORMAT_SHOW_DATE | FORMAT_ABBREV_ALL
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(), 524305);
        // The label is set before the load starts, so it records when the refresh began, not when
        // it finished.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        new LoadTrainingListTask(activity).execute(new Void[0]);
    }
}
