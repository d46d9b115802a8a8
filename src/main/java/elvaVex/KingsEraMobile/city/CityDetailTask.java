/*
 * Fetches a city's server time in the background. It sends an encrypted JSON-RPC cityDetail
 * request, decrypts the reply, stores server_time in the fragment's elapsedSeconds and posts
 * CityDetailUiUpdate to the UI thread. An error message from the server posts
 * CityDetailErrorRunnable, a non-200 status posts ServerErrorRunnable, and any thrown exception
 * posts RetryRunnable, which starts fresh tasks.
 */
package elvaVex.KingsEraMobile.city;

import android.os.AsyncTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityDetailTask extends AsyncTask<Void, Void, Void> {

		final ResourceFragment city;

		CityDetailTask(ResourceFragment f) {
			city = f;
		}

		protected Void fetchCityDetail(Void... params) {
			

			// %s puts cityId inside quotes, so the id is sent as a JSON string; for example, 42
			// becomes "cityId":"42".
			String json = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}",
							city.cityId);

			try {
				json = RequestCipher.encrypt(json, city.serverKey);

				HttpResponse response = null;
				response = ApiClient.postApiV2(city.serverUrl
						+ "devices_webservice.php?token=" + city.authToken, json,
						city.getActivity());

				// A null response posts nothing, so no clock, dialog or retry follows.
				if (response != null) {

					int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						HttpEntity entity = response.getEntity();
						String t = "";
						t = EntityUtils.toString(entity);
						t = RequestCipher.decrypt(t, city.serverKey);
						String result=ResponseErrorParser.parseResultMessage(t);
						
						// The code treats "No" as success; any other string returned by the parser
						// is shown to the user as the error message.
						if (result.equals("No")) {
												
							JSONObject response2 = new JSONObject(t);
							// server_time sits two result levels deep; if getLong finds it
							// missing, it throws, the catch below runs, and a retry starts.
							city.elapsedSeconds = response2.getJSONObject("result").getJSONObject("result").getLong("server_time");

							if (city.getActivity() != null) {

								city.getActivity().runOnUiThread(
										new CityDetailUiUpdate(this));
							}
						} else {									
							city.getActivity().runOnUiThread(
									new CityDetailErrorRunnable(this, result));																	
						}
					} else {
						city.getActivity().runOnUiThread(
								new ServerErrorRunnable(this, statusCode));
					}
				}
			} catch (Exception e) {
				// A protocol, read or timeout error, or a malformed reply, takes the retry.
				e.printStackTrace();
				// If posting the retry also throws, for example because getActivity() returns
				// null, the second exception is dropped.
				try {
					city.getActivity().runOnUiThread(new RetryRunnable(this));
				} catch (Exception e2) {

				}
			}

			return null;
		}

		/**
		 * doInBackground only delegates, so fetchCityDetail runs on the AsyncTask worker thread
		 * and sends all UI work through runOnUiThread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			return fetchCityDetail(params);
		}

		@Override
		protected void onPreExecute() {
			
		}

	}
