/*
 * Shows a non-cancelable dialog that ends with the HTTP status code from BuildingsLoadTask; a 500
 * reply puts 500 at the end of the message. Its only button finishes the activity through
 * ServerErrorClickListener, and it must run on the UI thread.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable {
	final BuildingsLoadTask task;
	private final int errorCode;

	ServerErrorRunnable(BuildingsLoadTask task, int errorCode) {
		this.task = task;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.fragment.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder.setMessage("\u0650Error in server connection. " + errorCode)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ServerErrorClickListener(this));
		AlertDialog alert = builder.create();

		alert.show();
	}

}
