/*
 * Shows a non-cancelable error dialog that carries the HTTP status code of a
 * CompleteConstructionTask request; its single button closes the activity through
 * ConnectErrorOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ConnectErrorDialog implements Runnable {
        final CompleteConstructionTask task;
        private final int errorCode;

        ConnectErrorDialog(CompleteConstructionTask task, int errorCode) {
            this.task = task;
            this.errorCode = errorCode;
        }

        @Override
        public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(R.string.txt_Error);
            // setCancelable(false) means back or a tap outside cannot dismiss it, so the button is
            // the only way out.
            alert.setMessage("\u0650Error in server connection. " + errorCode)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ConnectErrorOkListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }
    }
