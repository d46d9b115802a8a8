/*
 * Handles the positive button of the connection-failure dialog: it cancels the dialog and starts a
 * fresh CityViewLoadTask for the same fragment, leaving sessionFlag unchanged.
 */
package elvaVex.KingsEraMobile.CityView;

import android.content.DialogInterface;

class CityViewRetryClickListener implements DialogInterface.OnClickListener {
	final CityViewRetryRunnable parent;

	CityViewRetryClickListener(CityViewRetryRunnable runnable) {
		parent = runnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
		CityViewLoadTask task = new CityViewLoadTask(parent.task.activity);
		task.execute();
	}
}
