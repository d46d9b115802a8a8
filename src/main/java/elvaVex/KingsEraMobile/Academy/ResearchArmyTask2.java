/*
 * Sends a Research_army JSON-RPC request for the activity's city, army name and upgrade type off
 * the UI thread, and posts a dialog runnable for the outcome. The request is encrypted with
 * activity.sValue and posted with activity.tValue as the token. The decrypted reply is checked
 * first for a parsed error message and then for result.code. A success shows message_i18n. A
 * non-zero code dismisses the progress dialog and shows the server message, and a non-200 status
 * shows the code. Network exceptions go to RetryConnectionRunnable.
 */
package elvaVex.KingsEraMobile.Academy;

import android.annotation.SuppressLint;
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

class ResearchArmyTask2 extends AsyncTask<Void, Void, Void> {

	final AcademyResearchAttackEquipmentActivity activity;

	ResearchArmyTask2(AcademyResearchAttackEquipmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void onPreExecute() {

	}

	/**
	 * Only %s placeholders filled with strings are formatted, so the default locale does not
	 * change the request text.
	 */
	@SuppressLint("DefaultLocale")
	protected Void researchArmy(Void... arg0) {
				
		// Each value is inserted between quotes without escaping, so all three reach the server as
		// JSON strings.
		String str = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}",
						activity.cityId, activity.armyName, activity.upgradeType);

		String responceString = "";
		String rMes = "";

		try {
			String encStr = RequestCipher.encrypt(str, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, encStr, activity);
			// A null response matches no branch, and the task ends without posting anything.
			if (response != null) {

				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) { // Download OK
					responceString = EntityUtils.toString(response.getEntity());

					responceString = RequestCipher.decrypt(responceString,
							activity.sValue);
					rMes = ResponseErrorParser.parseResultMessage(responceString);
					// "No" means the response carries no error message
					if (rMes.equals("No")) {
						JSONObject json = new JSONObject(responceString);
						int rCode = json.getJSONObject("result").getInt(
								"code");
						// Code 0 is success. Every other code dismisses the progress dialog on
						// this worker thread before the server's message is posted.
						if (rCode == 0) {
							String message = json.getJSONObject("result")
									.getJSONObject("result").getString(
											"message_i18n");
							
							activity.runOnUiThread(new ResearchArmyMessageRunnable(this,
									message));
							
						} else {
							activity.progressDialog.dismiss();
							
							// The constructor reads result.result.message immediately. A
							// JSONException there skips the post and lands in the generic handler.
							activity.runOnUiThread(new ResearchArmyServerMessageRunnable(this,
									json));
							
						}
					} else {
						
						activity.runOnUiThread(new ResearchArmyErrorRunnable(this,
								rMes));
					}
				} else { // Status Code is not OK
					activity.runOnUiThread(new ResearchArmyStatusErrorRunnable(this,
							statusCode));
					
				}
			}

		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		} catch (ConnectTimeoutException e) {
			// Connect timeouts, other I/O and protocol errors go to RetryConnectionRunnable.
			activity.runOnUiThread(new RetryConnectionRunnable(this));
			
		} catch (IOException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		} catch (Exception e) {
			// Failures other than the three network exceptions, such as malformed JSON, are only
			// printed.
			e.printStackTrace();
			
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return researchArmy(params);
	}

}
