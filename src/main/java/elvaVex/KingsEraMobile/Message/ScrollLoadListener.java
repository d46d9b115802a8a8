/*
 * Loads the next sent-box page when scrolling nears the end. It uses the same pageNumber field on
 * MessageActivity as the inbox scroll listener.
 */
package elvaVex.KingsEraMobile.Message;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {

	final MessageActivity activity;

	ScrollLoadListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.canLoadMoreSendBox(firstVisibleItem, visibleItemCount,
				totalItemCount)) {
			// The flag is set even when hasMoreSendBox is false. This stops onScroll from asking
			// canLoadMoreSendBox again on later scroll events.
			activity.sendBoxLoading = true;
			if (activity.hasMoreSendBox) {
				activity.pageNumber = activity.pageNumber + 1;
				activity.sendBoxLoadCount = totalItemCount;
				new SentBoxTask(activity).execute();

			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
