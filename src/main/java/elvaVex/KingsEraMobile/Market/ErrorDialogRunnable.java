/*
 * Shows the server's error text in a non-cancelable alert on the offers screen when an offers
 * reply has a nonzero result code, then hides the loading dialog.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorDialogRunnable implements Runnable
{
	final OffersLoadTask task;
	String message;
	/**
	 * The message is read from result.result.message at construction, so a reply without that path
	 * throws JSONException inside the loading task instead.
	 */
	ErrorDialogRunnable(OffersLoadTask task,JSONObject data) throws JSONException {
		this.task = task;
		JSONObject outerResult = data.getJSONObject("result");
		JSONObject innerResult=outerResult.getJSONObject("result");
		message = innerResult.getString("message");
	}
	
	
	public void run() 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
		builder.setTitle("خطا");
		builder.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("بازگشت", new DismissClickListener3(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		task.activity.loadingDialog.dismiss();	
	}
}
