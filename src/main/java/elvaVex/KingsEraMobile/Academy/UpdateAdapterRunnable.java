/*
 * Puts a new ResourceAdapter over the freshly loaded researchList, then ends the list's
 * pull-to-refresh state so the loading indicator stops.
 */
package elvaVex.KingsEraMobile.Academy;

class UpdateAdapterRunnable implements Runnable {
    final ResearchEquipmentLoadTask task;

    UpdateAdapterRunnable(ResearchEquipmentLoadTask parent) {
        this.task = parent;
    }

    @Override
    public void run() {
        task.activity.refreshListView.setAdapter(new ResourceAdapter(task.activity,
                task.activity.researchList));
        task.activity.refreshListView.onRefreshComplete();
    }
}
