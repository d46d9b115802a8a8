/*
 * On the UI thread, copies the five strings that CityDetailTask stored on the activity into its
 * text views. Concatenating with "" turns a null field into the text "null" rather than throwing.
 */
package elvaVex.KingsEraMobile.City;

// UI RUNNABLE: update the five detail overlay labels on the city view
class UpdateDetailLabelsRunnable implements Runnable {

    final CityDetailTask task;

    UpdateDetailLabelsRunnable(CityDetailTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.protectCountText.setText("" + task.activity.cityAlliance);
        task.activity.protectToThisCityText.setText("" + task.activity.cityPosition);
        task.activity.attackCountText.setText(task.activity.cityOwner + "");
        task.activity.attackToThisCityText.setText(task.activity.cityPopulation + "");
        task.activity.returnCountText.setText(task.activity.cityRegion + "");
    }
}
