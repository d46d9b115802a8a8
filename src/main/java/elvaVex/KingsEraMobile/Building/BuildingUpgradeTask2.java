/*
 * Sends a buildingUpgrade JSON-RPC request for one building off the UI thread and reports the
 * outcome through dialogs posted with runOnUiThread. The body is encrypted with the activity's
 * sValue and posted to devices_webservice.php with tValue as token, and the reply is decrypted
 * with the same key. The building name is kept in the activity's unusedText, where the retry
 * runnable and listener read it to start a fresh task after a connection timeout.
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

class BuildingUpgradeTask2 extends AsyncTask<Void, Void, Void> {

	final BuildingListActivity activity;
	/**
	 * Set on the background thread just before ShowMessageRunnable is posted; that runnable shows
	 * it under title.
	 */
	String message = null;
	String title = "خطا";

	BuildingUpgradeTask2(BuildingListActivity buildinglistactivity, String buildingName) {
		super();
		activity = buildinglistactivity;
		// Writing the name to the activity replaces any earlier task's name, so retries use the
		// most recently constructed task's building.
		activity.unusedText = buildingName;
	}

	@Override
	protected void onPreExecute() {
	}

	protected Void runUpgrade(Void... params) {

		// The extra name is sent empty, and values are inserted without escaping, so they must not
		// contain double quotes.
		String requestBody = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
                activity.cityId,
                activity.unusedText,
                "");

		try {
			String encryptedBody = RequestCipher.encrypt(requestBody, activity.sValue);
			
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, encryptedBody,
                    activity);
			// A null response posts nothing, so no dialog appears.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String responseBody = EntityUtils.toString(response.getEntity());
					String decrypted = RequestCipher.decrypt(responseBody, activity.sValue);
					String error = ResponseErrorParser.findError(decrypted);
					// Only "No" lets the reply be parsed; any other string is shown as the error,
					// and its button finishes the activity.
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
							activity.runOnUiThread(new ShowMessageRunnable(this));
						} else {
							JSONObject result = responseJson.getJSONObject("result").getJSONObject("result");
							// Code "0" shows result.message, and that dialog's button reloads the
							// building list.
							activity.runOnUiThread(new ShowJsonMessageRunnable(this, result));
						}
					} else {
						activity.runOnUiThread(new ShowErrorRunnable4(this, error));
					}
				} else {
					activity.runOnUiThread(new ShowStatusErrorRunnable2(this, statusCode));
				}
			}
		} catch (ConnectTimeoutException e) {
			activity.runOnUiThread(new RetryOrFailRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override	
	protected Void doInBackground(Void... params) {
		return runUpgrade(params);
	}
}
