/*
 * Pages FavoriteDestinationActivity's list. When isNearBottom reports the end is close, it sets
 * loading, adds the footer view and, if canLoadMore is set, starts FavoriteTargetsLoadTask with
 * updated paging fields.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.AbsListView;

class FavoriteScrollListener implements AbsListView.OnScrollListener {
	final FavoriteDestinationActivity activity;

	FavoriteScrollListener(FavoriteDestinationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if (!activity.isNearBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
			return;
		}
		activity.loading = true;
		activity.destinationList.addFooterView(activity.footerView,
				null, false);

		if (activity.canLoadMore) {
			activity.pageSize = activity.pageSize + 1;
			// offset becomes the current item count; for example, 20 loaded rows give offset 20.
			// pendingCount keeps the first visible position for the task.
			activity.offset = totalItemCount;
			activity.pendingCount = activity.destinationList
					.getFirstVisiblePosition();

			FavoriteTargetsLoadTask lat = new FavoriteTargetsLoadTask(
					activity);
			lat.execute();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
