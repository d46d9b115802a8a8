/*
 * Button handler for ShowErrorRunnable's dialog: it cancels the dialog, then finishes the activity
 * of the task that reported the error, closing that screen.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    
    final ShowErrorRunnable owner;
    FinishActivityClickListener(ShowErrorRunnable owner) {
         this.owner = owner;
     }
    
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
        owner.owner.activity.finish();
        
    }
    
}
