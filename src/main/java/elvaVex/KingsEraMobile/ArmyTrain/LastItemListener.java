/*
 * Registered as the list's last-item-visible callback; onLastItemVisible is empty, so scrolling to
 * the bottom loads nothing more.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class LastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final TrainingListActivity activity;
	LastItemListener(TrainingListActivity activity){
		this.activity = activity;
	}
@Override
public void onLastItemVisible() {
}
}
