/*
 * Shows a non-cancelable error dialog on the UI thread, with the server's error text from
 * CityViewLoadTask as its message. Its single button (txt_bazgasht) finishes the activity through
 * ServerErrorDialogClickListener.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorDialogRunnable implements Runnable {
	final CityViewLoadTask task;
	/**
	 * The string returned by ResponseErrorParser, shown verbatim as the dialog message.
	 */
	private final String result;

	ServerErrorDialogRunnable(CityViewLoadTask loadTask, String string) {
		task = loadTask;
		result=string;
	}

	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity.getActivity());
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(
				result)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,new ServerErrorDialogClickListener(this)
						);
		AlertDialog alert11 = builder.create();
		alert11.show();
	}
}
