package elvaVex.KingsEraMobile.Academy;

class PullToRefreshStartListener implements com.handmark.pulltorefresh.library.j {
    final AcademyResearchDefenseEquipmentActivity activity;

    PullToRefreshStartListener(AcademyResearchDefenseEquipmentActivity parent) {
        this.activity = parent;
    }

    @Override
    public void a() {
    }
}
