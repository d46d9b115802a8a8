/*
 * Fetches one inbox page in the background and hands it to the UI. The request carries
 * activity.pageNumber, is encrypted with secretToken and is posted with authToken. A good reply
 * sets inboxCount, dismisses the loading dialog and rebuilds inboxItems, and then
 * ApplyInboxAdapterRunnable installs the list. Server messages, non-200 statuses and I/O failures
 * each go to their own UI-thread runnable; I/O failures feed the automatic retry.
 */
package elvaVex.KingsEraMobile.Message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class LoadInboxTask extends AsyncTask<Void, Void, Void> {

	final MessageActivity activity;

	LoadInboxTask(MessageActivity activity) {
		this.activity = activity;
	}

	/**
	 * The method works only on the worker thread and reports through runOnUiThread; it always
	 * returns null.
	 */
	@SuppressLint("DefaultLocale")
	protected Void requestInbox(Void... arg) {
		try {
			String drqst = "{\"jsonrpc\":\"2.0\",\"method\":\"inbox\",\"params\":{\"page\":\"%s\"}}";
			// The page number is sent as a JSON string; for example, page 2 gives "page":"2".
			String request = String.format(drqst, this.activity.pageNumber);
			String rqst = RequestCipher.encrypt(request, this.activity.secretToken);
			HttpResponse response = ApiClient.postApiV2(this.activity.serverUrl + "devices_webservice.php?token=" + this.activity.authToken, rqst, this.activity);
			// A null response ends the task silently.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				switch (statusCode) {
				case 200:
					String str = EntityUtils.toString(response.getEntity());
					String decryptedResponse = RequestCipher.decrypt(str, this.activity.secretToken);

					String resultMessage = ResponseErrorParser.parseResultMessage(decryptedResponse);
					// "No" means the parser found no error. Otherwise the text is shown, and
					// closing that dialog finishes the activity.
					if (resultMessage.equals("No")) {
						JSONObject r = new JSONObject(decryptedResponse);
						int code = r.getJSONObject("result").getInt("code");
						// A nonzero code goes straight to the break and the final return, so
						// neither the count nor the list changes.
						if (code == 0) {
							JSONObject body = r.getJSONObject("result").getJSONObject("result");
							if (body.has("numrows")) {

							}
							// The "public" count is stored in inboxCount. A non-numeric value
							// throws and is caught by the generic handler below, so nothing loads.
							this.activity.inboxCount = Integer.valueOf(body.getJSONObject("message_counts").getString("public"));
							this.activity.runOnUiThread(new ShowInboxCountRunnable(this));
							// This is the only dismissal in this task, so every error path leaves
							// the loading dialog on screen.
							if (this.activity.loadingDialog != null) {
								this.activity.loadingDialog.dismiss();
							}
							JSONArray data = body.getJSONArray("data");
							// A new list replaces the old one, so each load shows only this page
							// rather than adding to the previous one. An empty data array gives an
							// empty list.
							this.activity.inboxItems = new ArrayList<MessageEntry>();
							// Each entry needs all six string keys. A missing key throws, the
							// generic handler prints it, and no adapter is applied.
							for (int i = 0; i < data.length(); i++) {
								MessageEntry entry = new MessageEntry();
								entry.setTitle(data.getJSONObject(i).getString("title"));
								entry.setSendTime(data.getJSONObject(i).getString("send_time"));
								entry.setSenderName(data.getJSONObject(i).getString("sender_name"));
								entry.setId(data.getJSONObject(i).getString("id"));
								entry.setViewedTime(data.getJSONObject(i).getString("viewed_time"));
								entry.setType(data.getJSONObject(i).getString("type"));
								this.activity.inboxItems.add(entry);
							}
							// This is posted after the loop finishes, so the adapter is built from
							// the whole page.
							this.activity.runOnUiThread(new ApplyInboxAdapterRunnable(this));
							return null;
						}
					} else {
						this.activity.runOnUiThread(new ShowInboxErrorDialogRunnable(this, resultMessage));
					}
					break;
				default:
					this.activity.runOnUiThread(new ShowInboxServerErrorRunnable(this, statusCode));
					break;
				}
			}
		} catch (ClientProtocolException ex) {
			this.activity.runOnUiThread(new InboxConnectionRetryRunnable(this));
		} catch (ConnectTimeoutException e) {
			// A connect timeout, protocol error or other I/O failure leads to a retry.
			this.activity.runOnUiThread(new InboxConnectionRetryRunnable(this));
		} catch (IOException e) {
			this.activity.runOnUiThread(new InboxConnectionRetryRunnable(this));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... arg) {
		return this.requestInbox(arg);
	}
}
