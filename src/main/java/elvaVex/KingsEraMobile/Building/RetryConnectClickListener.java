/*
 * Yes-button handler of the connection-failure dialog: it cancels the dialog and starts a new
 * CompleteConstructionTask2. retryCount is not reset, so a further failure shows the dialog again
 * straight away.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryConnectClickListener implements DialogInterface.OnClickListener {
    
    
    final RetryConnectionRunnable owner;
    RetryConnectClickListener(RetryConnectionRunnable owner) {
         this.owner = owner;
     }

    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
        (new CompleteConstructionTask2(owner.owner.activity)).execute();
        
    }
    
    
}
