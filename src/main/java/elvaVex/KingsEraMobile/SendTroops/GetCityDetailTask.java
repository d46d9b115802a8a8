/*
 * Fetches the building list for activity.cityId on a background thread and turns it into choices
 * for the target spinners. The JSON-RPC cityDetail request is encrypted with sValue, posted with
 * tValue as the token, and the reply decrypted and checked with ResponseErrorParser. On success it
 * fills choices and posts CitySpinnerUpdater. Connection failures go through
 * CityConnectionRetryRunnable, which may start a new instance of this task.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;
import elvaVex.KingsEraMobile.i18n.I18nStrings;

class GetCityDetailTask extends
		AsyncTask<Void, Void, Void> {

	final LashgarKeshiEzamNiroActivity activity;

	GetCityDetailTask(LashgarKeshiEzamNiroActivity activity) {
		this.activity = activity;
	}



	protected Void loadCityDetail(Void... params) {

		String requestContent = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}",
						activity.cityId);

		try {
			String requestString = RequestCipher.encrypt(requestContent, activity.sValue);

			HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue, requestString, activity);

			if (response != null) {

				int status = response.getStatusLine().getStatusCode();

				if (status == 200) {

					String responseJson = EntityUtils
							.toString(response.getEntity());

					responseJson = RequestCipher.decrypt(responseJson, activity.sValue);

					String errorState = ResponseErrorParser.parseResultMessage(responseJson);
					// "No" means the reply has no error. Any other string becomes the message of
					// the error dialog.
					if (errorState.equals("No")) {
						JSONArray levelBuildings = new JSONObject(responseJson)
								.getJSONObject("result").getJSONObject("result")
								.getJSONArray("buildingInfo");

						// choices has one slot more than the building array; for example, 3
						// buildings give a length-4 array with the fixed entry at index 0 and the
						// names at 1 to 3.
						activity.choices = new String[+levelBuildings.length() + 1];
						activity.choices[0] = "تصادفی";
						I18nStrings i18nStrings = new I18nStrings(activity);
						for (int w = 0; w < levelBuildings.length(); w++) {
							JSONObject jsonObject = levelBuildings
									.getJSONObject(w);
							// I18nStrings.getBuilding maps each raw building name from the reply
							// to its display text.
							activity.choices[w + 1] = i18nStrings
									.getBuilding(jsonObject.getString("name"));
						}
						// choices is complete before CitySpinnerUpdater is posted, because that
						// runnable reads it on the UI thread.
						activity.runOnUiThread(new CitySpinnerUpdater(this));
						return null;
					} else {
						activity.runOnUiThread(new CityErrorDialogRunnable(this, errorState));
					}
				} else {
					activity.runOnUiThread(new CityServerErrorRunnable(this, status));
				}
			}

		} catch (ClientProtocolException e) {
			// Java requires the narrower IOException subclasses to be caught before IOException
			// itself.
			activity.runOnUiThread(new CityConnectionRetryRunnable(this));
		} catch (ConnectTimeoutException r) {
			// Connect timeouts, protocol and other IO failures all offer a retry.
			activity.runOnUiThread(new CityConnectionRetryRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new CityConnectionRetryRunnable(this));
		} catch (Exception e) {
			// Other exceptions, such as JSON errors, are only printed and post no dialog.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadCityDetail(params);
	}
}
