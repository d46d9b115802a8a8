/*
 * Listener for the list's last item becoming visible. The callback is empty, so scrolling to the
 * end triggers nothing.
 */
package elvaVex.KingsEraMobile.Academy;

class PullToRefreshStartListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener {
    final AcademyResearchDefenseEquipmentActivity activity;

    PullToRefreshStartListener(AcademyResearchDefenseEquipmentActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onLastItemVisible() {
    }
}
