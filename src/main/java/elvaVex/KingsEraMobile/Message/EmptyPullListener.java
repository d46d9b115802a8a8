package elvaVex.KingsEraMobile.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * onLastItemVisible() has an empty body, so this listener has no effect.
 */
class EmptyPullListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final MessageActivity activity;

	EmptyPullListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
	}
}
