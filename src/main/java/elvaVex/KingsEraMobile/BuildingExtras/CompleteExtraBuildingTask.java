/*
 * Sends a completeExtraBuildingConstruction JSON-RPC call for the fragment's city on an AsyncTask
 * worker thread and posts one runnable back to the UI thread for each outcome. Encryption,
 * endpoint and token are handled the same way as in BuildingUpgradeTask. A non-zero result code
 * stores the server message in errorMessage for ServerMessageDialogRunnable. A success sets
 * RefreshNeeded and hands the result object to CompleteExtraSuccessRunnable.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteExtraBuildingTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Written on the worker thread before ServerMessageDialogRunnable is posted, and read by it
	 * afterwards.
	 */
	String errorMessage = null;
	final BuildingDetailFragment activity;
	CompleteExtraBuildingTask(BuildingDetailFragment activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() { }

	
	protected Void runRequest(Void... values) {
		int httpStatusCode;
		String jsonrpc = "", requestcontent = "";

		requestcontent = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeExtraBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}",
				activity.cityId);
		try {
			jsonrpc = RequestCipher.encrypt(requestcontent, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue,
															jsonrpc, activity.getActivity());
			// A null response returns without posting anything.
			if (response == null) { 
				return null;
			}
			httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode != 200) {
				activity.getActivity().runOnUiThread(new CompleteExtraHttpErrorRunnable(this, httpStatusCode));
				return null;
			}
			String responsecontent = EntityUtils.toString(response.getEntity());
			responsecontent = RequestCipher.decrypt(responsecontent, activity.sValue);
			String errmessage = ResponseErrorParser.parseResultMessage(responsecontent);
			// Only the exact text "No" goes on to result parsing; any other text is shown by
			// CompleteExtraErrorRunnable.
			if (errmessage.equals("No")) {
				JSONObject json = new JSONObject(responsecontent);
				String resultCode = json.getJSONObject("result").getString("code");
				if (!resultCode.equals("0")) {
					// failed response
					String translatedMsg = json.getJSONObject("result").getJSONObject("result").getString("message");
					errorMessage = translatedMsg;
					activity.getActivity().runOnUiThread(new ServerMessageDialogRunnable(this));
					return null;
				}
				activity.preferences.edit().putInt("RefreshNeeded", 1).commit();
				JSONObject messages = json.getJSONObject("result").getJSONObject("result");
				activity.getActivity().runOnUiThread(new CompleteExtraSuccessRunnable(this, messages));
				return null;
			} else {
				// failed response
				activity.getActivity().runOnUiThread(new CompleteExtraErrorRunnable(this, errmessage));
				return null;
			}
		} catch (ConnectTimeoutException ex) {
			// Timeouts go to CompleteExtraRetryRunnable, the same place as the general catch
			// below.
			activity.getActivity().runOnUiThread(new CompleteExtraRetryRunnable(this));
			return null;
		} catch (Exception e) {
			e.printStackTrace();			
			// Every other exception, JSON parse errors included, takes the retry path instead of
			// an error dialog and counts against counter1 there.
			activity.getActivity().runOnUiThread(new CompleteExtraRetryRunnable(this));
		}
		return null;
    }

	@Override
	protected Void doInBackground(Void... values) {
		// All the work happens in runRequest on the worker thread.
		return runRequest(values);
	}
}
