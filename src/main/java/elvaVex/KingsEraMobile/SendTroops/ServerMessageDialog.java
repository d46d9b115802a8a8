/*
 * Shows a server-supplied message in a non-cancelable alert after closing the activity's loading
 * dialog. Unlike the other error dialogs, its only button just closes the alert through
 * CancelOnClickListener and leaves the activity open.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ServerMessageDialog implements Runnable {

	ServerMessageDialog(CampaignListTask aThis, JSONObject json) throws JSONException {
		owner = aThis; 
		// The message is read at construction from result, then its inner result, then message, so
		// a missing key throws JSONException here, before anything is shown.
		JSONObject returnResponse=json.getJSONObject("result");
		JSONObject resultResponse=returnResponse.getJSONObject("result");
		this.message=resultResponse.getString("message");
	}

	final CampaignListTask owner;
	String message;

	@Override
	public void run() {
		if (owner.activity.loadingDialog != null) {
			owner.activity.loadingDialog.dismiss();
		}
		AlertDialog.Builder builder1 = new AlertDialog.Builder(owner.activity);
		builder1.setTitle("خطا");
		builder1.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("بازگشت",
						new CancelOnClickListener(this));
		AlertDialog alert11 = builder1.create();
		alert11.show();
		if (owner.activity.loadingDialog != null) {
			owner.activity.loadingDialog.dismiss();
		}
	}
}
