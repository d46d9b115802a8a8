/*
 * Shows the HTTP status code of a non-200 favourites reply in a dialog that only its button
 * closes; the button finishes the activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable2 implements Runnable {
	final FavoriteTargetsLoadTask task;
	private final int statusCode;

	ServerErrorRunnable2(FavoriteTargetsLoadTask task, int statusCode) {
		this.task = task;
		this.statusCode = statusCode;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
		builder1.setTitle(R.string.txt_Error);
		// The code is appended after a space to the fixed text; for example, status 503 ends the
		// message with 503.
		builder1.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new ServerErrorFinishListener2(this));

		AlertDialog alert = builder1.create();
		alert.show();
	}
}
