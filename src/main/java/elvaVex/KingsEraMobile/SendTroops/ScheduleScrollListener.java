/*
 * Loads the next page of the schedule tab as the list scrolls. When isScheduleNearBottom passes,
 * it sets scheduleLoading and adds footerView to scheduleList. Only if scheduleCanLoad is true
 * does it start a CampaignListTask, which fills scheduleItems.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.AbsListView;

class ScheduleScrollListener implements AbsListView.OnScrollListener {
  final LashgarKeshiActivity activity;

  ScheduleScrollListener(LashgarKeshiActivity owner) {
    this.activity = owner;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (activity.isScheduleNearBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
      activity.scheduleLoading = true;
      activity.scheduleList.addFooterView(activity.footerView, null, false);
      if (activity.scheduleCanLoad) {
        LashgarKeshiActivity owner = activity;
        // requestPage goes up before execute because the task formats it into the request.
        // firstVisiblePosition lets UpdateListRunnable restore the scroll spot after the adapter
        // is replaced.
        int i = activity.requestPage + 1;
        activity.requestPage = i;
        activity.schedulePage = totalItemCount;
        int k = activity.scheduleList.getFirstVisiblePosition();
        owner.firstVisiblePosition = k;
        CampaignListTask campaignListTask = new CampaignListTask(activity);
        Void[] noParams = new Void[0];
        campaignListTask.execute(noParams);
      }
    }
  }

  @SuppressWarnings("unused")
public void onScrollStateChanged(AbsListView view , int scrollState) {}
}
