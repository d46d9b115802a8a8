/*
 * Shows a non-cancelable alert whose text ends with the HTTP status code; for example, 503 gives
 * "Error in server connection. 503". Its button finishes the activity through
 * JoinStatusErrorClickListener.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class JoinStatusErrorRunnable implements Runnable {
	private final int statusCode;
	final JoinServerTask task;
	JoinStatusErrorRunnable(JoinServerTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		builder.setMessage("Error in server connection. " + statusCode).setCancelable(false).setPositiveButton("بازگشت", new JoinStatusErrorClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();	
	}
}
