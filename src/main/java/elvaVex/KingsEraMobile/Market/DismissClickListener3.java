/*
 * Button handler for the offer-error dialog built by ErrorDialogRunnable; a click cancels that
 * dialog and leaves the activity open.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.DialogInterface;

class DismissClickListener3 implements DialogInterface.OnClickListener
{
	final ErrorDialogRunnable errorRunnable;
	
	DismissClickListener3(ErrorDialogRunnable errorRunnable) {
		this.errorRunnable = errorRunnable;
	}

	public void onClick(DialogInterface dialogInterface, int i) 
	{
		dialogInterface.cancel();
	}
}
