/*
 * UI-thread runnable posted by JoinServerTask after a successful join. It shows the server's
 * message in a non-cancelable alert, and its single button, JoinSuccessClickListener, takes the
 * user on to the city list.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class JoinSuccessRunnable implements Runnable {
	private final String message;
	final JoinServerTask task;
	JoinSuccessRunnable(JoinServerTask task, String message) {
        this.task = task;
		this.message = message;
    }
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("انجام شد");
		builder.setMessage(message).setCancelable(false).setPositiveButton("باشه", new JoinSuccessClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();	
	}
}
