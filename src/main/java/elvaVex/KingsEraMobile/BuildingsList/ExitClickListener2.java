/*
 * Handles the dialog button that gives up: it closes the dialog, then finishes the activity
 * hosting the fragment of the failed load task.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {
	final RetryRunnable parent;

	ExitClickListener2(final RetryRunnable r) {
		super();
		parent = r;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		parent.task.fragment.getActivity().finish();
	}
}
