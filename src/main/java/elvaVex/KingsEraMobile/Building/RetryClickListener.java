/*
 * Cancels the dialog built by ServerMessageRunnable and starts a new BuildingDetailTask on the
 * same activity, creating a fresh task object on every tap.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final ServerMessageRunnable owner;
    RetryClickListener(final ServerMessageRunnable owner) {
        this.owner = owner;
    }
    
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        dialog.cancel();
        (new BuildingDetailTask(owner.owner.activity)).execute();
        
    }
    
    
}
