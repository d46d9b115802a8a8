/*
 * UI-thread runnable that shows a non-cancelable error alert with the message JoinServerTask
 * passed in. Its only button, JoinErrorClickListener, closes the dialog and finishes the activity.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class JoinErrorRunnable implements Runnable {
	private final String message;
	final JoinServerTask task;
	JoinErrorRunnable(JoinServerTask task, String message) {
        this.task = task;
		this.message = message;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		builder.setMessage(message).setCancelable(false).setPositiveButton("بازگشت", new JoinErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();	
	}
}
