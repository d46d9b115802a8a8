package elvaVex.KingsEraMobile.BuildingDetails;

/**
 * Runs on the UI thread and binds the freshly parsed buildings to the extras list.
 */
class SetAdapterRunnable implements Runnable {
    public void run() {
        task.screen.extrasList.setAdapter(new BuildingsAdapter(task.screen, task.screen.buildings, task.screen.buildingName));
    }
    SetAdapterRunnable(CityDetailTask task1) {
      task = task1;
    }
    final CityDetailTask task;
}
