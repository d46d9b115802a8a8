/*
 * Run on the UI thread, it shows a non-cancelable error dialog whose text ends with the HTTP
 * status code, for example 500. Its single button, through ServerErrorExitListener, finishes the
 * activity of the VerifyDeviceTask.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class ServerErrorDialog implements Runnable {
	final VerifyDeviceTask task;

	private final int statusCode;

	 
	ServerErrorDialog(VerifyDeviceTask task,int statuscode) { 
		this.task = task;
		this.statusCode = statuscode;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.task.owner);
		builder.setTitle("خطا");
		builder.setMessage("\u0650Error in server connection. "+statusCode).setCancelable(false).setPositiveButton("بازگشت", new ServerErrorExitListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
