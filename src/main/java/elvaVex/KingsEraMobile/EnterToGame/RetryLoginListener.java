/*
 * Handles the positive button of the retry dialog: it closes the dialog and starts a fresh
 * VerifyDeviceTask for the same activity, leaving retryCount unchanged.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class RetryLoginListener implements DialogInterface.OnClickListener {
   final RetryConnectRunnable2 owner;

   
   RetryLoginListener(RetryConnectRunnable2 retryRunnable) {
      owner = retryRunnable;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      new VerifyDeviceTask(owner.task.owner).execute(new Void[0]);
   }
}
