/*
 * Button handler for ResourcesErrorRunnable's dialog: it cancels the dialog and then finishes the
 * ceremony activity.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.DialogInterface;

class ResourcesErrorFinishListener implements DialogInterface.OnClickListener {

	final ResourcesErrorRunnable task;

	ResourcesErrorFinishListener(ResourcesErrorRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		task.task.activity.finish();
	}

}
