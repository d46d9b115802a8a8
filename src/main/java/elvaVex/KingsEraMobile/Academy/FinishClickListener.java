/*
 * Button handler for ErrorMessageDialog: it cancels the dialog, then finishes the activity held by
 * that dialog's task.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener {
	ErrorMessageDialog r;
	FinishClickListener(ErrorMessageDialog r){this.r = r;}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		r.task.activity.finish();
	}

}
