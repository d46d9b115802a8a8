/*
 * Loads the next inbox page when scrolling nears the end. It shares pageNumber on MessageActivity
 * with the sent-box scroll listener.
 */
package elvaVex.KingsEraMobile.Message;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener{
	final MessageActivity activity;

	MessageScrollListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.canLoadMoreInbox(firstVisibleItem, visibleItemCount,
				totalItemCount)) {
			// The flag is set even when hasMoreInbox is false. Without it, onScroll would keep
			// asking canLoadMoreInbox on every scroll event.
			activity.inboxLoading = true;
			if (activity.hasMoreInbox) {
				activity.pageNumber = activity.pageNumber + 1;
				// Records the row count before the load starts, so the total item count from
				// before this page arrived is kept.
				activity.inboxLoadCount = totalItemCount;
				new LoadInboxTask(activity).execute();

			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
