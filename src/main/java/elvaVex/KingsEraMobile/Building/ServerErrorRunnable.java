/*
 * Shows the HTTP status code of a failed buildingUpgrade request in a non-cancelable error dialog
 * on the UI thread; its only button finishes the activity through ServerErrorOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable {
        final BuildingUpgradeTask task;
        private final int statusCode;

        ServerErrorRunnable(BuildingUpgradeTask task, int statusCode) {
            this.task = task;
            this.statusCode = statusCode;
        }

        @Override
        public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(R.string.txt_Error);
            // setCancelable(false) leaves the button as the only way to close the dialog, so
            // closing it always goes through the listener.
            alert.setMessage("\u0650Error in server connection. " + statusCode)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerErrorOkListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
    }
