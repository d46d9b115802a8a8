/*
 * Reports a non-200 HTTP reply by appending the status code to a fixed message; for example,
 * status 500 gives a message ending in "500". Closing the dialog finishes the host activity
 * through CloseServerErrorListener.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowServerErrorRunnable implements Runnable {
    final BuildingUpgradeTask task;
    private final int statusCode;

    ShowServerErrorRunnable(BuildingUpgradeTask buildingUpgradeTask, int statusCode) {
        this.task = buildingUpgradeTask;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
        builder.setTitle(R.string.txt_Error);
        builder.setMessage("\u0650Error in server connection. " + statusCode)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new CloseServerErrorListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
