/*
 * Handles the accept button of RetryRunnable's retry dialog: it closes the dialog and starts a
 * fresh LoadTrainingListTask.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class RetryConfirmListener implements DialogInterface.OnClickListener {
	final RetryRunnable owner;
    RetryConfirmListener(RetryRunnable owner){
    		this.owner = owner;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		// retryCount is not reset, so it is still 2; if this attempt fails too, the dialog returns
		// at once with no silent retries.
		dialog.cancel();
        (new LoadTrainingListTask(owner.owner.activity)).execute();
    }

}
