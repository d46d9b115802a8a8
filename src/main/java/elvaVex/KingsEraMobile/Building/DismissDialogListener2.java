/*
 * Button handler for the upgrade-refusal dialog that only closes that dialog, leaving the activity
 * open.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener{
	final ShowUpgradeMessageRunnable runnable;
	DismissDialogListener2(ShowUpgradeMessageRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface id, int which) 
	{
			id.cancel();
			
	}
}
