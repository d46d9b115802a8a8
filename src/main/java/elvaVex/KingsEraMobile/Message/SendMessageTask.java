/*
 * Sends the composed message to the server in the background and reports the outcome through
 * dialogs posted to the UI thread. The request is a JSON-RPC sendMessage call built from the
 * recipient and form fields of SendMessageActivity. It is encoded with sValue and posted with the
 * tValue token. Network failures hand over to RetrySendRunnable, and server replies end in a
 * success or an error dialog.
 */
package elvaVex.KingsEraMobile.Message;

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

class SendMessageTask extends AsyncTask<Void, Void, Void> {
	final SendMessageActivity activity;

	SendMessageTask(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale")
	protected Void sendMessage(Void... isCheckUpdate) {
		try {
			try {
				String vResult = "";
				// title and message are user input, so they are quoted as JSON strings
				String prepareMessage = String
						.format("{\"jsonrpc\":\"2.0\",\"method\":\"sendMessage\",\"params\":{\"data\":\"%s\",\"data_type\":\"%s\",\"title\":%s,\"message\":%s}}",
								activity.recipientName, activity.recipientType,
								JSONObject.quote(activity.titleText),
								JSONObject.quote(activity.contentText));
				// The reply is decoded with the same sValue before it is read.
				String encodedJSON = RequestCipher.encode(prepareMessage,
						activity.sValue);
				HttpResponse response = ApiClient.postApiV2(activity.serverUrl
						+ "devices_webservice.php?token=" + activity.tValue,
						encodedJSON, activity);

				// A null response falls through with no dialog and no retry, and loadingDialog is
				// not dismissed on that path.
				if (response != null) {
					int respStatusCode = response.getStatusLine().getStatusCode();
					if (respStatusCode == 200) {
						String result = RequestCipher.decode(
								EntityUtils.toString(response.getEntity()),
								activity.sValue);

						// Only the text "No" from parseResultMessage lets parsing continue. Any
						// other text is shown by ShowSendStatusErrorRunnable, whose button
						// finishes the activity.
						vResult = ResponseErrorParser.parseResultMessage(result);
						if (vResult.equals("No")) {
							JSONObject json = new JSONObject(result);

							// This is dismissed before result.code is read, so both the success
							// and the server-error paths close it.
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							int resultCode = json.getJSONObject("result")
									.getInt("code");

							// Code 0 shows the server's message with a button that clears the
							// form. Any other code shows it with a button that keeps the form.
							if (resultCode == 0) {
								String message = json.getJSONObject("result")
										.getJSONObject("result")
										.getString("message");

								activity.runOnUiThread(new ShowSendSuccessRunnable(this, message));
							} else {
								String message = json.getJSONObject("result")
										.getJSONObject("result")
										.getString("message");
								activity.runOnUiThread(new ShowSendErrorRunnable(this, message));
							}
						} else {
							activity.runOnUiThread(new ShowSendStatusErrorRunnable(this, vResult));
						}
					} else {
						// handle http error
						activity.runOnUiThread(new ShowSendHttpErrorRunnable(this, respStatusCode));
					}
				}
			} catch (ClientProtocolException cpe) {
				// Both narrower exception types extend IOException, so their catches must come
				// before the IOException catch, or Java rejects them.
				activity.runOnUiThread(new RetrySendRunnable(this));
			} catch (ConnectTimeoutException cte) {
				// Connect timeouts, like other IO and protocol errors, trigger a
				// retry.
				activity.runOnUiThread(new RetrySendRunnable(this));
			} catch (IOException cpe) {
				activity.runOnUiThread(new RetrySendRunnable(this));
			}

		} catch (Exception e) {

			// Anything else, such as a JSONException from a reply without the expected fields, is
			// only printed, so no dialog appears.
			e.printStackTrace();
		}
		return null;

	}

	@Override
	@SuppressWarnings("unchecked")
	protected Void doInBackground(Void... arg0) {
		return sendMessage(arg0);
	}

}
