/*
 * When a pull-to-refresh happens, sets the current date and time, abbreviated, as the last-updated
 * label and starts a SentBoxTask for the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final MessageActivity activity;

    PullRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(activity.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // The label is set before the task starts, so it shows when the pull began, not when
        // loading finished.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        new SentBoxTask(activity).execute();
    }
}
