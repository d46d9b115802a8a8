/*
 * Handles the negative button of the connection-failure dialog built by CityViewRetryRunnable: it
 * cancels the dialog and finishes the activity that hosts the city fragment.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

class CityViewFinishClickListener implements DialogInterface.OnClickListener {
	final CityViewRetryRunnable parent;

	CityViewFinishClickListener(CityViewRetryRunnable runnable) {
		parent = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		dialog.cancel();
		parent.task.activity.getActivity().finish();
	}
}
