/*
 * Receives the pull-to-refresh list's last-item-visible event and does nothing with it.
 */
package elvaVex.KingsEraMobile.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class EmptyPullListener2 implements PullToRefreshBase.OnLastItemVisibleListener {
    final MessageActivity activity;

    EmptyPullListener2(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
    }
}
