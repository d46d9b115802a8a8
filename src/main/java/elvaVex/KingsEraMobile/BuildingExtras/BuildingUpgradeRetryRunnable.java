package elvaVex.KingsEraMobile.BuildingExtras;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

/**
 * Retries reuse the building and extra names held by the first task instead of rereading the
 * static fields.
 */
class BuildingUpgradeRetryRunnable implements Runnable {
	final BuildingUpgradeTask task;

	BuildingUpgradeRetryRunnable(BuildingUpgradeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// counter is kept apart from the counter used by CompleteExtraRetryRunnable. Values
		// 0 and 1 give a silent retry; from 2 on, the user is asked.
		if (task.activity.counter < 2) {
			task.activity.counter += 1;
			new BuildingUpgradeTask(task.activity, task.buildingName, task.extraName).execute();
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
				builder.setTitle(R.string.txt_Error);
				builder.setMessage(R.string.txt_server_connection_fail)
					   .setCancelable(false)
					   .setPositiveButton(R.string.txt_bale,
										   new RetryDialogListener(this)
				);
				builder.setNegativeButton(R.string.txt_kheir, new ExitDialogListener(this));
				AlertDialog alert = builder.create();
				alert.show();                       			
			} catch (Exception ex) {
				// the dialog could not be shown
			}
		}							
	}
}
