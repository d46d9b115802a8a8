/*
 * Handles the back button of the cancel-confirmation dialog: it only closes that dialog and leaves
 * selectedId unchanged.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final RowClickListener owner;
    DismissListener(RowClickListener owner){
    		this.owner = owner;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
    }

}
