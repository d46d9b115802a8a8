/*
 * Fetches the server's city list in the background. It builds an encrypted JSON-RPC request, posts
 * it with ApiClient, decrypts the reply, caches the still-encrypted body and fills the activity's
 * cities list. Each outcome goes back to the UI thread as a runnable: ShowCitiesRunnable on
 * success, ShowErrorRunnable for a server message or exception, ShowStatusErrorRunnable for a
 * non-200 status and RetryTimeoutRunnable on a connect timeout. sessionToken, authToken and
 * serverUrl must already be loaded on the activity.
 */
package elvaVex.KingsEraMobile.City;

import android.os.AsyncTask;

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

class CityListLoader extends AsyncTask<Void, Void, Void> {

	final CityListActivity activity;

	CityListLoader(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * doInBackground delegates here; it always returns null and reports only through
	 * runOnUiThread.
	 */
	protected Void loadCities(Void... params) {
		String serverParamsData, postData;
		StringBuilder sb;
		String server;
		HttpResponse result;
		try {
			serverParamsData = "{\"jsonrpc\":\"2.0\",\"method\":\"cities\",\"params\":null}";
			// The session token is the cipher key for both this request and the reply decrypted
			// below.
			postData = RequestCipher.encrypt(serverParamsData, activity.sessionToken);
			sb = new StringBuilder(String.valueOf(activity.serverUrl));
			// serverUrl is concatenated as is, so it must already end with a path separator;
			// authToken goes into the query string.
			server = sb.append("devices_webservice.php?token=").append(activity.authToken).toString();
			result = ApiClient.postApiV2(server, postData, activity);
			// A null response posts nothing, so the loading dialog stays open.
			if (result != null) {
				int status = result.getStatusLine().getStatusCode();
				if (status == 200) {
					String encryptedResult = EntityUtils.toString(result.getEntity());
					String decryptedResult = RequestCipher.decrypt(encryptedResult, activity.sessionToken);
					String resultMessage = ResponseErrorParser.parseResultMessage(decryptedResult);
					// The parser gives "No" when the reply carries no error; any other text is
					// shown as the error message.
					if (resultMessage.equals("No")) {
						// The body is cached before parsing, under the key loadCachedCities
						// checks, so a reply that then fails to parse is still cached.
						activity.cachePrefs.edit().putString(activity.serverName + "CityResponse", encryptedResult).commit();
						JSONObject response = new JSONObject(decryptedResult);
						JSONObject objResult = response.getJSONObject("result");
						JSONArray resultArray = objResult.getJSONArray("result");
						CityDetails cityDetails;
						JSONObject cityObject;
						String name, population, position, id;
						// A fresh list replaces the old one. A missing field makes getString
						// throw, and then an error is shown.
						activity.cities = new ArrayList<CityDetails>();
						for (int i = 0; i < resultArray.length(); i++) {
							cityObject = resultArray.getJSONObject(i);
							cityDetails = new CityDetails();
							name = cityObject.getString("name");
							population = cityObject.getString("population");
							position = cityObject.getString("position");
							id = cityObject.getString("id");
							cityDetails.setName(name);
							cityDetails.setPopulation(population);
							cityDetails.setPosition(position);
							cityDetails.setId(id);
							activity.cities.add(cityDetails);
						}
						// Views may only be touched on the UI thread, so display is posted there.
						activity.runOnUiThread(new ShowCitiesRunnable(this));
					} else {
						activity.runOnUiThread(new ShowErrorRunnable(this, resultMessage));
					}
				} else {
					activity.runOnUiThread(new ShowStatusErrorRunnable(this, status));
				}
			}
		} catch (ClientProtocolException ex) {
			activity.runOnUiThread(new ShowErrorRunnable(this, ex.toString()));
		} catch (ConnectTimeoutException ex) {
			// Only connect timeouts lead to a retry; a ClientProtocolException shows an
			// error.
			activity.runOnUiThread(new RetryTimeoutRunnable(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			activity.runOnUiThread(new ShowErrorRunnable(this, ex.toString()));
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadCities(params);
	}

}
