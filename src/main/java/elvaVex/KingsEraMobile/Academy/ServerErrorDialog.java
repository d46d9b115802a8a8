/*
 * Shows the server's own error text for a ResearchArmyTask in a non-cancelable dialog whose button
 * only closes it, and dismisses the activity's progress dialog if one exists.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ServerErrorDialog implements Runnable {
	String str;
	ResearchArmyTask task;
	ServerErrorDialog(ResearchArmyTask task,JSONObject json) throws JSONException{
		this.task = task;
		// The message is read from result.result.message in the constructor, so a missing key
		// throws JSONException before any dialog is shown.
		JSONObject obj = json.getJSONObject("result").getJSONObject("result");
		str = obj.getString("message");
	}
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle(R.string.txt_Error);
		builder.setMessage(str)
		       .setCancelable(false)
	           .setPositiveButton(R.string.txt_bazgasht, new DismissClickListener(this));
	    AlertDialog alert = builder.create();
		alert.show();
		if(task.activity.progressDialog!=null)
			task.activity.progressDialog.dismiss();

	}
}
