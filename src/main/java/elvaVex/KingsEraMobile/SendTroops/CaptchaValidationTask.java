/*
 * Checks the user's captcha entry with the server on a background thread and sends the outcome
 * back to CaptchaActivity. The JSON-RPC validateCaptcha request is built from captchaId and the
 * typed text, encrypted with sValue, posted and the reply decrypted. Each outcome posts
 * DismissProgressRunnable before its dialog runnable, so the loading dialog closes first. The
 * message for the dialog is passed through the activity's pendingAnswer field.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.Intent;
import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CaptchaValidationTask extends AsyncTask<Void, Void, Void> {
	final CaptchaActivity activity;

	CaptchaValidationTask(CaptchaActivity activity) {
		this.activity = activity;
	}

	protected Void validateCaptcha(Void... params) {
		try {
			String requestString = RequestCipher
					.encrypt(String
									.format(" {\"jsonrpc\":\"2.0\",\"method\":\"validateCaptcha\",\"params\":{\"key\":\"%s\",\"code\":\"%s\"}}",
											activity.captchaId,
											activity.captchaInput
													.getText().toString()),
							activity.sValue);

			// The token goes in the query string and the encrypted JSON is the body. A null
			// response is handled below as a connection error.
			HttpResponse response = ApiClient.postApiV2(
					"http://www.server.example/devices_webservice.php?token=" + activity.token, requestString, activity);

			if (response != null) {

				int status = response.getStatusLine()
						.getStatusCode();

				if (status == 200) {

					String responseJson = EntityUtils
							.toString(response.getEntity());
					responseJson = RequestCipher.decrypt(responseJson, activity.sValue);
					activity.runOnUiThread(new DismissProgressRunnable(this));
					// A result of "No" from parseResultMessage means the reply has no error. Any
					// other string stays in pendingAnswer and is shown by
					// CaptchaFailDialogRunnable.
					activity.pendingAnswer = ResponseErrorParser.parseResultMessage(responseJson);
					if (activity.pendingAnswer.equals("No")) {
						JSONObject resultObject = new JSONObject(responseJson);
						// The message is read before the code check, so it is ready for
						// CaptchaErrorDialogRunnable if the captcha is rejected.
						activity.pendingAnswer = resultObject
								.getJSONObject("result")
								.getJSONObject("result").getString("message");
						// Only a code that reads as the string "0" counts as accepted. Any other
						// code takes the rejection path, which offers a captcha reload.
						if (resultObject.getJSONObject("result")
								.getString("code").equals("0")) {
							// captcha accepted
							Intent backIntent = new Intent(activity,
									FavoriteDestinationActivity.class);
							// sValueAlt is passed on under the BuildingName extra. finish() then
							// removes the captcha screen, so going back does not return to it.
							backIntent.putExtra(
									"BuildingName",
									activity.sValueAlt);
							activity.startActivity(backIntent);
							activity.finish();
						} else {
							// captcha rejected
							activity.runOnUiThread(new CaptchaErrorDialogRunnable(this));
						}
					} else {
						activity.runOnUiThread(new CaptchaFailDialogRunnable(this));
					}
				} else {
					// A non-200 status is appended to the text; for example, status 503 gives a
					// message ending in "connection. 503".
					activity.pendingAnswer = "\u0650Error in server connection. " + status;
					activity.runOnUiThread(new DismissProgressRunnable(this));
					activity.runOnUiThread(new CaptchaFailDialogRunnable(this));
				}
			} else {
				activity.pendingAnswer = "\u0650Error in server connection.";
				activity.runOnUiThread(new DismissProgressRunnable(this));
				activity.runOnUiThread(new CaptchaFailDialogRunnable(this));
			}

		} catch (Exception e) {
			activity.pendingAnswer = "\u0650Error in server connection.";
			activity.runOnUiThread(new DismissProgressRunnable(this));
			activity.runOnUiThread(new CaptchaFailDialogRunnable(this));
		}
		// Any other status, no reply or an exception, including malformed JSON, shows an error
		// whose button closes the screen.
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return validateCaptcha(params);
	}
}
