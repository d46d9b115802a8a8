/*
 * Fetches the list of units the activity's building can train, off the UI thread, and hands the
 * outcome back to the activity. loadTrainingList builds a JSON-RPC trainingList request from
 * cityId and buildingName, encrypts it with the session value and posts it, then decrypts and
 * parses the reply. Outcomes are not returned from the task: most post a Runnable through
 * runOnUiThread, and those Runnables reach the activity's views through the task's activity field,
 * while a null response and unexpected exceptions post none. The activity must have cityId,
 * buildingName, serverUrl, tValue and sessionValue set before execute is called.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class LoadTrainingListTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Read by the posted Runnables through their owner field, as in owner.activity.listView in
	 * ArmyListUiUpdate.
	 */
	final TrainingActivity activity;

	LoadTrainingListTask(TrainingActivity trainingActivity) {
		this.activity = trainingActivity;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		return loadTrainingList(params);
	}

	/**
	 * Does blocking network I/O, so it must run off the UI thread. It returns null on every path.
	 */
	protected Void loadTrainingList(Void... params) {
		try {
			// With cityId "12" and buildingName "barracks" this gives
			// {"jsonrpc":"2.0","method":"trainingList","params":{"cityId":"12","building_name":"barracks"}},
			// with both values inserted as-is between quotes.
			String preEncryptString = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"trainingList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}",
							activity.cityId, activity.buildingName);
			// serverUrl is joined directly to the script name, so it needs its trailing slash. The
			// token travels in the query string, and the body is the encrypted request.
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl
					+ "devices_webservice.php?token=" + activity.tValue,
					RequestCipher.encrypt(preEncryptString, activity.sessionValue), activity);
			// A null response posts nothing to the UI thread.
			if (response == null) {

			} else {
				int httpStatusCode = response.getStatusLine().getStatusCode();
				// Only a 200 body is read. Any other status, such as 500, goes to
				// ServerErrorRunnable along with that code.
				if (httpStatusCode == 200) {
					String result = EntityUtils.toString(response.getEntity());
					// The reply is decrypted with the same sessionValue that encrypted the
					// request.
					result = RequestCipher.decrypt(result, activity.sessionValue);
					String resultMessage = ResponseErrorParser.parseResultMessage(result);
					// Only the exact string "No" lets parsing continue. Any other value from the
					// parser is shown through ErrorMessageRunnable.
					if (resultMessage.equals("No")) {
						JSONObject ja = new JSONObject(result);
						// The payload sits two levels deep under result.result. The code is
						// compared as the string "0", and any other code sends
						// result.result.message to TrainingMessageRunnable.
						if (ja.getJSONObject("result").getString("code").equals("0")) {
							JSONObject sub = ja.getJSONObject("result").getJSONObject("result");
							// Read once per reply and copied into every TrainingData, so all items
							// share the same flag.
							int Need_change_speed = sub.getInt("change_speed_available");
							JSONArray JArray = sub.getJSONArray("army_list");
							List<TrainingData> armyList = new ArrayList<>();
							for (int i = 0; i < JArray.length(); i++) {
								TrainingData td = new TrainingData();
								JSONObject tmp = JArray.getJSONObject(i);
								td.setWoodPrice(tmp.getString("wood_price"));
								td.setIronPrice(tmp.getString("iron_price"));
								td.setStonePrice(tmp.getString("stone_price"));
								td.setCropPrice(tmp.getString("crop_price"));
								td.setCropConsumption(tmp.getString("crop_consumption"));
								td.setChangeSpeedAvailable(Need_change_speed);
								td.setArmyName(tmp.getString("name"));
								// Unlike the other fields, time is read with getInt, so a
								// non-numeric value throws and aborts the whole list.
								td.setTime(tmp.getInt("time"));
								td.setTrainedText(tmp.getString("trained_text_i18n"));
								td.setMax(tmp.getString("max"));
								td.setMaxText(tmp.getString("max_text_i18n"));
								// Speed tiers "2" and "3" are read only when
								// change_speed_available is 1. Otherwise speed2Requirements and
								// speed3Requirements are left unset on td. With the flag at 1, a missing tier throws
								// and aborts the whole list.
								if (Need_change_speed == 1) {
									// Element order is crop, stone, iron, wood, time, max, which
									// differs from the wood, iron, stone, crop order of the base
									// setters. Anything reading these arrays by index must follow
									// this order.
									String[] speed2Requirements = new String[] {
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("crop_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("stone_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("iron_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("wood_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("time"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("2")
													.getString("max") };
									// The same six fields in the same order, taken from tier "3".
									String[] speed3Requirements = new String[] {
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("crop_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("stone_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("iron_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("wood_price"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("time"),
											tmp.getJSONObject(
													"requirement_resource_other_speeds").getJSONObject("3")
													.getString("max") };

									td.setSpeed2Requirements(speed2Requirements);
									td.setSpeed3Requirements(speed3Requirements);

								}
								armyList.add(td);
							}
							// The list is handed over only after every entry has parsed, so one
							// malformed entry discards the whole list.
							activity.runOnUiThread(new ArmyListUiUpdate(this, armyList));
						} else {
							JSONObject error = ja.getJSONObject("result").getJSONObject("result");
							String errorTXT = error.getString("message");
							activity.runOnUiThread(new TrainingMessageRunnable(this, errorTXT));
						}
					} else {
						activity.runOnUiThread(new ErrorMessageRunnable(this, resultMessage));
					}
				} else {
					activity.runOnUiThread(new ServerErrorRunnable(this, httpStatusCode));
				}
			}
		} catch (ConnectTimeoutException cte) {
			activity.runOnUiThread(new RetryRunnable(this));
		} catch (ClientProtocolException cpe) {
			activity.runOnUiThread(new RetryRunnable(this));
		} catch (IOException ioe) {
			activity.runOnUiThread(new RetryRunnable(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Nothing reads this null, because results reach the UI only through runOnUiThread.
		return null;
	}
}
