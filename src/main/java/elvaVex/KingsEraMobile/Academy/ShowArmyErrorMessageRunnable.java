/*
 * Shows a server or exception text from ResearchArmyTask3 in an error dialog on the UI thread; its
 * only button, ArmyErrorFinishListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowArmyErrorMessageRunnable implements Runnable {
    private final String message;
    final ResearchArmyTask3 task;

	ShowArmyErrorMessageRunnable(ResearchArmyTask3 task,String message) {
	this.task = task;
	this.message = message;
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		// setCancelable(false) means Back cannot dismiss the dialog, so the button is the only way
		// out.
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new ArmyErrorFinishListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
