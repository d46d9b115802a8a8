/*
 * Shows a non-cancelable error dialog on the UI thread when the favourites reply carries a nonzero
 * result code; its one button only closes the dialog.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable2 implements Runnable {
	final FavoriteTargetsLoadTask task;
	String message;

	ErrorDialogRunnable2(FavoriteTargetsLoadTask task, JSONObject jsonObj) throws JSONException {
		this.task = task;
		// Reads result.result.message in the constructor, on the background thread, so a reply
		// without that path throws JSONException there and no dialog is queued.
		message = jsonObj.getJSONObject("result").getJSONObject("result").getString("message");
	}

	@Override
	public void run() {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(task.activity);
		builder1.setTitle(R.string.txt_Error);
		builder1.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new DismissClickListener(this));

		AlertDialog alert = builder1.create();
		alert.show();
	}
}
