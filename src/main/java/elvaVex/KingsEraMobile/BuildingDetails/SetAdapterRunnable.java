/*
 * On the UI thread, sizes the extras list to 60 dp per row and attaches a BuildingsAdapter over
 * the fragment's buildings. For example, with density 1.5, three rows give 3 × 90 = 270 pixels.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.widget.LinearLayout;

class SetAdapterRunnable implements Runnable {
    public void run() {
        ((LinearLayout.LayoutParams) task.screen.extrasList.getLayoutParams()).height = task.screen.buildings.size()
                * (int) (60 * task.screen.getActivity().getResources().getDisplayMetrics().density);
        task.screen.extrasList.setAdapter(new BuildingsAdapter(task.screen, task.screen.buildings, task.screen.buildingName));
    }
    SetAdapterRunnable(CityDetailTask task1) {
      task = task1;
    }
    final CityDetailTask task;
}
