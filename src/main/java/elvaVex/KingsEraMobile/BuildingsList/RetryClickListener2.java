/*
 * Handles the retry button: it closes the dialog and starts a fresh BuildingsLoadTask for the same
 * fragment, leaving retryCount as it stands.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class RetryClickListener2 implements DialogInterface.OnClickListener {
	final RetryRunnable parent;

	RetryClickListener2(final RetryRunnable r) {
		super();
		parent = r;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		new BuildingsLoadTask(parent.task.fragment).execute();
	}
}
