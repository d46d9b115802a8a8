/*
 * Shows the server's error message in a dialog that cannot be cancelled; its single button
 * finishes the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable implements Runnable {
    final ExtraDetailTask task;
    private final String message;

    ErrorDialogRunnable(ExtraDetailTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
    	android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.task.fragment.getActivity());
        builder.setTitle(R.string.txt_Error);
        // Because of setCancelable(false), the back key cannot dismiss the dialog, so
        // ErrorDismissListener's finish is the only way out.
        builder.setMessage(this.message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ErrorDismissListener(this));
      android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
