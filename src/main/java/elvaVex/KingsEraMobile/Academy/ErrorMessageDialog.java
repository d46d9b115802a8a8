/*
 * Runnable that shows a non-cancelable dialog with a given message for a ResearchArmyTask; its
 * single button goes to FinishClickListener, which finishes the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorMessageDialog implements Runnable {
	private final String message;
	ResearchArmyTask task;
	ErrorMessageDialog(ResearchArmyTask task,String message){
		this.task = task;
		this.message=message;
	}
	public void run() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new FinishClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	
	}
}
