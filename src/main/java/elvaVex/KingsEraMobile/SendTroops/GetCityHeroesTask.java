/*
 * Loads the heroes of activity.cityId on a background thread and hands them to HeroListUpdater.
 * The getCityHeroes request is encrypted, posted, and the reply decrypted and checked with
 * ResponseErrorParser. result.code must be 0 before result.result.heroes is read. Reported errors
 * go to ErrorDialogRunnable, non-200 statuses to HeroServerErrorRunnable and connection failures
 * to HeroConnectionRetryRunnable.
 */
package elvaVex.KingsEraMobile.SendTroops;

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

class GetCityHeroesTask extends AsyncTask<Void, Void, Void>{

	final LashgarKeshiEzamNiroActivity activity;

	GetCityHeroesTask(LashgarKeshiEzamNiroActivity activity) {
		this.activity = activity;
	}



	@SuppressLint("DefaultLocale")
	protected Void loadCityHeroes(Void... params) {
		try {
			String requestContent = String.format(
					"{\"jsonrpc\":\"2.0\",\"method\":\"getCityHeroes\",\"params\":{\"cityId\":\"%s\"}}",
					activity.cityId);
			String requestString = RequestCipher.encrypt(requestContent, activity.sValue);
			HttpResponse response =
					ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue,
							requestString, activity);

			if (response != null) {
				int status = response.getStatusLine().getStatusCode();

				if (status == 200) {
					String responseJson = EntityUtils.toString(response
							.getEntity());
					responseJson = RequestCipher.decrypt(responseJson, activity.sValue);
					String errorState = ResponseErrorParser.parseResultMessage(responseJson);
					if (errorState.equals("No")) {

						JSONObject resultObject = new JSONObject(responseJson);
						// code is read with getInt, so a value that cannot be read as a number
						// throws. The generic catch below then only prints it.
						int returnCode = resultObject.getJSONObject("result")
								.getInt("code");

						if (returnCode == 0) {
							JSONArray serverPendingJson = resultObject
									.getJSONObject("result")
									.getJSONObject("result")
									.getJSONArray("heroes");

							// pendingList is replaced only when the array has at least one entry.
							// An empty array or a non-zero code leaves the list unchanged and
							// posts nothing.
							if (serverPendingJson.length() > 0) {
								activity.pendingList = new ArrayList<Hero>();
								for (int i = 0; i < serverPendingJson
										.length(); i++) {
									Hero cs = new Hero();
									cs.setName(serverPendingJson.getJSONObject(i)
											.getString("heroname"));
									cs.setType(serverPendingJson.getJSONObject(i)
											.getString("type"));
									cs.setDefense(serverPendingJson.getJSONObject(i)
											.getString("defense_level"));
									cs.setHealth(serverPendingJson.getJSONObject(i)
											.getString("health_level"));
									cs.setAttack(serverPendingJson.getJSONObject(i)
											.getString("attack_level"));
									// Every hero is built with selected set to false.
									cs.setSelected(false);

									activity.pendingList.add(cs);

								}
								// The list is fully built before HeroListUpdater is posted, since
								// that runnable reads it on the UI thread to build the adapter.
								activity.runOnUiThread(new HeroListUpdater(this));
								return null;
							}
						} // response code = 0
					} else {
						activity.runOnUiThread(new ErrorDialogRunnable(this, errorState));
					}
				} else {
					activity.runOnUiThread(new HeroServerErrorRunnable(this, status));
				}
			}


		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new HeroConnectionRetryRunnable(this));
		} catch (ConnectTimeoutException r) {
			// A connect timeout, protocol failure or other IO failure leads to a retry.
			activity.runOnUiThread(new HeroConnectionRetryRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new HeroConnectionRetryRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();

		}

		return null;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadCityHeroes(params);
	}
}
