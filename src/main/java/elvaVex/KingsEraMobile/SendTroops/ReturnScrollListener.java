/*
 * Loads the next page of the return tab as the list scrolls. When isBackNearBottom passes, it sets
 * backLoading and adds footerView to backList. Only if backCanLoad is true does it start a
 * CampaignListTask, which puts this tab's rows in lashgarKeshiItems for UpdateListRunnable to bind
 * to backList.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.AbsListView;

class ReturnScrollListener implements AbsListView.OnScrollListener {
  final LashgarKeshiActivity activity;

  ReturnScrollListener(LashgarKeshiActivity owner) {
    this.activity = owner;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (activity.isBackNearBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
      activity.backLoading = true;
      activity.backList.addFooterView(activity.footerView, null, false);
      if (activity.backCanLoad) {
        LashgarKeshiActivity owner = activity;
        // requestPage is shared with the other two scroll listeners. It is raised before execute
        // because the task reads it when it builds the request.
        int i = activity.requestPage + 1;
        activity.requestPage = i;
        activity.returnPage = totalItemCount;
        int k = activity.backList.getFirstVisiblePosition();
        owner.firstVisiblePosition = k;
        CampaignListTask campaignListTask = new CampaignListTask(activity);
        Void[] noParams = new Void[0];
        campaignListTask.execute(noParams);
      }
    }
  }

  @SuppressWarnings("unused")
public void onScrollStateChanged(AbsListView view, int scrollState) {}
}
