/*
 * Handles a pull-to-refresh gesture on the equipment list. It stamps the current date and time as
 * the last-updated label, then starts a ResearchEquipmentLoadTask for the activity to reload the
 * data.
 */
package elvaVex.KingsEraMobile.Academy;

import android.text.format.DateUtils;

class PullToRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView> {
	AcademyResearchAttackEquipmentActivity activity;
	PullToRefreshListener(AcademyResearchAttackEquipmentActivity activity){
		this.activity = activity;
	}
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<android.widget.ListView> refreshView) {
		// DateUtils formats the current time as an abbreviated date plus clock time in the
		// device's locale.
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		new ResearchEquipmentLoadTask(activity).execute();
	}

}
