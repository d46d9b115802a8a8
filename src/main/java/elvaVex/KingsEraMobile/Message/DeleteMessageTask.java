/*
 * Deletes one message on the server in the background and then refreshes the matching list. The
 * request names activity.deleteMessageId and activity.deleteBox, is encrypted with secretToken and
 * is posted with authToken in the query; the reply is decrypted and checked. On success it starts
 * SentBoxTask or LoadInboxTask and posts the new public count. A server message, a non-200 status
 * and an I/O failure each go to their own UI-thread runnable.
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

class DeleteMessageTask extends AsyncTask<Void, Void, Void> {

	final MessageActivity activity;

	DeleteMessageTask(MessageActivity activity) {
		this.activity = activity;
	}

	/**
	 * All the work runs on the worker thread, and every UI effect goes through runOnUiThread; the
	 * method always returns null.
	 */
	@SuppressLint("DefaultLocale")
	protected Void requestDelete(Void... arg){
		try {
			// deleteMessageId fills message_id and deleteBox fills type. deleteBox also decides which
			// list is reloaded below.
			String drqst = "{\"jsonrpc\":\"2.0\",\"method\":\"deleteMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}";
			String request = String.format(drqst, this.activity.deleteMessageId, this.activity.deleteBox);
			String rqst = RequestCipher.encrypt(request, this.activity.secretToken);
			HttpResponse response = ApiClient.postApiV2(this.activity.serverUrl + "devices_webservice.php?token=" + this.activity.authToken, rqst, this.activity);
			// A null response ends the task without any feedback to the user.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				switch (statusCode) {
				case 200:
					String str = EntityUtils.toString(response.getEntity());
					String decryptedResponse = RequestCipher.decrypt(str, this.activity.secretToken);

					String resultMessage = ResponseErrorParser.parseResultMessage(decryptedResponse);
					// "No" from the parser means no error. Any other text is the server's own
					// message and is shown in a dialog that finishes the activity when closed.
					if (resultMessage.equals("No")) {
						JSONObject r = new JSONObject(decryptedResponse);
						int code = r.getJSONObject("result").getInt("code");
						// A nonzero code ends the task without reloading or showing anything.
						if (code == 0) {
							JSONObject countObj = r.getJSONObject("result").getJSONObject("result");
							String sentCount = countObj.getJSONObject("message_counts").getString("public");
							if (this.activity.deleteBox.equals("sent")) {
								SentBoxTask task = new SentBoxTask(this.activity);
								task.execute();
							}
							else if (this.activity.deleteBox.equals("inbox")) {
								LoadInboxTask task = new LoadInboxTask(this.activity);
								task.execute();
							}
							
							// This is posted after the reload task has only been started, so the
							// count can appear before the list is refreshed.
							this.activity.runOnUiThread(new ShowSentCountRunnable(this, sentCount));
						}
					} else {
						this.activity.runOnUiThread(new ShowErrorDialogRunnable(this, resultMessage));
					}
					break;
				default:
					this.activity.runOnUiThread(new ShowServerErrorRunnable(this, statusCode));
					break;
				}
			}
		} catch (ClientProtocolException e) {
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
		} catch (ConnectTimeoutException ex) {
			// A connect timeout or any other I/O failure leads to a retry.
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
		} catch (IOException e) {
			this.activity.runOnUiThread(new ConnectionRetryRunnable(this));
		}
		catch (Exception ex) {
			// Other exceptions, such as JSON parse errors, are only printed, and the user sees
			// nothing.
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... arg) {
		return requestDelete(arg);
	}

}
