/*
 * A Runnable whose run does nothing; it only keeps the CityDetailTask it was given.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

class NoOpRunnable implements Runnable {
    public void run() {

    }
    NoOpRunnable(CityDetailTask task1) {
      task = task1;
    }
    final CityDetailTask task;
}
