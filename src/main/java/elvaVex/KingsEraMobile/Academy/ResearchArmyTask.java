/*
 * Sends the Research_army request for the activity's city, army name and type, then reports the
 * reply in a dialog. doInBackground builds the JSON-RPC text, encrypts it with RequestCipher using
 * sValue, posts it with tValue as the token, decrypts the reply and checks it with
 * ResponseErrorParser. Every outcome goes to the UI thread as a runnable. Code 0 gives a message
 * dialog, another code a server error dialog, and a parser error or unexpected exception an error
 * dialog. A non-200 status gives a connection dialog, and a network failure a retry runnable.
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

class ResearchArmyTask extends AsyncTask<Void, Void, Void> {
	final AcademyResearchActivity activity;

	ResearchArmyTask(AcademyResearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected Void doInBackground(Void... voids) {
		// The loading dialog is created on the UI thread, because doInBackground runs off it and
		// onPreExecute does nothing.
		activity.runOnUiThread(new ShowProgressRunnable(this));
		// Example: cityId 12, empty armyName and type research produce params
		// {"cityId":"12","army_name":"","type":"research"}.
		String request = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}",
				activity.cityId, activity.armyName, activity.type);
		try {
			String encryptedRequest = RequestCipher.encrypt(request, activity.sValue);
			HttpResponse httpResponse = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue, encryptedRequest, activity);
			// When postApiV2 returns null, all handling is skipped and the method returns null
			// without posting anything.
			if (httpResponse != null) {
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String responseBody = RequestCipher.decrypt(EntityUtils.toString(httpResponse.getEntity()),activity.sValue);
					String errorMessage = ResponseErrorParser.parseResultMessage(responseBody);
					String noErrorMarker = "No";
					// The parser returns "No" when the reply has no error. Any other text is shown
					// as the error.
					if (errorMessage.equals(noErrorMarker)) {
						JSONObject responseJson = new JSONObject(responseBody);
						int code = responseJson.getJSONObject("result").getInt("code");
						if (code == 0) {
							// contains() checks the raw text; if the message lacks a translate
							// key, message_i18n is used instead.
							if (responseBody.contains("translate") && responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
								if (responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
									String translateFormat = responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
									int remainingSeconds = responseJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
									// format the remaining seconds as HH:MM:SS
									int hours = remainingSeconds / 3600;
									int remainder = remainingSeconds % 3600;
									int minutes = remainder / 60;
									int seconds = remainder % 60;
									String remainingTime = String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes) + ":" + String.format("%1$02d", seconds);
									// Example: 3725 seconds gives 1 hour, remainder 125, 2 minutes
									// and 5 seconds. remainingTime is then 01:02:05, which fills
									// the placeholder in the translate format.
									activity.resultMessage = String.format(translateFormat, remainingTime);
								}
							} else {
								JSONObject resultJson = responseJson.getJSONObject("result").getJSONObject("result");
								String message = resultJson.getString("message_i18n");
								activity.resultMessage = message;
							}
							activity.runOnUiThread(new ShowMessageRunnable(this));
						} else {
							// The loading dialog is dismissed only on this branch. The null check
							// covers the case where ShowProgressRunnable has not run yet.
							if (activity.progressDialog != null)
								activity.progressDialog.dismiss();
							activity.runOnUiThread(new ServerErrorDialog(this, responseJson));
						}
					} else {
						String errorText = errorMessage;
						activity.runOnUiThread(new ErrorMessageDialog(this, errorText));
					}
				} else {
					this.activity.runOnUiThread(new ConnectionErrorDialog(this, statusCode));
					return null;
				}
			}
		} catch (ClientProtocolException e) {
			// Protocol, timeout and other I/O failures all post the same ConnectionRetryRunnable.
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
			return null;
		} catch (ConnectTimeoutException e) {
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
			return null;
		} catch (IOException e) {
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			activity.runOnUiThread(new ErrorMessageDialog(this, e.toString()));
		}
		return null;
	}
}
