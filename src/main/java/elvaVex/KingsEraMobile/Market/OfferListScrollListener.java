/*
 * Drives paged loading of the offers list. On each scroll event it asks the activity whether
 * loading may proceed. If so, it sets allExhausted and adds the footer view; when hasMoreAll is
 * set, it also advances the page and starts OffersLoadTask from the current item count.
 */
package elvaVex.KingsEraMobile.Market;

import android.widget.AbsListView;

class OfferListScrollListener implements AbsListView.OnScrollListener
{
  final MarketOffersListOpratorActivity activity;

  OfferListScrollListener(final MarketOffersListOpratorActivity activity) {
    this.activity = activity;
  }

  public void onScroll(final AbsListView lv, final int ip, final int vis, final int total) {
    if (this.activity.canLoadMoreAll(ip, vis, total)) {
      // allExhausted is set and the footer is added even when hasMoreAll is false, in which case
      // no load starts.
      this.activity.allExhausted = true;
      this.activity.offersList.addFooterView(this.activity.offersFooterView, null, false);
      if (this.activity.hasMoreAll) {
        ++this.activity.page;
        // The offset is the total item count the list reports at that moment, so with 20 items
        // shown the next request starts at offset 20.
        this.activity.allOffset = total;
        new OffersLoadTask(this.activity).execute(new Void[0]);
      }
    }
  }

  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
  }
}
