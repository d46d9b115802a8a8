/*
 * Sends a buildingUpgrade JSON-RPC request naming both a building and an extra on a background
 * thread, and reports the outcome through runnables posted with runOnUiThread. Both names are kept
 * in this task's fields, so the retry runnable and listener can build an identical task after a
 * connection timeout. A reply code other than "0" shows a message, and code "0" shows the server's
 * message and then reloads the list. Parser errors, bad HTTP status, timeouts and other exceptions
 * each get their own runnable.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ExtraUpgradeTask extends AsyncTask<Void, Void, Void> {

	final BuildingListActivity activity;
	String buildingName;
	String extraName;
	/**
	 * Set on the background thread before ExtraShowMessageRunnable is posted, which shows it under
	 * title.
	 */
	String message = null;
	String title = "خطا";

	ExtraUpgradeTask(BuildingListActivity buildinglistactivity, String s, String s1) {
		super();
		activity = buildinglistactivity;
		buildingName = s;
		extraName = s1;
	}

	@Override
	protected void onPreExecute() {
	}

	protected Void runUpgrade(Void... params) {
		String requestBody = String.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
				activity.cityId, buildingName, extraName);
		
		try {
			// Encrypt the body and send to devices_webservice
			String encryptedBody = RequestCipher.encrypt(requestBody, activity.sValue);
			
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, encryptedBody, activity);
			// A null response posts nothing, so the user sees no dialog.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					// Decrypt the response
					String responseBody = EntityUtils.toString(response.getEntity());
					String decrypted = RequestCipher.decrypt(responseBody, activity.sValue);
					
					String error = ResponseErrorParser.findError(decrypted);
					// Only "No" lets parsing continue; any other string becomes the error dialog's
					// text.
					if(error.equals("No")) {
						JSONObject responseJson = new JSONObject(decrypted);
						if(!responseJson.getJSONObject("result").getString("code").equals("0")){
							// The time is only filled in when "translate" sits in the message
							// object. Otherwise the plain message is shown.
							if(responseJson.getJSONObject("result").getJSONObject("result").optJSONObject("message") != null && responseJson.getJSONObject("result").getJSONObject("result").optJSONObject("message").has("translate")) {
								if(responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
									String msg = responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
									int rTime = responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
									// Example: 3725 seconds gives hr 1, rst 125, mn 2, sc 5, so ho
									// is "01:02:05", which fills the format specifier in the
									// translate text.
									int hr = (int) (rTime / 3600);
									int rst = rTime % 3600;
									int mn = (int) (rst / 60);
									int sc = (int) (rst % 60);
									String ho = String.format("%1$02d",hr) + ":" + String.format("%1$02d",mn) + ":" + String.format("%1$02d",sc);
									message = String.format(msg, ho);
								}
							} else {
								message = responseJson.getJSONObject("result").getJSONObject("result").getString("message");
							}
							activity.runOnUiThread(new ExtraShowMessageRunnable(this));
						} else {
							// The inner result object is handed over whole; ExtraShowJsonRunnable
							// reads its message field.
							JSONObject result = responseJson.getJSONObject("result").getJSONObject("result");
							activity.runOnUiThread(new ExtraShowJsonRunnable(this, result));
						}
					} else {
						activity.runOnUiThread(new ExtraShowErrorRunnable(this, error));
					}
				} else {
					activity.runOnUiThread(new ExtraShowStatusErrorRunnable(this, statusCode));
				}
			}
		} catch (ConnectTimeoutException e) {
			activity.runOnUiThread(new ExtraRetryOrFailRunnable(this));
		} catch (Exception e) {
			// Other failures are logged and shown as an error.
			e.printStackTrace();
			activity.runOnUiThread(new ExtraShowErrorRunnable(this, e.toString()));
		}

		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runUpgrade(params);
	}

}
