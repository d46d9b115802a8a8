/*
 * Background task that rebuilds a building's detail screen from the last server response cached
 * for it. It decrypts and parses that JSON, then copies the values into the fragment's fields. It
 * posts runnables to the UI thread to show operators, the countdown or idle panels, the header,
 * and the next-level costs, and it ends by revealing the content and dismissing the loading
 * dialog. The runnables read the fragment's fields when they run, not when they are posted.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.Building.OperationItem;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.RequestCipher;

class ParseDetailsTask extends AsyncTask<Void, Void, Void> {
	final BuildingDetailFragment fragment;

	ParseDetailsTask(BuildingDetailFragment a) {
		super();
		fragment = a;
	}

	@Override
	protected void onPreExecute() {
	}

	protected Void doInBackground(Void... params) {
		try {
			// The cache key joins server name, city id, building name and "LastResponse", and the
			// stored text is decrypted with sValue. Any exception here or later jumps to the catch
			// block, which skips every UI post that follows, including the one that dismisses the
			// loading dialog.
			String jsonResponse = RequestCipher.decrypt(
					fragment.cachePrefs.getString(fragment.serverName
							+ fragment.cityId
							+ BuildingsDetailesActivity.buildingName
							+ "LastResponse", ""), fragment.sValue);
			JSONObject json = new JSONObject(jsonResponse);
			// The payload is nested as result.result. The name, flag, key and description reads
			// below throw if a field is missing.
			JSONObject result = json.getJSONObject("result").getJSONObject(
					"result");
			fragment.buildingTitle = result.getString("name_i18n");
			fragment.distributeResources = result
					.getInt("is_distribute_resources");
			fragment.buildingKey = result.getString("name");
			fragment.description = result.getString("description_i18n");
			// The list is rebuilt on every parse. An extra is added only if it has a nonzero
			// building_extra_level, so entries with no level or level 0 are dropped.
			fragment.extras = new ArrayList<BuildingData>();
			if (result.has("extra")) {
				JSONArray jsonextraArray = result.getJSONArray("extra");
				if (jsonextraArray.length() != 0)
					for (int i = 0; i < jsonextraArray.length(); i++) {
						BuildingData extras = new BuildingData();
						// The name comes from extra_name, or else from nextinfo.extra_name; if
						// neither exists it stays unset. The status is optional, but name_i18n is
						// required and throws if it is absent.
						if (jsonextraArray.getJSONObject(i)
								.has("extra_name")) {
							extras.setName(jsonextraArray.getJSONObject(i)
									.getString("extra_name"));
						} else {
							if (jsonextraArray.getJSONObject(i).has("nextinfo"))
								extras.setName(jsonextraArray.getJSONObject(i)
										.getJSONObject("nextinfo")
										.getString("extra_name"));
						}
						if (jsonextraArray.getJSONObject(i).has("status"))
							extras.setStatus(jsonextraArray
									.getJSONObject(i).getString("status"));
						extras.setTitle(jsonextraArray.getJSONObject(i)
								.getString("name_i18n"));
						if (!jsonextraArray.getJSONObject(i).has(
								"building_extra_level")) {
							// do nothing
						} else {
							if (jsonextraArray.getJSONObject(i).getInt(
									"building_extra_level") == 0) {
								// do nothing
							} else {
								fragment.extras.add(extras);
							}
						}
					}
			}
			// This is optional. When it is absent, productionValue keeps whatever it held before
			// this parse.
			if (result.has("production_text_i18n")) {
				fragment.productionValue = result
						.getString("production_text_i18n");
			}
			fragment.cropConsumption = result.getString("crop_consumption");
			// The operator list is replaced only when the response has operators. Otherwise the
			// old list stays and ApplyOperatorsRunnable is never posted.
			if (result.has("operators")) {
				JSONArray array = result.getJSONArray("operators");
				fragment.operationItems = new ArrayList<OperationItem>();
				for (int i = 0; i < array.length(); i++) {
					final OperationItem item = new OperationItem();
					JSONObject operator = array.getJSONObject(i);
					item.setAction(operator.getString("name"));
					item.setTitle(operator.getString("name_i18n"));
					fragment.operationItems.add(item);
				}
				// An army_camp gets one extra operator with the action send_troops, added after
				// the ones from the server.
				if (fragment.buildingName.equals("army_camp")) {
					final OperationItem item = new OperationItem();
					item.setAction("send_troops");
					item.setTitle("\u0627\u0639\u0632\u0627\u0645 \u0646\u06cc\u0631\u0648");
					fragment.operationItems.add(item);
				}
				fragment.getActivity().runOnUiThread(new ApplyOperatorsRunnable(this));
			}
			// built_time is treated as seconds: StartCountdownRunnable multiplies it by 1000 and
			// subtracts the current time in milliseconds to get the duration. Any status other
			// than in_progress shows the idle panels.
			if (result.getString("status").equals("in_progress")) {
				final long builtTime = result.getLong("built_time");
				fragment.getActivity().runOnUiThread(
						new StartCountdownRunnable(this, builtTime));
			} else {
				fragment.getActivity().runOnUiThread(
						new ShowIdleStateAfterParseRunnable(this));
			}
			// Set before the header runnable is posted because that runnable shows the level and
			// uses it to choose the building image.
			fragment.buildingLevel = result.getString("building_level");
			fragment.getActivity().runOnUiThread(
					new UpdateHeaderAfterParseRunnable(this));
			// Without nextinfo the next-level panel is hidden. With it, the four prices, the next
			// crop consumption and the upgrade time must all be present, while the production text
			// is optional.
			if (result.has("nextinfo")) {
				JSONObject nextinfo = result.getJSONObject("nextinfo");
				fragment.ironPriceValue = nextinfo.getString("iron_price");
				fragment.woodPriceValue = nextinfo.getString("wood_price");
				fragment.stonePriceValue = nextinfo.getString("stone_price");
				fragment.cropPriceValue = nextinfo.getString("crop_price");
				fragment.nextCropConsumptionValue = nextinfo.getString("crop_consumption");
				fragment.nextTimeSeconds = nextinfo.getInt("time");
				if (nextinfo.has("production_text_i18n")) {
					fragment.nextProductionText = nextinfo.getString("production_text_i18n");
				}
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						fragment.nextCropConsumption
								.setText(fragment.nextCropConsumptionValue);
						fragment.nextCropConsumption.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.ironPrice
								.setText(fragment.ironPriceValue);
						fragment.ironPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.woodPrice
								.setText(fragment.woodPriceValue);
						fragment.woodPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.cropPrice
								.setText(fragment.cropPriceValue);
						fragment.cropPrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.stonePrice
								.setText(fragment.stonePriceValue);
						fragment.stonePrice.setTypeface(StartupActivity.getBodyTypefaceStatic());
						// The upgrade time is given in seconds, so 5400 becomes 01:30:00.
						final int hours = fragment.nextTimeSeconds / 3600;
						final int minutes = (fragment.nextTimeSeconds % 3600) / 60;
						final int seconds = (fragment.nextTimeSeconds % 3600) % 60;
						final String timeToCompleteUpgrade = new StringBuilder()
								.append(String.format("%1$02d", hours))
								.append(":")
								.append(String.format("%1$02d", minutes))
								.append(":")
								.append(String.format("%1$02d", seconds))
								.toString();
						fragment.timeText.setText(timeToCompleteUpgrade);
						fragment.timeText.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.nextProductText.setText(fragment.nextProductionText);
						fragment.nextProductText.setTypeface(StartupActivity.getBodyTypefaceStatic());
						fragment.buildingImage
								.setBackgroundResource(fragment.getLevelImageId(fragment.buildingLevel,
												fragment.buildingKey));
					}
				});
			} else {
				fragment.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						fragment.nextLevelPanel.setVisibility(View.GONE);
					}
				});
			}
			// Posted last. Runnables posted from this thread run in order, so the content appears
			// only after the earlier UI updates have been queued ahead of it.
			fragment.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					fragment.slideContent.setVisibility(View.VISIBLE);
					fragment.loadingDialog.dismiss();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
