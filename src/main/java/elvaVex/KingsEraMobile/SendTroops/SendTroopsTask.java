/*
 * Sends troops to one favourite destination on a background thread and records the outcome on that
 * list entry. It posts an encrypted JSON-RPC sendTroops request with the city id and frequentlyId,
 * then decrypts the reply. When parseResultMessage finds no error, it sets the entry's sendState
 * to ok or fail and its message to the server's text. The adapter is then refreshed through
 * NotifyAdapterChangedRunnable or NotifyAdapterFailedRunnable; a connect timeout posts
 * RetryRunnable instead.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class SendTroopsTask extends AsyncTask<Void, Void, Void> {
	final FavoriteDestinationActivity activity;
	/**
	 * Position in activity.destinations of the entry this task updates; it must still be a valid
	 * index when the reply arrives.
	 */
	int index;

	public SendTroopsTask(FavoriteDestinationActivity activity, int i) {
		this.activity = activity;
		index = i;
	}

	@SuppressLint("DefaultLocale")
	protected Void doInBackground(Void... params) {
		try {
			// frequently_id carries activity.frequentlyId as read when the task runs, not a value
			// stored with this task or taken from the entry at index.
			String jsonString = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"sendTroops\",\"params\":{\"cityId\":\"%s\",\"frequently_id\":\"%s\"}}",
							activity.cityId, activity.frequentlyId);

			String encryptedRequest = RequestCipher.encrypt(jsonString, activity.sValue);
			HttpResponse httpResponse = ApiClient
					.postApiV2(activity.serverUrl + "devices_webservice.php?token="
							+ activity.tokenValue, encryptedRequest, activity);
			// A null response, a non-200 status or an error message from parseResultMessage leaves
			// the entry unchanged and posts nothing to the UI thread.
			if (httpResponse != null) {
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = httpResponse.getEntity();
					String jsonResponse = EntityUtils.toString(entity);
					String decryptedResponse = RequestCipher.decrypt(jsonResponse, activity.sValue);
					String errorMessage = ResponseErrorParser.parseResultMessage(decryptedResponse);
					if (errorMessage.equals("No")) {
						JSONObject jsonObj = new JSONObject(decryptedResponse);

						final int resultCode = jsonObj.getJSONObject("result").getInt("code");
						if (resultCode == 0) {
							String status = jsonObj.getJSONObject("result").getJSONObject("result")
									.getString("message");
							// sendState is set to "ok" or "fail". message holds the server
							// message in both branches.
							activity.destinations.get(index).setSendState("ok");
							activity.destinations.get(index).setMessage(status);
							activity.runOnUiThread(new NotifyAdapterChangedRunnable(this));
						} else {
							String status = jsonObj.getJSONObject("result").getJSONObject("result")
									.getString("message");
							activity.destinations.get(index).setMessage(status);
							activity.destinations.get(index).setSendState("fail");
							activity.runOnUiThread(new NotifyAdapterFailedRunnable(this));
						}
					}
				}
			}
		} catch (ConnectTimeoutException e) {
			// Only a connect timeout, where nothing reached the server, posts RetryRunnable.
			activity.runOnUiThread(new RetryRunnable(this));
		} catch (IOException e) {
			// The reply was not read, so the troops may have left: the entry is marked failed
			// rather than sent again.
			activity.destinations.get(index).setMessage("\u0650Error in server connection.");
			// The entry gets the same fail state as a server-side failure, so the adapter shows
			// both alike.
			activity.destinations.get(index).setSendState("fail");
			activity.runOnUiThread(new NotifyAdapterFailedRunnable(this));
		} catch (Exception e) {
			// Any other failure, such as a JSONException from a missing result key, is only
			// printed, and the entry keeps its previous state.
			e.printStackTrace();
		}
		return null;
	}
}
