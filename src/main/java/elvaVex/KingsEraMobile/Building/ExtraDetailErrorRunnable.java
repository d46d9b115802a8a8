/*
 * Runs on the UI thread to show the error text the server returned for an ExtraDetailTask request
 * in a non-cancelable dialog, whose only button ends the activity through
 * ExtraDetailErrorOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraDetailErrorRunnable implements Runnable {
        final ExtraDetailTask task;
        private final String message;

        ExtraDetailErrorRunnable(ExtraDetailTask task, String message) {
            this.task = task;
            this.message = message;
        }

        @Override
        public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(R.string.txt_Error);
            alert.setMessage(this.message)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ExtraDetailErrorOkListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
    }
