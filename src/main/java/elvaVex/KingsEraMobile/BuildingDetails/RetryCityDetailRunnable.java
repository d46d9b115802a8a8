/*
 * Runs on the UI thread after a city detail load fails with an I/O error, and either retries at
 * once or asks the user. AsyncTask tasks are created and executed here on the UI thread, as
 * AsyncTask expects.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryCityDetailRunnable implements Runnable {
    public void run() {
        // retryCount lives on the fragment and is only incremented here. With values 0 and 1, a
        // new task starts at once, so after two automatic retries every later failure shows the
        // dialog.
        if (task.screen.retryCount < 2) {
            task.screen.retryCount++;
            new CityDetailTask(task.screen).execute();
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(task.screen.getActivity());
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bale, new RetryCityDetailYesListener(this));
                builder.setNegativeButton(R.string.txt_kheir, new RetryCityDetailNoListener(this));

                AlertDialog alert = builder.create();
                alert.show();

            } catch (java.lang.Exception ex) {
            }

        }
    }
    RetryCityDetailRunnable(CityDetailTask task1) {
      task = task1;
    }
    final CityDetailTask task;
}
