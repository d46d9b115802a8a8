/*
 * Parses the cached server response for one city into the fragment's building list on a background
 * thread, then hands off to the UI thread. doInBackground decrypts the stored response, copies the
 * campaign fields and server time into the fragment, and builds one BuildingInfo per buildingInfo
 * entry, filling BuildingData extras for built buildings. The fragment's buildings, buildingExtras
 * and static buildingNames are shared state written here and read later by UpdateAdapterRunnable,
 * which builds the adapter. Within each entry, defaults are set first and later status checks
 * override them, so the order of the checks matters.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.support.RequestCipher;

class LoadBuildingsTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Source of the cache, key and server identifiers, and destination of every parsed value.
	 */
	final BuildingsListFragment fragment;

	LoadBuildingsTask(final BuildingsListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Reads from the preferences cache rather than the network, so the result reflects whatever
	 * response was last stored for this server and city.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	protected Void doInBackground(final Void... params) {
		try {
			// The key joins serverName, cityId and the suffix with no separator; for example,
			// server "s1" and city 42 give "s142LastResponse".
			final String encRawResponse = fragment.cachePrefs.getString(fragment.serverName + fragment.cityId + "LastResponse",
					"");
			// signKey must match the key used when the response was stored; a failed decrypt or
			// parse drops to the catch block.
			final String rawResponse = RequestCipher.decrypt(encRawResponse, fragment.signKey);

			final JSONObject response = new JSONObject(rawResponse);
			// Every value comes from response.result.result; a missing level throws JSONException
			// before any building is read.
			final JSONObject result = response.getJSONObject("result").getJSONObject("result");
			// server_time is assigned before the buildings, so it stays updated even if a later
			// entry fails to parse.
			fragment.serverTime = response.getJSONObject("result").getJSONObject("result").getInt("server_time");
			fragment.attacks = result.getJSONObject("campaignDetail").getString("attacks");
			fragment.protect = result.getJSONObject("campaignDetail").getString("protect");
			fragment.returnInfo = result.getJSONObject("campaignDetail").getString("return");
			fragment.attacksToCity = result.getJSONObject("campaignDetail").getString("attacks_to_this_city");
			fragment.protectsToCity = result.getJSONObject("campaignDetail").getString("protects_to_this_city");
			final JSONArray buildingsArray = result.getJSONArray("buildingInfo");
			// A fresh list replaces the previous one, so the adapter built afterwards sees only
			// this response.
			fragment.buildings = new ArrayList<BuildingInfo>();

			// Static array shared by all fragment instances; slot i and buildings.get(i) describe
			// the same entry because both are filled in JSON order.
			BuildingsListFragment.buildingNames = new String[buildingsArray.length()];
			for (int i = 0; i < buildingsArray.length(); i++) {
				final JSONObject building = buildingsArray.getJSONObject(i);
				final BuildingInfo info = new BuildingInfo();
				info.setTitle(building.getString("name_i18n"));
				info.setName(building.getString("name"));
				BuildingsListFragment.buildingNames[i] = building.getString("name");
				info.setIconResId(fragment.getIconResId("3", building.getString("name")));

				// The presence of building_level marks a building as built. Only built buildings
				// get extras or built_time.
				if (building.has("building_level")) {
					// Defaults for a built building; the status checks further down override them.
					info.setIsBuilt(true);
					info.setIsProducing(false);
					info.setIsMaxLevel(false);
					info.setHasNext(false);
					info.setBuildingLevel(building.getString("building_level"));
					// canDemolish follows nextinfo presence here, but the can not build, in_build
					// and in_progress statuses later force it false.
					if (building.has("nextinfo")) {
						info.setCanDemolish(true);
					} else {
						info.setCanDemolish(false);
					}
					if (building.has("extra")) {
						final JSONArray operatorsArray = building.getJSONArray("extra");
						if (operatorsArray.length() > 0) {
							info.setCanUpgrade(true);
							// There are some operators to load...
							fragment.buildingExtras = new ArrayList<BuildingData>();
							for (int k = 0; k < operatorsArray.length(); k++) {
								String aStr;
								final BuildingData data = new BuildingData();
								final JSONObject operator = operatorsArray.getJSONObject(k);
								data.setTitle(operator.getString("name_i18n"));
								if (operator.has("status")) {
									aStr = operator.getString("status");
									data.setStatus(aStr);
									// in_build leaves the extra visible and unlocked, and
									// in_progress locks and hides it; both read built_time and
									// throw if it is absent.
									if (aStr.equals("in_build")) {
										data.setFinished(false);
										data.setEnabled(false);
										data.setAvailable(false);
										data.setLocked(false);
										data.setVisible(true);
										data.setBuiltTime(operator.getLong("built_time"));
									} else if (aStr.equals("in_progress")) {
										data.setAvailable(false);
										data.setFinished(false);
										data.setLocked(true);
										data.setVisible(false);
										data.setBuiltTime(operator.getLong("built_time"));
									} else {
										data.setLocked(false);
										data.setVisible(false);
									}
								} else {
									data.setLocked(false);
									data.setVisible(false);
								}

								// This block reads status with optString(), so a positive level
								// without status takes the final else branch. A negative
								// level skips both branches.
								if (operator.getInt("building_extra_level") > 0) {
									aStr = operator.optString("status");
									data.setEnabled(true);
									data.setFinished(false);
									if (aStr.equals("in_build")) {
										data.setFinished(false);
										data.setAvailable(false);
										data.setVisible(true);
										data.setLocked(false);
										data.setBuiltTime(operator.getLong("built_time"));
									} else if (aStr.equals("in_progress")) {
										data.setAvailable(false);
										data.setFinished(false);
										data.setLocked(true);
										data.setVisible(false);
										data.setBuiltTime(operator.getLong("built_time"));
									} else {
										data.setLocked(false);
									}
									data.setBuildingExtraLevel(operator.getString("building_extra_level"));
									data.setName(operator.getString("extra_name"));
									// enabled and available end true here, but the nextinfo check
									// below has the final say on available.
									data.setEnabled(true);
									data.setAvailable(true);
								} else if (operator.getInt("building_extra_level") == 0) {
									if (operator.has("status")) {
										aStr = operator.getString("status");
										data.setStatus(aStr);
										if (aStr.equals("in_build")) {
											data.setFinished(false);
											data.setEnabled(false);
											data.setAvailable(false);
											data.setLocked(false);
											data.setVisible(true);
											data.setBuiltTime(operator.getLong("built_time"));
										} else if (aStr.equals("in_progress")) {
											data.setAvailable(false);
											data.setFinished(false);
											data.setLocked(true);
											data.setVisible(false);
											data.setBuiltTime(operator.getLong("built_time"));
										} else {
											data.setLocked(false);
										}
									}
									// Level 0 always ends finished, disabled and unlocked. The
									// status branch above only sets status, visible and builtTime.
									data.setAvailable(false);
									data.setEnabled(false);
									data.setFinished(true);
									data.setLocked(false);
									// The extra name comes from info first, then nextinfo; with
									// neither, no name is set.
									if (operator.has("info")) {
										data.setName(operator.getJSONObject("info").getString("extra_name"));
									} else if (operator.has("nextinfo")) {
										data.setName(operator.getJSONObject("nextinfo").getString("extra_name"));
									}
									data.setBuildingExtraLevel(operator.getString("building_extra_level"));
								}
								// Runs for every extra and overrides each earlier available value;
								// for example, level 3 without nextinfo ends unavailable.
								if (operator.has("nextinfo")) {
									data.setAvailable(true);
								} else {
									data.setAvailable(false);
								}
								fragment.buildingExtras.add(data);
							}
							// Set only when at least one extra was parsed.
							info.setBuildingExtras(fragment.buildingExtras);
						} else {
							// No operator slots...
							info.setCanUpgrade(false);
						}
					} else {
						info.setCanUpgrade(false);
					}

					// status is stored and also selects the flags below. Unknown
					// values keep the earlier flags.
					final String stringUrl = building.getString("status");
					info.setStatus(stringUrl);
					// The four status checks are separate ifs, but at most one string matches; can
					// build leaves canDemolish as the nextinfo check set it.
					if (stringUrl.equals("can not build")) {
						info.setIsProducing(false);
						info.setCanDemolish(false);
						info.setHasNext(false);
						info.setIsMaxLevel(false);
						// The prerequisite name goes to prerequireTitle and each prerequire_data entry is
						// copied as a string into prerequireData.
						if (building.has("prerequire")) {
							info.setPrerequireTitle(building.getJSONObject("prerequire").getString("name_i18n"));
							final JSONArray array = building.getJSONObject("prerequire").getJSONArray("prerequire_data");
							final String[] temp = new String[array.length()];
							for (int temp2 = 0; temp2 < temp.length; temp2++) {
								temp[temp2] = array.getString(temp2);
							}
							info.setPrerequireData(temp);
						}
					}
					if (stringUrl.equals("can build")) {
						info.setIsProducing(true);
						info.setHasNext(false);
						info.setIsMaxLevel(false);
						if (building.has("prerequire")) {
							info.setPrerequireTitle(building.getJSONObject("prerequire").getString("name_i18n"));
							final JSONArray array = building.getJSONObject("prerequire").getJSONArray("prerequire_data");
							final String[] temp = new String[array.length()];
							for (int temp2 = 0; temp2 < temp.length; temp2++) {
								temp[temp2] = array.getString(temp2);
							}
							info.setPrerequireData(temp);
						}
					}
					// in_build sets isMaxLevel and in_progress sets hasNext; both read built_time,
					// which throws if it is missing.
					if (stringUrl.equals("in_build")) {
						info.setIsProducing(false);
						info.setCanDemolish(false);
						info.setIsMaxLevel(true);
						info.setHasNext(false);
						info.setBuiltTime(building.getLong("built_time"));
					} else if (stringUrl.equals("in_progress")) {
						info.setCanDemolish(false);
						info.setIsProducing(false);
						info.setHasNext(true);
						info.setIsMaxLevel(false);
						info.setBuiltTime(building.getLong("built_time"));
					}
				} else if (!building.has("building_level")) {
					// Unbuilt buildings never get extras, and canDemolish stays false for every
					// status.
					info.setIsBuilt(false);
					info.setCanDemolish(false);
					info.setCanUpgrade(false);
					// Same status handling as the built path, except that in_build and in_progress
					// never read built_time here.
					final String url = building.getString("status");
					info.setStatus(url);
					if (url.equals("can not build")) {
						info.setIsProducing(false);
						info.setCanDemolish(false);
						info.setHasNext(false);
						info.setIsMaxLevel(false);
						if (building.has("prerequire")) {
							info.setPrerequireTitle(building.getJSONObject("prerequire").getString("name_i18n"));
							final JSONArray array = building.getJSONObject("prerequire").getJSONArray("prerequire_data");
							final String[] temp = new String[array.length()];
							for (int temp2 = 0; temp2 < temp.length; temp2++) {
								temp[temp2] = array.getString(temp2);
							}
							info.setPrerequireData(temp);
						}
					}
					if (url.equals("can build")) {
						info.setIsProducing(true);
						info.setHasNext(false);
						info.setIsMaxLevel(false);
						if (building.has("prerequire")) {
							info.setPrerequireTitle(building.getJSONObject("prerequire").getString("name_i18n"));
							final JSONArray array = building.getJSONObject("prerequire").getJSONArray("prerequire_data");
							final String[] temp = new String[array.length()];
							for (int temp2 = 0; temp2 < temp.length; temp2++) {
								temp[temp2] = array.getString(temp2);
							}
							info.setPrerequireData(temp);
						}
					}
					if (url.equals("in_build")) {
						info.setIsProducing(false);
						info.setCanDemolish(false);
						info.setIsMaxLevel(true);
						info.setHasNext(false);
					} else if (url.equals("in_progress")) {
						info.setCanDemolish(false);
						info.setIsProducing(false);
						info.setHasNext(true);
						info.setIsMaxLevel(false);
					}
				}
				// Added last, so an entry that throws part way through is never added.
				fragment.buildings.add(info);
			}
			// The null check lets the task run when no loading dialog was created.
			if (fragment.loadingDialog != null)
				fragment.loadingDialog.dismiss();
			// Adapter and list changes are posted to the UI thread through the activity; if the
			// fragment has no activity, the resulting exception is caught below and the list is
			// not refreshed.
			fragment.getActivity().runOnUiThread(new UpdateAdapterRunnable(this));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// No result is passed on; the UI update happens through the posted runnable instead.
		return null;
	}

}
