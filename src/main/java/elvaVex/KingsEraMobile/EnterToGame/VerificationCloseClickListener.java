/*
 * Negative-button handler for VerificationTimeoutRunnable's dialog: it cancels the dialog and
 * finishes the SabteNameActivity that the failed VerificationTask ran for.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class VerificationCloseClickListener implements DialogInterface.OnClickListener {
    final VerificationTimeoutRunnable owner;

    VerificationCloseClickListener(VerificationTimeoutRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        owner.owner.owner.finish();
    }
}
