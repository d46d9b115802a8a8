/*
 * Loads the next page of the attack tab while the user scrolls. When isLashgarNearBottom passes,
 * it sets lashgarLoading and adds footerView to lashgarKeshiList. Only if lashgarCanLoad is true
 * does it start a CampaignListTask.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.AbsListView;

class AttackScrollListener implements AbsListView.OnScrollListener {
  final LashgarKeshiActivity activity;

  AttackScrollListener(LashgarKeshiActivity owner) {
    this.activity = owner;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    if (activity.isLashgarNearBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
      activity.lashgarLoading = true;
      activity.lashgarKeshiList.addFooterView(activity.footerView, null, false);
      if (activity.lashgarCanLoad) {
        LashgarKeshiActivity owner = activity;
        // requestPage goes up before the task runs because the task formats it into its request,
        // so 1 becomes 2 and page 2 is asked for. firstVisiblePosition is kept so
        // UpdateListRunnable can restore the scroll spot.
        int i = activity.requestPage + 1;
        activity.requestPage = i;
        activity.attackPage = totalItemCount;
        int k = activity.lashgarKeshiList.getFirstVisiblePosition();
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
