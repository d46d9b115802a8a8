/*
 * Shows a text from BuildingUpgradeTask in a non-cancelable error dialog, either the server's
 * error message or an exception's toString. The button finishes the activity through
 * ServerMessageOkListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerMessageRunnable2 implements Runnable {
        final BuildingUpgradeTask task;
        private final String message;

        ServerMessageRunnable2(BuildingUpgradeTask task, String message) {
            this.task = task;
            this.message = message;
        }

        @Override
        public void run() {
            AlertDialog.Builder alert = new AlertDialog.Builder(task.activity);
            alert.setTitle(R.string.txt_Error);
            alert.setMessage(this.message)
                    .setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerMessageOkListener(this));
            AlertDialog alertDialog = alert.create();
            alertDialog.show();

        }
    }
