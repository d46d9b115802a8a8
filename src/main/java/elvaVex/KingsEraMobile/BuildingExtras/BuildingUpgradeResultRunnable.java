/*
 * Shows the task's title and resultMessage in a dialog that only its button can close, after the
 * request was refused with a non-zero result code.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class BuildingUpgradeResultRunnable implements Runnable {
	final BuildingUpgradeTask task;

	BuildingUpgradeResultRunnable(BuildingUpgradeTask task) {
		this.task = task;
	}

	@Override
	public void run() {						
		// Closes the loading dialog that BuildingUpgradeClickListener opened before the result is
		// shown.
		task.activity.loadingDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(task.title);
		builder.setMessage(task.resultMessage)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new BuildingUpgradeResultListener(this));
		AlertDialog alert = builder.create();
		alert.show();                       			
	}
}
