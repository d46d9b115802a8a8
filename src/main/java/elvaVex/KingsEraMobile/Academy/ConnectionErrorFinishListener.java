/*
 * Button handler for ConnectionErrorDialog: it cancels the dialog, then finishes the activity of
 * that dialog's ResearchArmyTask.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ConnectionErrorFinishListener implements DialogInterface.OnClickListener {
	ConnectionErrorDialog r;
	ConnectionErrorFinishListener(ConnectionErrorDialog r){this.r = r;}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		r.task.activity.finish();
	}

}
