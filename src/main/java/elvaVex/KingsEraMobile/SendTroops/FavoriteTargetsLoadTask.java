/*
 * Fetches the current city's favourite targets on a background thread and fills the activity's
 * destinations list. It builds a JSON-RPC favoriteTargets request, encrypts it with the activity's
 * sValue and posts it to the token-qualified webservice URL, then decrypts and checks the reply.
 * Each UI change is posted back with runOnUiThread to a small Runnable: EmptyViewUpdater and
 * TargetAdapterUpdater on success; ErrorDialogRunnable2, ErrorMessageRunnable or
 * ServerErrorRunnable2 on errors; and RetryConnectionRunnable on connection failures.
 * RetryConnectionRunnable may start a fresh task.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

@SuppressLint("NewApi")
class FavoriteTargetsLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Supplies the request parameters and receives the results; this task and every Runnable it
	 * posts read and write its fields directly.
	 */
	final FavoriteDestinationActivity activity;

	FavoriteTargetsLoadTask(FavoriteDestinationActivity activity) {
		this.activity = activity;
	}

	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale")
	protected Void doInBackground(Void... params) {
		try {
			// Each %s goes through String.valueOf, so numeric values are sent as quoted strings;
			// for example, a cityId of 12 becomes "12". activity.pageSize fills the page field.
			String jsonString = String.format(
					"{\"jsonrpc\":\"2.0\",\"method\":\"favoriteTargets\",\"params\":{\"cityId\":\"%s\",\"page\":\"%s\"}}",
					activity.cityId, activity.pageSize);

			// The same sValue key encrypts the request body and decrypts the reply.
			String encryptedRequest = RequestCipher.encrypt(jsonString, activity.sValue);
			HttpResponse httpResponse = ApiClient
					.postApiV2(activity.serverUrl + "devices_webservice.php?token="
							+ activity.tokenValue, encryptedRequest, activity);

			// A null response is a failed connection and takes the retry path, as the catches do.
			if (httpResponse == null) {
				activity.runOnUiThread(new RetryConnectionRunnable(this));
			} else {
				// Only HTTP 200 reads the body; any other status goes to ServerErrorRunnable2 with
				// its code, for example 500.
				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					HttpEntity entity = httpResponse.getEntity();
					String jsonResponse = EntityUtils.toString(entity);
					String decryptedResponse = RequestCipher.decrypt(jsonResponse, activity.sValue);
					String errorMessage = ResponseErrorParser.parseResultMessage(decryptedResponse);
					// The literal "No" from parseResultMessage means no error; any other value is
					// the message that ErrorMessageRunnable shows.
					if (errorMessage.equals("No")) {
						JSONObject jsonObj = new JSONObject(decryptedResponse);

						// A result.code of 0 means success; any other code shows
						// result.result.message in ErrorDialogRunnable2.
						final int resultCode = jsonObj.getJSONObject("result").getInt("code");

						if (resultCode == 0) {
							JSONObject resultJson = jsonObj.getJSONObject("result").getJSONObject("result");
							// all_rows is the server's total, which EmptyViewUpdater compares with
							// zero; it is stored before that Runnable is posted so the UI thread
							// reads the new value.
							activity.expectedCount = resultJson.getInt("all_rows");
							activity.runOnUiThread(new EmptyViewUpdater(this));

							JSONArray array = resultJson.getJSONArray("data");

							// Each entry of data becomes a CityInfo that is appended to
							// destinations rather than replacing it. Position and owner are read
							// two objects deep under target_city_info. A missing key throws
							// JSONException, which the last catch only prints; the entries added
							// so far stay, and no adapter update is posted.
							for (int i = 0; i < array.length(); i++) {
								CityInfo destination = new CityInfo();
								destination.setName(array.getJSONObject(i).getString("target_city_name"));
								destination.setCityPosition(array.getJSONObject(i).getJSONObject("target_city_info")
										.getJSONObject("position").getString("data"));
								destination.setCityOwner(array.getJSONObject(i).getJSONObject("target_city_info")
										.getJSONObject("owner").getString("data"));
								destination.setArcher(array.getJSONObject(i).getString("archer"));
								destination.setInfantry(array.getJSONObject(i).getString("infantry"));
								destination.setKnight(array.getJSONObject(i).getString("knight"));
								destination.setSwordsman(array.getJSONObject(i).getString("swordsman"));
								destination.setId(array.getJSONObject(i).getInt("id"));
								activity.destinations.add(destination);
							}
							// Posted after the loop so the adapter is rebuilt over the complete
							// new list.
							activity.runOnUiThread(new TargetAdapterUpdater(this));
						} else {
							if (activity.loadingDialog != null) {
								activity.loadingDialog.dismiss();
							}
							activity.runOnUiThread(new ErrorDialogRunnable2(this, jsonObj));
						}
						if (activity.loadingDialog != null) {
							activity.loadingDialog.dismiss();
						}
					} else {
						// When server returns a proper error message from webservice
						activity.runOnUiThread(new ErrorMessageRunnable(this, errorMessage));
					}
				} else {
					activity.runOnUiThread(new ServerErrorRunnable2(this, statusCode));
				}
			}
		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		} catch (ConnectTimeoutException e) {
			// A connect timeout, protocol error or other IO failure leads to a retry.
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new RetryConnectionRunnable(this));
		} catch (Exception e) {
			// Any other failure, such as a JSONException from a missing key, is only printed; no
			// dialog or retry is posted.
			e.printStackTrace();
		}
		return null;
	}
}
