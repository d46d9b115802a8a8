/*
 * Last-item-visible listener for AcademyResearchAttackEquipmentActivity's pull-to-refresh list;
 * its callback is empty, so reaching the list's end triggers nothing.
 */
package elvaVex.KingsEraMobile.Academy;

class PullStartListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
	AcademyResearchAttackEquipmentActivity activity;
	PullStartListener(AcademyResearchAttackEquipmentActivity activity){
		this.activity = activity;
	}
	public void onLastItemVisible() {
	}

}
