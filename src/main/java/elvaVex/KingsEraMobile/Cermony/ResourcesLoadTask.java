/*
 * Loads the city's resources and armies from the server off the UI thread and stores them on the
 * activity as a list of ResourceItem entries. It builds a JSON-RPC 2.0 request for the
 * resourcesAndArmies method, encrypts it with the activity's sValue, posts it to the web service
 * with tValue as the token, and decrypts the reply with the same sValue. Outcomes are handed to
 * the UI thread through runOnUiThread: success goes to ResourcesLoadedRunnable, a server error
 * code or parse failure to ResourcesErrorRunnable, a non-200 status to
 * ResourcesStatusErrorRunnable, and network errors to TimeoutRetryRunnable.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ResourcesLoadTask extends AsyncTask<Void, Void, Void> {
	final CermonyActivity activity;

	ResourcesLoadTask(CermonyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {

	}

	@SuppressLint("DefaultLocale")
	@Override
	protected Void doInBackground(Void... params) {
		String data = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
						new Object[] { activity.cityId });
		try {
			data = RequestCipher.encrypt(data, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, data, activity);

			// A null response ends the task without posting any UI update.
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					data = RequestCipher.decrypt(EntityUtils
							.toString(response.getEntity()),activity.sValue);
					
					String errCode = ResponseErrorParser.parseResultMessage(data);
					// A parser result of No means no error; any other value is the error text
					// shown to the user.
					if (errCode.equals("No")) {
						JSONObject json = new JSONObject(data);
						json = json.getJSONObject("result")
								.getJSONObject("result");
						// The list is rebuilt with one entry per name in
						// RequestTemplates.unitNames, in the same order, so list positions line up
						// with that array.
						activity.resourceList = new ArrayList<ResourceItem>();
						for (int j = 0; j < RequestTemplates.unitNames.length; j++) {
							JSONObject t2 = null;
							ResourceItem ri = new ResourceItem();
							// Indices 0 and 6 get no data and stay as empty entries; indices 1
							// through 5 are read by name from the resources object.
							if (j <= 5 && j != 0)
								t2 = json
										.getJSONObject("resources")
										.getJSONObject(
												RequestTemplates.unitNames[j]
														.toString());
							// From index 7 on, the entry is searched for by name in the armies
							// array. If a name appears more than once the last match wins, and
							// with no match the entry stays empty.
							if (j >= 7) {
								// armies is a list of {name, count, name_i18n}; the unit's entry is the one with its name
								JSONArray armies = json.getJSONArray("armies");
								for (int k = 0; k < armies.length(); k++)
									if (armies.getJSONObject(k).getString("name").equals(RequestTemplates.unitNames[j]))
										t2 = armies.getJSONObject(k);
							}
							// A null t2 here means the army name was not found; the empty item is
							// still added below so that positions stay aligned.
							if (j != 6 && j != 0 && t2 != null) {

								String name = t2.getString("name_i18n");
								String count = t2
										.getString("count");

								ri.setName(name);
								ri.setCount(count);
								ri.setKey(RequestTemplates.unitNames[j]
										.toString().toLowerCase());
							}
							activity.resourceList.add(ri);
						}
						activity.runOnUiThread(new ResourcesLoadedRunnable(this));
					} else {
						activity.runOnUiThread(new ResourcesErrorRunnable(this, errCode));
					}
				} else {
					activity.runOnUiThread(new ResourcesStatusErrorRunnable(this, statusCode));
				}
			}
		} catch (ClientProtocolException e1) {
			// ClientProtocolException and ConnectTimeoutException are both IOException subclasses,
			// so they must be caught before IOException; all three post the same retry.
			activity.runOnUiThread(new TimeoutRetryRunnable(this));
		} catch (ConnectTimeoutException e) {
			// A connect timeout, protocol or other I/O error leads to a retry.
			activity.runOnUiThread(new TimeoutRetryRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new TimeoutRetryRunnable(this));
		} catch (Exception r) {
			// Anything else, such as malformed JSON or a missing field, is shown as an error whose
			// text is the exception's toString.
			r.printStackTrace();
			activity.runOnUiThread(new ResourcesErrorRunnable(this, r.toString()));
		}

		return null;
	}

}
