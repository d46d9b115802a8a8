/*
 * Handles the button of ErrorDialogRunnable2's dialog: it closes the dialog, then finishes the
 * activity reached through runnable.owner, which leaves the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final ErrorDialogRunnable2 runnable;
    FinishOnClickListener(ErrorDialogRunnable2 runnable){
    		this.runnable = runnable;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
		this.runnable.owner.activity.finish();
    }

}
