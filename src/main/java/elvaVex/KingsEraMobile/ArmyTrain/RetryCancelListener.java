/*
 * Handles the refusal button of RetryRunnable's retry dialog: it closes the dialog and finishes
 * the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class RetryCancelListener implements DialogInterface.OnClickListener {
	final RetryRunnable owner;
    RetryCancelListener(RetryRunnable owner){
    		this.owner = owner;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
		this.owner.owner.activity.finish();
    }

}
