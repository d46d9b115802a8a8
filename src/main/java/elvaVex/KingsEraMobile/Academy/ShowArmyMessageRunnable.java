/*
 * Shows ResearchArmyTask3's success text in an untitled, non-cancelable dialog on the UI thread;
 * its button, through ArmyMessageOkListener, stops the ticker and reloads the equipment list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowArmyMessageRunnable implements Runnable {
    private final String message;
    final ResearchArmyTask3 task;

	ShowArmyMessageRunnable(ResearchArmyTask3 task,String message) {
	this.task = task;
	this.message = message;
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("");
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new ArmyMessageOkListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
