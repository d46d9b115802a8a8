/*
 * Shows why an upgrade was refused, using the task's title and message, after closing the
 * activity's progress dialog; the button just closes this dialog.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowUpgradeMessageRunnable implements Runnable{
	final UpgradeBuildingTask task;
	ShowUpgradeMessageRunnable(UpgradeBuildingTask task){
		this.task = task;
	}
	@Override
	public void run() {
		task.c.progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(task.c);
		builder.setTitle(task.errorTitle);
		// task.message stays null when the reply's message object lacks translate.
		builder.setMessage(task.message)
						.setCancelable(false)
						.setPositiveButton(R.string.txt_bazgasht,new DismissDialogListener2(this));
							
							
					    AlertDialog alert11 = builder.create();
					    alert11.show();
		
	}
}
