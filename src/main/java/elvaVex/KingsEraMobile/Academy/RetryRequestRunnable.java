/*
 * Retries CompleteArmyResearchTask on its own while the activity's retryCount is below 2, so there
 * are at most two silent retries. After that it asks the user whether to retry or leave.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class RetryRequestRunnable implements Runnable {
	final CompleteArmyResearchTask task;

	RetryRequestRunnable(CompleteArmyResearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if(task.activity.retryCount < 2){
			task.activity.retryCount++;
			new CompleteArmyResearchTask(task.activity).execute(new Void[0]);
		} else {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
				builder.setTitle(R.string.txt_Error);
				// setCancelable(false) means the dialog can only be closed through one of its two
				// buttons.
				builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,
						new RetryClickListener(this));
				builder.setNegativeButton(R.string.txt_bazgasht,new ExitClickListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}catch(Exception e){}
		}
	}
}
