/*
 * Cancels the dialog and finishes the activity of the I18nFetchTask held by the owning
 * I18nErrorRunnable.
 */
package elvaVex.KingsEraMobile.City;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {

	final I18nErrorRunnable owner;

	ExitDialogClickListener(I18nErrorRunnable owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		owner.task.activity.finish();
	}

}
