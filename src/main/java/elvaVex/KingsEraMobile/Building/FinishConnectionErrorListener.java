/*
 * Button handler for ShowConnectionErrorRunnable's dialog: it cancels the dialog, then finishes
 * the task's activity, so the error always ends that screen.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishConnectionErrorListener implements DialogInterface.OnClickListener {
    
    final ShowConnectionErrorRunnable owner;
    FinishConnectionErrorListener(ShowConnectionErrorRunnable owner) {
         this.owner = owner;
     }
    
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
        owner.owner.activity.finish();
        
    }
    
}
