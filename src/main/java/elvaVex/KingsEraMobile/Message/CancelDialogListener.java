/*
 * View click listener that dismisses the Dialog passed to its constructor, leaving the activity
 * and any values stored on it unchanged.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final SendMessageActivity activity;
	private final Dialog dialog;

	CancelDialogListener(SendMessageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
