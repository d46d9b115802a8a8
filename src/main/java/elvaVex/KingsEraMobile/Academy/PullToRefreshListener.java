package elvaVex.KingsEraMobile.Academy;

import android.text.format.DateUtils;

class PullToRefreshListener implements com.handmark.pulltorefresh.library.l {
	AcademyResearchAttackEquipmentActivity activity;
	PullToRefreshListener(AcademyResearchAttackEquipmentActivity activity){
		this.activity = activity;
	}
	/**
	 * Sets the current abbreviated date and time as the last-updated label, then reloads the
	 * equipment list.
	 */
	public void a(com.handmark.pulltorefresh.library.e refreshView) {
		String label = DateUtils.formatDateTime(activity.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		new ResearchEquipmentLoadTask(activity).execute();
	}

}
