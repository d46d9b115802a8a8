/*
 * Handles the negative button of the retry dialog from RetryConnectRunnable2 by closing the dialog
 * and finishing the activity that ran VerifyDeviceTask.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.content.DialogInterface;

class ConnectionFailExitListener implements DialogInterface.OnClickListener {
   final RetryConnectRunnable2 owner;

   
   ConnectionFailExitListener(RetryConnectRunnable2 retryRunnable) {
      owner = retryRunnable;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
      owner.task.owner.finish();
   }
}
