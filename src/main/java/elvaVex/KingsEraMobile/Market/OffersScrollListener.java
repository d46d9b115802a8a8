/*
 * Loads further pages of the user's own offers as the list scrolls.
 */
package elvaVex.KingsEraMobile.Market;

import android.widget.AbsListView;

class OffersScrollListener implements AbsListView.OnScrollListener {
  OffersScrollListener(MarketOffersListOpratorActivity parent) {
    this.activity = parent;
  }

  final MarketOffersListOpratorActivity activity;

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // When canLoadMoreMine allows it, sets myExhausted, adds the footer view and, only if
    // hasMoreMine holds, loads the next page after the rows already shown. Example: 20 rows on
    // page 1 set page to 2 and myOffset to 20.
    if (activity.canLoadMoreMine(firstVisibleItem, visibleItemCount, totalItemCount)) {
      activity.myExhausted = true;
      activity.myOffersList.addFooterView(activity.footerView, null, false);
      if (activity.hasMoreMine) {
        activity.page++;
        activity.myOffset = totalItemCount;
        new OffersLoadTask(activity).execute();
      }
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

}
