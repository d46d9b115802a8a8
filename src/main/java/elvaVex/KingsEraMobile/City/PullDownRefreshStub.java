/*
 * Registered as a last-item-visible listener, it does nothing when the last item appears; the
 * stored activity is never read.
 */
package elvaVex.KingsEraMobile.City;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullDownRefreshStub implements PullToRefreshBase.OnLastItemVisibleListener {

    // LISTENER: no-op callback
    final CityViewActivity activity;

    PullDownRefreshStub(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {}
}
