/*
 * Reports a non-200 HTTP status from ExtraDetailTask on the UI thread in a non-cancelable dialog
 * that includes the numeric code; its button finishes the activity through
 * ExtraDetailStatusErrorOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraDetailStatusErrorRunnable implements Runnable {
        final ExtraDetailTask task;
        private final int statusCode;

        ExtraDetailStatusErrorRunnable(ExtraDetailTask task, int statusCode) {
            this.task = task;
            this.statusCode = statusCode;
        }

        @Override
        public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(R.string.txt_Error);
            // The numeric code is appended at the end, so a 500 reply ends the text with 500.
            alert.setMessage("\u0650Error in server connection. " + statusCode)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ExtraDetailStatusErrorOkListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
    }
