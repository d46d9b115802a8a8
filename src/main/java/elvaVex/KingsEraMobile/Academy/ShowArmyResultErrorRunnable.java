/*
 * Shows the message of a nonzero-code army research reply; its button only closes the dialog,
 * leaving the activity open.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ShowArmyResultErrorRunnable implements Runnable {
    String message;
    final ResearchArmyTask3 task;

	ShowArmyResultErrorRunnable(ResearchArmyTask3 task,JSONObject jsonBody) throws JSONException {
	this.task = task;
	// Read here, on the task's background thread; a missing result.result.message throws a
	// JSONException out of the constructor, which ResearchArmyTask3 catches.
	message = jsonBody.getJSONObject("result").getJSONObject("result").getString("message");
    }

	public void run() {

		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setPositiveButton(R.string.txt_bazgasht, new DismissArmyErrorListener(this));
	
		AlertDialog alert = builder.create();
		alert.show();
	    }

}
