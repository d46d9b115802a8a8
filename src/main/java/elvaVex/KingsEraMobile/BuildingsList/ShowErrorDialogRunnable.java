/*
 * Shows a non-cancelable error dialog with the given text on the UI thread. The text is either the
 * parser's error message or an exception's toString. Its button finishes the host activity through
 * CloseErrorDialogListener.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorDialogRunnable implements Runnable {
    final BuildingUpgradeTask task;
    private final String dialogMessage;

    ShowErrorDialogRunnable(BuildingUpgradeTask buildingUpgradeTask, String dialogMessage) {
        this.task = buildingUpgradeTask;
        this.dialogMessage = dialogMessage;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(dialogMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new CloseErrorDialogListener(this));


        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }
}
