/*
 * Negative-button handler for the retry dialog built by RetryConnectRunnable: it cancels the
 * dialog and finishes the activity reached through the SignupTask2 owner.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class CloseConnectClickListener implements DialogInterface.OnClickListener {
    final RetryConnectRunnable owner;

    CloseConnectClickListener(RetryConnectRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        owner.owner.activity.finish();
    }
}
