/*
 * Button handler for ResourcesStatusErrorRunnable's dialog: it cancels the dialog and then
 * finishes the ceremony activity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class ResourcesStatusErrorFinishListener implements DialogInterface.OnClickListener {

	final ResourcesStatusErrorRunnable task;

	ResourcesStatusErrorFinishListener(ResourcesStatusErrorRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.task.activity.finish();
	}

}
