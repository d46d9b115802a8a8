/*
 * Handles the button of TrainingMessageRunnable's dialog: it closes the dialog and hides the
 * activity's loading dialog, if one is set.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class DismissProgressListener implements DialogInterface.OnClickListener {
	final TrainingMessageRunnable owner;
    DismissProgressListener(TrainingMessageRunnable owner){
    		this.owner = owner;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
		// loadingDialog stays null if onCreate fails before creating it, so the check avoids a
		// NullPointerException.
		if(owner.owner.activity.loadingDialog!=null)
			owner.owner.activity.loadingDialog.dismiss();
		
    }

}
