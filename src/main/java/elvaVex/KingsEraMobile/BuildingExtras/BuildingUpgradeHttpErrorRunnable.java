/*
 * Shows a non-cancelable error dialog for a non-200 reply to the upgrade request. Its one button
 * hands off to BuildingUpgradeHttpErrorListener, which closes the screen.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class BuildingUpgradeHttpErrorRunnable implements Runnable {
	private final int statusCode;
	final BuildingUpgradeTask task;

	BuildingUpgradeHttpErrorRunnable(BuildingUpgradeTask task, int httpStatusCode) {
		this.task = task;
		this.statusCode = httpStatusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(R.string.txt_Error);
		// The status code is appended to fixed text, so a 500 reply gives a message ending in
		// "server connection. 500".
		builder.setMessage("\u0650Error in server connection. " + statusCode)
			       .setCancelable(false)
			       .setPositiveButton(R.string.txt_bazgasht, 
			    		   new BuildingUpgradeHttpErrorListener(this));
		AlertDialog alert = builder.create();
		alert.show();                       			
	}
}
