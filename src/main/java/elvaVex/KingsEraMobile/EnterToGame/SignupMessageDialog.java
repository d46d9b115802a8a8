/*
 * Shows a non-cancelable error dialog with the message captured when the runnable was built, which
 * is the text SignupTask2 got from ResponseErrorParser. Its button ends the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignupMessageDialog implements Runnable {
	final SignupTask2 task;

	private final String message;

	 
	SignupMessageDialog(SignupTask2 task,String message) { 
		this.task = task;
		this.message = message;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		builder.setMessage(this.message).setCancelable(false).setPositiveButton("بازگشت", new SignupMessageClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
