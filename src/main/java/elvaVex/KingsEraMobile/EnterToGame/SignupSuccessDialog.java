/*
 * Shows the server's success message from activity.pendingMessage under an empty title. The dialog
 * can't be cancelled, so only its button, handled by SignupSuccessClickListener, closes it.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignupSuccessDialog implements Runnable {
	final SignupTask2 task;

  
	SignupSuccessDialog(SignupTask2 task) { 
		this.task = task;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("");
		builder.setMessage(task.activity.pendingMessage)
				.setCancelable(false)
				.setPositiveButton("بازگشت", new SignupSuccessClickListener(this));
		builder.create().show();
	}
}
