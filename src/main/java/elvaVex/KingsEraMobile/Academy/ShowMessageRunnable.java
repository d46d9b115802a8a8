/*
 * Shows the resultMessage that ResearchArmyTask stored, in a non-cancelable dialog with an empty
 * title. RetryClickListener2 handles its single button.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

class ShowMessageRunnable implements Runnable {
	final ResearchArmyTask task;

	ShowMessageRunnable(ResearchArmyTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("");
		builder.setMessage(task.activity.resultMessage).setCancelable(false).setPositiveButton("بازگشت", new RetryClickListener2(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
