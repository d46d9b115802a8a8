/*
 * Fetches the research list for the activity's city and type off the UI thread through the
 * researchEquipment JSON-RPC call. It rebuilds activity.upgradeList from the reply and then posts
 * ResearchEquipmentSuccessRunnable to bind the list. Requests are encrypted with activity.sValue
 * and sent with activity.tValue as the token, and replies are decrypted with the same value. A
 * parsed error message, a non-200 status and each network exception post their own dialog
 * runnable.
 */
package elvaVex.KingsEraMobile.Academy;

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

class ResearchEquipmentTask extends AsyncTask<Void, Void, Void>{

	final AcademyResearchAttackEquipmentActivity activity;

	ResearchEquipmentTask(AcademyResearchAttackEquipmentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}
	
	protected Void requestResearch(Void... arg0) {
		// Both values are placed inside quotes, so the server receives cityId and type as JSON
		// strings.
		String str = String.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"researchEquipment\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\"}}",
				activity.cityId, activity.type);
		
		String responceString = "";
		String rMes = "";
		
		try {
			String encStr = RequestCipher.encrypt(str, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue, encStr, activity);

			// A null response matches no branch, so nothing is posted and the list is left as it
			// was.
			if (response != null) {

				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) { // Download OK
					responceString = EntityUtils.toString(response.getEntity());
					responceString = RequestCipher
							.decrypt(responceString, activity.sValue);
					// The parser returns "No" when the reply has no error message. Any other value
					// becomes the error dialog's text.
					rMes = ResponseErrorParser.parseResultMessage(responceString);
					// "No" means the response carries no error message
					if (rMes.equals("No")) {
						JSONObject json;

						json = new JSONObject(responceString);
						// Here the code is read as a string and compared with "0". Only that value
						// leads to rebuilding the list and posting the success runnable.
						if (json.getJSONObject("result")
								.getString("code").equals("0")) {
							JSONArray jArray = json.getJSONObject(
									"result").getJSONArray("result");

							// A new list replaces the activity's previous one before any item is
							// parsed. Items are appended in the order of the reply array.
							activity.upgradeList = new ArrayList<>();

							for (int i = 0; i < jArray.length(); i++) {

								ResearchItem item = new ResearchItem();
								JSONObject obj = jArray.getJSONObject(i);

								// Only the status "in_progress" marks the item in progress and
								// reads queue_free_time. Any other status, or no status key at
								// all, leaves it not in progress.
								if (obj.has("status")) {
									if (obj.getString("status").equals(
											"in_progress")) {
										item.setInProgress(true);
										item.setQueueFreeTime(obj
												.getInt("queue_free_time"));
									} else {
										item.setInProgress(false);
									}
								} else {
									item.setInProgress(false);
								}

								item.setInfo(obj
										.getString("level_message_i18n"));
								item.setName(obj.getString("name"));
								// Position 1 marks an item that has a next_level object, whose
								// four prices, research flag and time are copied. Position 0 marks
								// an item without one, which can never be researched.
								if (obj.has("next_level")) {
									item.setPosition(1);
									item.setWoodPrice(obj.getJSONObject(
											"next_level").getString(
											"wood_price"));
									item.setIronPrice(obj.getJSONObject(
											"next_level").getString(
											"iron_price"));
									item.setStonePrice(obj.getJSONObject(
											"next_level").getString(
											"stone_price"));
									item.setCropPrice(obj.getJSONObject(
											"next_level").getString(
											"crop_price"));
									// A can_research value of 0 sets false and 1 sets true. Any
									// other value calls neither setter, so the item keeps whatever
									// ResearchItem holds by default.
									if (obj.getJSONObject("next_level")
											.getInt("can_research") == 0) {
										item.setCanResearch(false);
									} else if (obj
											.getJSONObject("next_level")
											.getInt("can_research") == 1) {
										item.setCanResearch(true);
									}
									item.setTime(obj.getJSONObject(
											"next_level").getInt("time"));
								} else {
									item.setPosition(0);
									item.setCanResearch(false);
								}
								activity.upgradeList.add(item);
							}
							
							// Posted only after every array entry has parsed, so the adapter is
							// bound to the complete list.
							activity.runOnUiThread(new ResearchEquipmentSuccessRunnable(this));

						}
					} else {
						activity.runOnUiThread(new ResearchEquipmentErrorRunnable(this,
								rMes));
					}
				} else { // Status Code is not OK
					activity.runOnUiThread(new ResearchEquipmentStatusErrorRunnable(this,
							statusCode));
				}
			}

		} catch (ClientProtocolException e) {
			activity.runOnUiThread(new ResearchEquipmentRetryRunnable(this));
		} catch (ConnectTimeoutException e) {
			// A connect timeout or another network failure leads to a retry. The retry runnable
			// decides whether to resend or ask the user.
			activity.runOnUiThread(new ResearchEquipmentRetryRunnable(this));
		} catch (IOException e) {
			activity.runOnUiThread(new ResearchEquipmentRetryRunnable(this));
		} catch (Exception e) {
			// Other failures, such as a missing JSON key while parsing items, are only printed,
			// and no dialog is posted.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... params) {
		return requestResearch(params);
	}

}
