/*
 * Shows an error dialog with the given message on the load task's activity. Its only button hands
 * control to ErrorDialogDismissListener, which closes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable implements Runnable {
    private final String message;
    final ResearchEquipmentLoadTask task;

    ErrorDialogRunnable(ResearchEquipmentLoadTask parent, String message) {
        this.task = parent;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        // Because of setCancelable(false), the back key and taps outside the dialog do nothing, so
        // the button is the only way out.
        alertDialogBuilder.setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new ErrorDialogDismissListener(this));
        alertDialogBuilder.create().show();
    }
}
