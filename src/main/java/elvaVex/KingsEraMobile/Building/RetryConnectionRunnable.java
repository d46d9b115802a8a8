/*
 * Handles a failed CompleteConstructionTask2 run: it retries automatically while the activity's
 * retryCount stays below 2, then asks the user whether to retry or exit.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryConnectionRunnable implements Runnable {
    
    
    final CompleteConstructionTask2 owner;
    RetryConnectionRunnable(CompleteConstructionTask2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        
        // The count is shared on the activity: 0 goes to 1 and retries, 1 goes to 2 and retries,
        // and 2 shows the dialog. That gives two automatic retries after the first attempt.
        if (owner.activity.retryCount < 2) {
            
            owner.activity.retryCount++;
            (new CompleteConstructionTask2(owner.activity)).execute();
            
        } else {
        	
        	try {
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bale, new RetryConnectClickListener(this));
				builder.setNegativeButton(R.string.txt_kheir, new ExitDialogListener(this));
				AlertDialog errorDialog = builder.create();
				errorDialog.show();  
        	} catch(Exception e) {}
            
        }
        
    }

    
}
