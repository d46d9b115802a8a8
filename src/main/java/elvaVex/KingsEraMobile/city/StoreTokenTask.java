/*
 * Fetches a store token in the background and opens the store page with it. It posts the encrypted
 * loginTokenRequest template along with the fragment's auth token, then decrypts a 200 reply. When
 * no error is reported and result.code is "0", it builds the store address from the token and
 * starts AcountMarkaziActivity. Server error text goes to StoreErrorRunnable, and other statuses
 * go to ServerErrorDialog.
 */
package elvaVex.KingsEraMobile.city;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.Setting.AcountMarkaziActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class StoreTokenTask extends AsyncTask<Void, Void, Void> {

		final ResourceFragment city;

		StoreTokenTask(ResourceFragment f) {
			city = f;
		}

		@SuppressLint("DefaultLocale")
		protected Void openStoreUrl(Void... params) {
			try {
				String json = RequestTemplates.loginTokenRequest; 
				json = RequestCipher.encrypt(json, city.serverKey);

				HttpResponse response = null;
				response = ApiClient.postApiV1("http://www.gameserver.example/devices_webservice.php?token=" + city.authToken, json, city.getActivity());

				// A null response, or a reply whose code is not "0", ends the task with no dialog
				// and no navigation.
				if (response != null) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {
						HttpEntity entity = response.getEntity();
						String t = "";
						t = EntityUtils.toString(entity);
						t = RequestCipher.decrypt(t, city.serverKey);
						String result=ResponseErrorParser.parseResultMessage(t);
						if (result.equals("No")) {
							JSONObject response2 = new JSONObject(t);
							if (response2.getJSONObject("result").getString("code")
									.equals("0")) {
								String token = response2.getJSONObject("result")
										.getJSONObject("result").getString("token");
								// The loading dialog is closed only when one exists, just before
								// the store screen opens.
								if (city.loadingDialog != null)
									city.loadingDialog.dismiss();
								Intent intent = new Intent(city.getActivity(),
										AcountMarkaziActivity.class);
								// The URL extra carries the store address with the token as its
								// last query parameter; TITLE carries a fixed title.
								intent.putExtra(
										"URL",
										"http://www.gameserver.example/router.php?controller=store&stoken=" + token);
								intent.putExtra("TITLE", "خرید سکه");
								city.startActivity(intent);
							}
						} else {
							city.getActivity().runOnUiThread(
									new StoreErrorRunnable(this, result));							
						}
					} else
						city.getActivity().runOnUiThread(new ServerErrorDialog(this, statusCode));
				}
			} catch (ClientProtocolException e) {

			} catch (ConnectTimeoutException e) {
				
			} catch (IOException e) {

			} catch (Exception e) {
				// Only exceptions outside the I/O family reach this print; protocol,
				// connect-timeout and other I/O failures are dropped silently by the catches
				// above. Those subclass catches must come before IOException for the code to
				// compile.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			return openStoreUrl(params);
		}

		@Override
		protected void onPreExecute() {
			
		}

	}
