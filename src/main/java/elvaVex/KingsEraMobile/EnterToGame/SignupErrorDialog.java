/*
 * Shown on the UI thread when the server returns a nonzero code. The text comes from
 * activity.pendingMessage, which SignupTask2 writes before it posts this runnable.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class SignupErrorDialog implements Runnable {
	final SignupTask2 task;

	   
	 SignupErrorDialog(SignupTask2 task) { 
		this.task = task;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
		builder.setTitle("خطا");
		builder.setMessage(task.activity.pendingMessage).setCancelable(false).setPositiveButton("بازگشت", new SignupErrorClickListener(this));
		builder.create().show();
	}
}
