/*
 * Positive-button handler for RetryConnectRunnable's dialog: it cancels the dialog and starts a
 * fresh SignupTask2 for the same SabteNameActivity, leaving retryCount unchanged.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class RetryConnectClickListener implements DialogInterface.OnClickListener {
    final RetryConnectRunnable owner;

    RetryConnectClickListener(RetryConnectRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        new SignupTask2(owner.owner.activity).execute(new Void[0]);
    }
}
