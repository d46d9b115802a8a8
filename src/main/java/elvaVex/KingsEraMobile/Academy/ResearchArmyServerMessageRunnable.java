/*
 * Shows the server's message when a Research_army reply has a non-zero result code. The error
 * dialog cannot be dismissed with back, and its button just closes it.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ResearchArmyServerMessageRunnable implements Runnable{

	final ResearchArmyTask2 task;

	String message;
	
	ResearchArmyServerMessageRunnable (ResearchArmyTask2 task, JSONObject json) throws JSONException{
		this.task = task;

		// Read during construction on the worker thread. A missing result.result.message throws
		// JSONException, and the task's generic handler prints it, so no dialog appears.
		message = json.getJSONObject("result").getJSONObject("result").getString("message");
	}
	
	@Override
	public void run() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
		alertDialogBuilder.setTitle(R.string.txt_Error);

		alertDialogBuilder
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht,
						new ResearchArmyServerMessageListener(this));
		AlertDialog alert = alertDialogBuilder.create();

		alert.show();
	}
}
