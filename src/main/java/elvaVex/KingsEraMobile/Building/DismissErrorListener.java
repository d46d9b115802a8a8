/*
 * Button handler for the error dialog: it cancels the dialog, then closes the activity that the
 * failed load task belonged to.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.DialogInterface;

class DismissErrorListener implements DialogInterface.OnClickListener {
	final ShowErrorRunnable3 request;
	DismissErrorListener(ShowErrorRunnable3 sErrorRunnable) {
		request=sErrorRunnable;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		request.loadTask.activity.finish();
	}
}
