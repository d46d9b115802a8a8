/*
 * Runs on the UI thread to show an error alert with a message from FetchServersTask. Its single
 * button is handled by ConnectErrorExitListener, which is given this runnable.
 */
package elvaVex.KingsEraMobile.Server;

import android.app.AlertDialog;

class FetchErrorRunnable implements Runnable {
	private final String message;
	final FetchServersTask task;
	FetchErrorRunnable(FetchServersTask task, String message) {
        this.task = task;
		this.message = message;
    }
	
	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		// Because setCancelable(false) is set, the user can only leave the alert through this
		// button.
		builder.setMessage(message).setCancelable(false).setPositiveButton("بازگشت", new ConnectErrorExitListener(this));
		AlertDialog alert = builder.create();
		alert.show();	
	}
}
