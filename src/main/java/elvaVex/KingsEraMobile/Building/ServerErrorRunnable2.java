/*
 * Shows, on the UI thread, a non-cancelable error dialog that includes the HTTP status code that
 * was not 200. Its only button closes the activity through ServerErrorListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable2 implements Runnable {
	final ResourcesLoadTask loadTask;
	ServerErrorRunnable2(ResourcesLoadTask task,int status) {
		loadTask=task;
		this.status=status;
	}
	private final int status;

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(loadTask.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. "+status).setCancelable(false)
		.setPositiveButton(R.string.txt_bazgasht, new ServerErrorListener(ServerErrorRunnable2.this));
		AlertDialog alert = builder.create();
		alert.show();
	}
}
