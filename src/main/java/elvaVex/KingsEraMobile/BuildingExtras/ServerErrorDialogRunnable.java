/*
 * Shows a dialog that cannot be cancelled for a non-200 HTTP reply; the message ends with the
 * status code, and the single button leaves the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorDialogRunnable implements Runnable {
    final ExtraDetailTask task;
    private final int statusCode;

    ServerErrorDialogRunnable(ExtraDetailTask task, int statusCode) {
        this.task = task;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
    	android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this.task.fragment.getActivity());
        builder.setTitle(R.string.txt_Error);
        // For example, a 500 reply puts 500 at the end of the message text.
        builder.setMessage("\u0650Error in server connection. " + this.statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ServerErrorDismissListener(this));
      android.app.AlertDialog alert = builder.create();
        alert.show();
    }
}
