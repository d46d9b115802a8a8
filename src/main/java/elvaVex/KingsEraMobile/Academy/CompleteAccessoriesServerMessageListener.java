/*
 * Handles the button of the server error dialog. It only cancels the dialog, so the activity stays
 * open and no new request is sent.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class CompleteAccessoriesServerMessageListener implements DialogInterface.OnClickListener {
	
	final CompleteAccessoriesServerMessageRunnable runnable;

	CompleteAccessoriesServerMessageListener(CompleteAccessoriesServerMessageRunnable runnable){
		this.runnable = runnable;
	}
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
};
