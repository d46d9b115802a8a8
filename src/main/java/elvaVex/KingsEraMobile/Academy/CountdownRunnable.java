/*
 * Runs a one-second countdown over activity.upgradeList: each in-progress item's queue free time
 * drops by one and the list adapter is refreshed so the timers redraw.
 */
package elvaVex.KingsEraMobile.Academy;

class CountdownRunnable implements Runnable {
    final AcademyResearchDefenseEquipmentActivity activity;

    CountdownRunnable(AcademyResearchDefenseEquipmentActivity parent) {
        this.activity = parent;
    }

    private void updateCountdowns() {
        for (int i = 0; i < activity.upgradeList.size(); i++) {
            if (activity.upgradeList.get(i).getInProgress()) {
                activity.upgradeList.get(i).setQueueFreeTime(
                        activity.upgradeList.get(i).getQueueFreeTime() - 1);
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void run() {
        updateCountdowns();
        // Posts activity.ticker back onto activity.handler 1000 ms later. When ticker holds this
        // runnable, each tick schedules the next one.
        activity.handler.postDelayed(activity.ticker, 1000);
    }
}
