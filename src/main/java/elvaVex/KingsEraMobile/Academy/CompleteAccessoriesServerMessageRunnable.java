/*
 * Shows the server's own message when a completeUpgradeAccessoriesResearch reply has a non-zero
 * result code. The dialog cannot be dismissed with back, and its button just closes it.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class CompleteAccessoriesServerMessageRunnable implements Runnable{

	final CompleteAccessoriesResearchTask task;

	String message;
	
	CompleteAccessoriesServerMessageRunnable(CompleteAccessoriesResearchTask task, JSONObject json) throws JSONException{
		this.task = task;
		// The message is read at construction, on the worker thread. A missing key throws
		// JSONException before the runnable is posted, so no dialog is shown.
		message = json.getJSONObject("result").getJSONObject("result"). getString("message");
	}
	
	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		alertDialogBuilder.setTitle(R.string.txt_Error);

		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new CompleteAccessoriesServerMessageListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
