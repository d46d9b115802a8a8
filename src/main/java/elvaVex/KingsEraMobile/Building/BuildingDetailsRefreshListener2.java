package elvaVex.KingsEraMobile.Building;

import com.handmark.pulltorefresh.library.j;

/**
 * Implements j from the pull-to-refresh library. Its a() is empty, so the call has no effect.
 */
class BuildingDetailsRefreshListener2 implements j {

    final BuildingDetailesActivity activity;

    BuildingDetailsRefreshListener2(BuildingDetailesActivity buildingdetailesactivity) {
        super();
        activity = buildingdetailesactivity;
    }

    @Override
    public void a() {
    }
}
