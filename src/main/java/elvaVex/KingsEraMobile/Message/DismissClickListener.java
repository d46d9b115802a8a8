/*
 * Dismisses the Dialog given at construction when its view is clicked; nothing on
 * SendMessageActivity is read or changed.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final SendMessageActivity activity;
	private final Dialog dialog;

	DismissClickListener(SendMessageActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
