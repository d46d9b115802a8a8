/*
 * Loads, in the background, the recipients the send screen can pick from. A JSON-RPC
 * prepareSendMessage call is encoded with sValue and posted with the tValue token, and its decoded
 * reply fills allianceList and mokhatabinList on SendMessageActivity. View changes and dialogs are
 * posted to the UI thread through small runnables, because doInBackground does not run there.
 * Connect timeouts go to RetryPrepareRunnable, and other failures go to ShowErrorDialogRunnable2.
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

class PrepareMessageTask extends AsyncTask<Void, Void, Void> {
	final SendMessageActivity activity;

	PrepareMessageTask(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale")
	protected Void prepareSendMessage(Void... isCheckUpdate) {
		try {
			try {
				String vResult = "";
				// The request has no parameters. The reply's result.result object carries
				// alliance_member and address_book arrays and an optional access_for_bulk.
				String prepareMessage = "{\"jsonrpc\":\"2.0\",\"method\":\"prepareSendMessage\",\"params\":{}}";
				String encodedJSON = RequestCipher.encode(prepareMessage,
						activity.sValue);
				HttpResponse response = ApiClient.postApiV2(activity.serverUrl
						+ "devices_webservice.php?token=" + activity.tValue,
						encodedJSON, activity);
				// A null response ends the task with no dialog and without building either list.
				if (response != null) {
					int respStatusCode = response.getStatusLine()
							.getStatusCode();
					if (respStatusCode == 200) {
						String result = RequestCipher.decode(
								EntityUtils.toString(response.getEntity()),
								activity.sValue);
						vResult = ResponseErrorParser.parseResultMessage(result);
						// Only "No" from parseResultMessage lets parsing continue; any other text
						// becomes the error dialog's message.
						if (vResult.equals("No")) {
							JSONObject json = new JSONObject(result);
							int resultCode = json.getJSONObject("result")
									.getInt("code");
							if (resultCode == 0) {
								// This is read before access_for_bulk and address_book. A reply
								// missing alliance_member throws JSONException here, and only the
								// generic error dialog appears.
								JSONArray allianceMembers = json
										.getJSONObject("result")
										.getJSONObject("result")
										.getJSONArray("alliance_member");
								if (json
										.getJSONObject("result")
										.getJSONObject("result")
										.has("access_for_bulk")) {
									String accessForBulk = json
											.getJSONObject("result")
											.getJSONObject("result")
											.getString("access_for_bulk");
									// An empty value or any number other than 1 hides the board,
									// and 1 shows it. Non-numeric text throws, skips building both
									// lists and shows its error.
									if (accessForBulk.length() != 0) {
										if (Integer.valueOf(accessForBulk)
												.intValue() == 1) {
											activity.runOnUiThread(new ShowProgressRunnable(this));
										} else {
											activity.runOnUiThread(new HideProgressRunnable(this));
										}
									} else {
										activity.runOnUiThread(new HideBulkProgressRunnable(this));
									}
								}
								JSONArray adressBooks = json
										.getJSONObject("result")
										.getJSONObject("result")
										.getJSONArray("address_book");

								// Each list is replaced rather than appended to, so a retry leaves
								// only the latest reply's entries. Each PageState keeps the name
								// in filter and the numeric id in page, the fields the selection
								// listeners read back.
								activity.allianceList = new ArrayList<PageState>();

								for (int i = 0; i < allianceMembers.length(); i++) {
									PageState pageState = new PageState();
									pageState.setFilter(allianceMembers
											.getJSONObject(i).getString(
													"username"));
									pageState.setPage(allianceMembers
											.getJSONObject(i).getInt("id"));
									activity.allianceList.add(pageState);
								}
								activity.mokhatabinList = new ArrayList<PageState>();

								for (int i = 0; i < adressBooks.length(); i++) {
									PageState pageState = new PageState();
									pageState.setFilter(adressBooks
											.getJSONObject(i).getString(
													"friend_username"));
									pageState.setPage(adressBooks
											.getJSONObject(i).getInt("id"));
									activity.mokhatabinList.add(pageState);
								}

								// The loading dialog is dismissed only after both lists are built;
								// the error paths do not dismiss it here.
								if (activity.loadingDialog != null) {
									activity.loadingDialog.dismiss();
								}
								// An empty mokhatabinList hides mokhatabinButton, and an empty
								// allianceList hides allianceButton. The two checks are
								// independent, so both buttons can end up hidden.
								if (activity.mokhatabinList.size() <= 0) {
									activity.runOnUiThread(new HideAllianceLabelRunnable(this));
								}
								if (activity.allianceList.size() <= 0) {
									activity.runOnUiThread(new HideContactsLabelRunnable(this));
								}

							} else {
								// A nonzero code shows the server's own text from
								// result.result.message.
								activity.runOnUiThread(new ShowErrorDialogRunnable2(this, json.getJSONObject("result").getJSONObject("result").getString("message")));
							}
						} else {
							activity.runOnUiThread(new ShowErrorDialogRunnable2(this, vResult));

						}
					} else {
						// handle http error
						activity.runOnUiThread(new ShowStatusErrorRunnable(this, respStatusCode));
					}
				}
			} catch (ClientProtocolException cpe) {
				// The ConnectTimeoutException catch has to stay ahead of the IOException catch,
				// because Java rejects a subclass catch placed after its superclass.
				activity.runOnUiThread(new ShowErrorDialogRunnable2(this, cpe.toString()));
			} catch (ConnectTimeoutException cte) {
				// Only connect timeouts lead to a retry. Other protocol and IO errors show their
				// error.
				activity.runOnUiThread(new RetryPrepareRunnable(this));
			} catch (IOException cpe) {
				activity.runOnUiThread(new ShowErrorDialogRunnable2(this, cpe.toString()));
			}

		} catch (Exception e) {

			e.printStackTrace();
			// Any other exception, such as a JSONException from a reply missing a field, is
			// printed and then shown as its toString text.
			activity.runOnUiThread(new ShowErrorDialogRunnable2(this, e.toString()));
		}
		return null;

	}

	@Override
	@SuppressWarnings("unchecked")
	protected Void doInBackground(Void... arg0) {
		return prepareSendMessage(arg0);
	}

}
