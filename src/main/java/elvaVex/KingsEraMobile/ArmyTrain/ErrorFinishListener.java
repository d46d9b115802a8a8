/*
 * Handles the button of ErrorMessageRunnable's dialog: it closes the dialog and then finishes the
 * list activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class ErrorFinishListener implements DialogInterface.OnClickListener {
	final ErrorMessageRunnable owner;
    ErrorFinishListener(ErrorMessageRunnable owner){
    		this.owner = owner;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
		this.owner.owner.activity.finish();

    }

}
