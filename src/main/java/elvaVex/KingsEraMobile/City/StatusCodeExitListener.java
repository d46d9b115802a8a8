/*
 * Button handler for the rename status-code dialog: it cancels the dialog, then finishes the
 * activity that ran the rename task.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class StatusCodeExitListener implements DialogInterface.OnClickListener {
    final StatusCodeErrorRunnable errorRunnable;

    StatusCodeExitListener(StatusCodeErrorRunnable errorRunnable) {
        this.errorRunnable = errorRunnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        errorRunnable.task.activity.finish();
    }
}
