/*
 * Closes the clicked dialog, then dismisses the errorDialog held by the activity reached through
 * ShowMessageRunnable2's task, so both dialogs close on one tap.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    
    
    final ShowMessageRunnable2 owner;
    DismissDialogListener(ShowMessageRunnable2 owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
        owner.task.activity.errorDialog.dismiss();
        
    }
    
    
    
}
