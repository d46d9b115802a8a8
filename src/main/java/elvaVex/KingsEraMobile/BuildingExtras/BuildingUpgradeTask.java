/*
 * Sends one buildingUpgrade JSON-RPC call off the UI thread and routes each outcome to a runnable
 * posted back with runOnUiThread. The request is encrypted with the fragment's sValue and posted
 * to devices_webservice.php with tValue as the token, and the reply is decrypted with the same
 * sValue. A non-200 status, a server error text, a non-zero result code, a success and each
 * exception type each lead to their own runnable. Those runnables read resultMessage, title,
 * buildingName and extraName back from this task.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingUpgradeTask extends AsyncTask<Void, Void, Void> {
	String buildingName;
	String extraName;
	/**
	 * Set on the worker thread only when the result code is non-zero, and read afterwards by
	 * BuildingUpgradeResultRunnable.
	 */
	String resultMessage = null;
	/**
	 * Title used by BuildingUpgradeResultRunnable; nothing in this class assigns it again.
	 */
	String title = "\u062e\u0637\u0627";
	final BuildingDetailFragment activity;

	BuildingUpgradeTask(BuildingDetailFragment activity, String building, String extra) {
		this.activity = activity;
		this.buildingName = building;
		this.extraName = extra;
	}

	@Override
	protected void onPreExecute() {}

	
	/**
	 * Returns null on every path, so results reach the UI only through the runnables it posts.
	 */
	protected Void runRequest(Void... values) {
		// Builds the plain JSON-RPC body, with cityId, building_name and extra_name each sent as a
		// JSON string.
		String requestcontent = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}", 
				activity.cityId, buildingName, extraName);
		int httpStatusCode = 0;
		try {
			String jsonrpc = RequestCipher.encrypt(requestcontent, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue,
														jsonrpc, activity.getActivity());
			// A null response returns without posting any runnable.
			if (response == null) { 
				return null;
			}
			httpStatusCode = response.getStatusLine().getStatusCode();
			if (httpStatusCode != 200) {
				// failed response from server
				activity.getActivity().runOnUiThread(new BuildingUpgradeHttpErrorRunnable(this, httpStatusCode));
				return null;
			}
			String responsecontent = EntityUtils.toString(response.getEntity());
			responsecontent = RequestCipher.decrypt(responsecontent, activity.sValue);
			String errmessage = ResponseErrorParser.parseResultMessage(responsecontent);
			// Only the exact text "No" goes on to result parsing; any other text is shown through
			// BuildingUpgradeErrorRunnable, and a null would throw and reach the general catch.
			if (errmessage.equals("No")) {
				JSONObject json = new JSONObject(responsecontent);
				String resultCode = json.getJSONObject("result").getString("code");
				// The code is compared as a string, so only "0" counts as success and any other
				// value, "00" included, is treated as a refusal.
				if (!resultCode.equals("0")) {
					// failed response
					if (responsecontent.contains("translate")) {
						if (json.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
							String translatedMsg = json.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
							// The remaining seconds are read from params under the literal key
							// "%s".
							int timeLeft = json.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
							// Splits seconds into hours, minutes and seconds; for example, 3725
							// gives 1 hour with 125 left over, then 2 minutes and 5 seconds.
							int hours = timeLeft / 3600;
							timeLeft %= 3600;
							int minutes = timeLeft / 60;
							int seconds = timeLeft % 60;
							// Each part is zero-padded to two digits, so "01:02:05" fills the
							// first placeholder of translatedMsg; 100 or more hours print in full.
							resultMessage = String.format(translatedMsg, 
									String.format("%1$02d", hours) + ":" 
													+ String.format("%1$02d", minutes) + ":" 
													+ String.format("%1$02d", seconds));
						}
					} else {
						resultMessage = json.getJSONObject("result").getJSONObject("result").getString("message");
					}
					activity.getActivity().runOnUiThread(new BuildingUpgradeResultRunnable(this));
					return null;
				}
				// Sets RefreshNeeded to 1 in the fragment's preferences before the success dialog
				// is posted; commit writes it synchronously on this worker thread.
				activity.preferences.edit().putInt("RefreshNeeded", 1).commit();
				JSONObject messages = json.getJSONObject("result").getJSONObject("result");
				activity.getActivity().runOnUiThread(new BuildingUpgradeSuccessRunnable(this, messages));
				return null;
			} else {
				// failed response 
				activity.getActivity().runOnUiThread(new BuildingUpgradeErrorRunnable(this, errmessage));
				return null;
			}
		} catch (JSONException e) {
		    e.printStackTrace();
			// This catch has no return, so control falls through to the final return null with the
			// same effect.
			activity.getActivity().runOnUiThread(new BuildingUpgradeErrorRunnable(this, e.toString()));
	    } catch (ConnectTimeoutException ex) {
			// Timeouts go to BuildingUpgradeRetryRunnable. This catch must stay before the
			// IOException catch, which ConnectTimeoutException extends, or it would not compile.
			activity.getActivity().runOnUiThread(new BuildingUpgradeRetryRunnable(this));
			return null;
	    } catch (IOException ioex) {
			// Other I/O failures, including reading the response body, also take the retry path.
			activity.getActivity().runOnUiThread(new BuildingUpgradeRetryRunnable(this));
			return null;	    	
	    } catch (Exception e) { 
			// Anything else thrown, such as a NullPointerException from a null parser result,
			// becomes an error dialog that shows the exception text.
			activity.getActivity().runOnUiThread(new BuildingUpgradeErrorRunnable(this, e.toString()));
	    	return null;
	    }
		return null;
    }

	@Override
	protected Void doInBackground(Void... values) {
		// All the work happens in runRequest on the AsyncTask worker thread.
		return runRequest(values);
	}
}
