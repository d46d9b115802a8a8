/*
 * On each pull-to-refresh gesture, writes the current local date and time as the last-updated
 * label, then starts a new BuildingsLoadTask for the fragment.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.text.format.DateUtils;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final BuildingsListFragment fragment;

	PullRefreshListener(final BuildingsListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		// The abbreviated date and time are taken when the pull starts, not when loading finishes.
		final String label = DateUtils.formatDateTime(fragment.getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		new BuildingsLoadTask(fragment).execute();
	}
}
