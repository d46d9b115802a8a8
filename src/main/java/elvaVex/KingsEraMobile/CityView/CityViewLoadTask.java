/*
 * Fetches the rendered city view from the server on a background thread and sends the outcome back
 * to the UI thread. doInBackground builds a JSON-RPC cityView request from the fragment's city id,
 * screen size and three display preference flags. It encrypts the request with the fragment's
 * sValue and posts it to devices_webservice.php with the token. On a 200 response whose parsed
 * message is "No", the nested HTML is saved and CityViewShowRunnable displays it. Other outcomes
 * post ServerErrorDialogRunnable, StatusErrorDialogRunnable or CityViewRetryRunnable, and each of
 * these keeps this task so it can reach the fragment.
 */
package elvaVex.KingsEraMobile.CityView;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityViewLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * The fragment that owns the city id, credentials, preferences and views; the runnables reach
	 * it through this field.
	 */
	final CityDetailFragment activity;

	CityViewLoadTask(CityDetailFragment loadingDialog) {
		activity = loadingDialog;
	}
	@Override
	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale") 
	@Override
	protected Void doInBackground(Void... params) {
		String rpcjson = "";
		rpcjson = "{\"jsonrpc\":\"2.0\",\"method\":\"cityView\",\"params\":{\"city_id\":\"%s\",\"device_info\":{\"os\":\"%s\",\"width\":\"%s\",\"height\":\"%s\"},\"enable_building_name\":\"%s\",\"enable_building_level\":\"%s\",\"disable_night_mode\":\"%s\"}}";
		// Each preference flag defaults to 1 when unset, and NightModeFlag is sent as
		// disable_night_mode. Every value goes in through %s, so a width of 720 is sent as the
		// string "720".
		rpcjson = String.format(rpcjson,activity.cityId,"Android",DeviceInfo.getScreenWidth(activity.getActivity()),DeviceInfo.getScreenHeight(activity.getActivity()), activity.preferences.getInt("BuildingNameFlag",1), activity.preferences.getInt("BuildingLevelFlag", 1),activity.preferences.getInt("NightModeFlag", 1));
		try {
			try {
				rpcjson = RequestCipher.encrypt(rpcjson, activity.sValue);
				// The token is appended to the URL as a query parameter, while the request body
				// carries the encrypted JSON.
				String url = activity.serverUrl+ "devices_webservice.php?" +"token="+activity.token;
				HttpResponse response =   ApiClient.postApiV2(url, rpcjson, activity.getActivity());
				if (response != null) {
					int status = response.getStatusLine().getStatusCode();
					if (status == 200) {
						String serverResp = EntityUtils.toString(response.getEntity());
						String result = ResponseErrorParser.parseResultMessage(serverResp);
						// Only the exact string "No" counts as success; any other value from
						// parseResultMessage is shown to the user as the error text.
						if (result.equals("No")) {
							JSONObject root = new JSONObject(serverResp);
							JSONObject JsonHtml = root.getJSONObject("result");
							// The HTML sits two levels deep, under result and then result again; a
							// missing key throws JSONException, which the final catch only logs.
							String cityHtml = JsonHtml.getJSONObject("result").getString("html");
							
							// saveCityHtml runs on this background thread before the show runnable
							// is posted, and that runnable loads the page by a file path built
							// from the city id, not from this string.
							activity.saveCityHtml(cityHtml);
							activity.getActivity().runOnUiThread(new CityViewShowRunnable(this));
							
							
						} else {


							activity.getActivity().runOnUiThread(new ServerErrorDialogRunnable(this,result));
						}
					} else {
						

						// A non-200 status does not retry; the dialog shows the code and its
						// button finishes the activity.
						activity.getActivity().runOnUiThread(new StatusErrorDialogRunnable(this,status));
						
					}
				}
				
				
			} catch (ClientProtocolException e) {
				// ClientProtocolException is an IOException, so it is caught in this inner try
				// before the outer clauses see it; it also leads to a retry.
				activity.getActivity().runOnUiThread(new CityViewRetryRunnable(this));
			}
		} catch (ConnectTimeoutException e) {
			

			// Timeouts and other I/O failures lead to a retry. ConnectTimeoutException is an
			// IOException, so its clause must come before the IOException one. Other failures and a
			// null response show nothing.
			activity.getActivity().runOnUiThread(new CityViewRetryRunnable(this));
			
			
			
		} catch (IOException e) {
			activity.getActivity().runOnUiThread(new CityViewRetryRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
