/*
 * Handles the confirm button of the cancel dialog that RowClickListener builds. It shows a loading
 * dialog on the list activity and starts CancelTrainingTask for the selectedId stored there.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final RowClickListener owner;
    ConfirmCancelListener(RowClickListener owner){
    		this.owner = owner;
    }

    
    // sends the cancel request for the selected training
    public void onClick(DialogInterface dialog,int id)
    {
     	// The new dialog is stored in the activity's shared loadingDialog field and replaces any
     	// earlier one, so later code can dismiss it.
     	owner.owner.activity.loadingDialog= new LoadingDialog(owner.owner.activity,R.string.txt_server_connection);
		owner.owner.activity.loadingDialog.show();
		new CancelTrainingTask(owner.owner.activity).execute();
		dialog.cancel();
    }

}
