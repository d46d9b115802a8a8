/*
 * Sends the completeUpgradeAccessoriesResearch JSON-RPC call for the activity's city off the UI
 * thread, and posts one runnable to the UI thread for each kind of outcome. The request is
 * encrypted with activity.sValue and posted with activity.tValue as the token, and the reply is
 * decrypted with the same value. An error message, a non-zero result code, a non-200 status and
 * each network exception get their own dialog runnable. Network failures go to
 * CompleteAccessoriesRetryRunnable, which keeps its attempt count on the activity.
 */
package elvaVex.KingsEraMobile.Academy;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteAccessoriesResearchTask extends AsyncTask<Void, Void, Void>{

		
	final AcademyResearchAttackEquipmentActivity activity;

	CompleteAccessoriesResearchTask(AcademyResearchAttackEquipmentActivity activity) {
		this.activity = activity;
	}
	
	protected Void completeAccessoriesResearch(Void... arg0) {
		// cityId is placed inside quotes, so the server receives it as a JSON string.
		String str = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeUpgradeAccessoriesResearch\",\"params\":{\"cityId\":\"%s\"}}",
						activity.cityId);

		String responceString = "";
		String rMes = "";

		try {
			String encStr = RequestCipher.encrypt(str, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, encStr, activity);

			// A null response matches no branch, so the task returns without posting any runnable.
			if (response != null) {

				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) { // Download OK
					responceString = EntityUtils.toString(response.getEntity());
					responceString = RequestCipher.decrypt(responceString,
							activity.sValue);
					// The parser returns "No" when the reply carries no error message. Any other
					// value is shown as the error text.
					rMes = ResponseErrorParser.parseResultMessage(responceString);
					// "No" means the response carries no error message
					if (rMes.equals("No")) {
						JSONObject json = new JSONObject(responceString);
						int rCode = json.getJSONObject("result").getInt("code");
						// Code 0 is success. Only the non-zero branch dismisses the progress
						// dialog before the server's message is shown.
						if (rCode == 0) {
							String message = json.getJSONObject("result").getJSONObject("result").getString("message_i18n");
							activity.runOnUiThread(new CompleteAccessoriesMessageRunnable(this, message));
						} else {
							activity.progressDialog.dismiss();
							// The runnable's constructor reads result.result.message here on the
							// worker thread. If that key is missing, JSONException ends up in the
							// generic handler below.
							activity.runOnUiThread(new CompleteAccessoriesServerMessageRunnable(this, json));
						}
					} else {
						activity.runOnUiThread(new CompleteAccessoriesErrorRunnable(
								this, rMes));
					}
					
				} else { // Status Code is not OK
					activity.runOnUiThread(new CompleteAccessoriesStatusErrorRunnable(this,
							statusCode));
				}
			}

		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new CompleteAccessoriesRetryRunnable(this));
		} catch (ConnectTimeoutException e) {
			activity.runOnUiThread(new CompleteAccessoriesRetryRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new CompleteAccessoriesRetryRunnable(this));
		} catch (Exception e) {
			// Any other failure, such as malformed JSON, is only printed, and no runnable is
			// posted.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return completeAccessoriesResearch(params);
	}

	@Override
	protected void onPreExecute() {
	}

}
