/*
 * Fetches one city's details in the background and turns them into the fragment's building list.
 * The request is a JSON-RPC "cityDetail" call, encrypted with the session sign key and posted with
 * the session token. The reply is decrypted with the same key and accepted only when its result
 * message parses to "No". Campaign strings, the server time and one BuildingInfo per
 * "buildingInfo" entry are written into fragment fields, the encrypted reply is cached, and
 * UpdateListRunnable is posted to the UI thread. Failures go to a dialog runnable chosen by kind:
 * server result, HTTP status, I/O, or any other exception.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.Building.BuildingInfo;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingsLoadTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Source of the request parameters and target of every parsed result; its fields are written
	 * from the background thread.
	 */
	final BuildingsListFragment fragment;

	BuildingsLoadTask(BuildingsListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Nothing to prepare; the fragment shows the loading dialog before calling execute.
	 */
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {

		// The city id is inserted unescaped into the JSON text; city id 42 gives
		// {"jsonrpc":"2.0","method":"cityDetail","params":{"cityId":"42"}}.
		String buildingUrl;
		HttpResponse response;
		
		// Server request
		buildingUrl = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}",
						fragment.cityId);

		try {

			String encryptedRequest = RequestCipher.encrypt(
					buildingUrl,
					fragment.signKey);

			// The server URL is joined directly to the script name, so it has to end with a path
			// separator; the token travels as a query parameter while the encrypted body is
			// posted.
			response = ApiClient.postApiV2(
					fragment.serverUrl + "devices_webservice.php?token="
							+ fragment.token, encryptedRequest, fragment.getActivity());
			
			// Status code 200 means no errors
			if (response != null) {			
				int status_code = response.getStatusLine().getStatusCode();

				if (status_code == 200) {
					String buildingJson = EntityUtils.toString(response
							.getEntity());

					// The sign key that encrypted the request also decrypts the reply.
					String decryptedData = RequestCipher.decrypt(buildingJson,
							fragment.signKey);
					
					// If the server response was successful parse the result
					String serverResult = ResponseErrorParser
							.parseResultMessage(decryptedData);
					// A result message of "No" marks success; any other text is shown in an error
					// dialog, and nothing is parsed or cached.
					if (serverResult.equals("No")) {
						fragment.retryCount = 0;

						JSONObject jsonO = new JSONObject(decryptedData);
						// Both nested "result" objects and every key read below with a get method
						// are required. A missing one throws JSONException, which the generic
						// handler catches, leaving whatever fields were already written in the
						// fragment.
						JSONObject jsonO2 = jsonO.getJSONObject("result")
								.getJSONObject("result");

						// Extract server time
						fragment.serverTime = (long) (jsonO.getJSONObject(
								"result").getJSONObject("result").getInt(
								"server_time"));

						// Extract attack/protect info
						fragment.attacks = jsonO2.getJSONObject("campaignDetail")
								.getString("attacks");
						// All five campaignDetail entries are read with getString, so numeric
						// values come back as their text.
						fragment.protect = jsonO2.getJSONObject("campaignDetail")
								.getString("protect");
						fragment.returnInfo = jsonO2.getJSONObject("campaignDetail")
								.getString("return");
						fragment.attacksToCity = jsonO2.getJSONObject("campaignDetail")
								.getString("attacks_to_this_city");
						fragment.protectsToCity = jsonO2.getJSONObject("campaignDetail")
								.getString("protects_to_this_city");

						// Get building info from the json object
						JSONArray buildingInfos = jsonO2
								.getJSONArray("buildingInfo");
						// Fresh containers each load. The names array is sized to the entry count
						// and filled by index, while the list grows by one building per iteration,
						// so both stay in server order.
						fragment.buildings = new ArrayList();
						fragment.buildingNames = new String[buildingInfos.length()];
						for (int i = 0; i < buildingInfos.length(); i++) {
							JSONObject bu = buildingInfos.getJSONObject(i);
							BuildingInfo building = new BuildingInfo();

							// Extract building display name
							building.setTitle(bu.getString("name_i18n"));

							// Extract building real name
							building.setName(bu.getString("name"));
							// The icon below looks up level key "3" for every building, since
							// getDefaultLevelKey ignores the level passed to it.
							fragment.buildingNames[i] = bu.getString("name");

							// Set icon resource id
							building.setIconResId(fragment.getIconResId("3",
									bu.getString("name")));

							// Check if building is already built and set
							// upgrade link
							// or build link
							if (bu.has("building_level")) {
								// Set has level link
								building.setIsBuilt(true);
								// A building with a level starts with the producing, max-level and
								// next flags cleared; the status checks further down set them
								// again for known statuses.
								building.setIsProducing(false);
								building.setIsMaxLevel(false);
								building.setHasNext(false);

								// Extract building level
								building.setBuildingLevel(bu.getString("building_level"));

								// Check if building can be upgraded
								if (bu.has("nextinfo")) {
									// A "nextinfo" key sets the demolish flag and its absence
									// clears it; every later status branch except "can build"
									// clears it again.
									building.setCanDemolish(true);
								} else {
									building.setCanDemolish(false);
								}
								
								// Extract building extras
								if (bu.has("extra")) {
									JSONArray extras = bu.getJSONArray("extra");
									
									// Store extras
									if (extras.length() > 0) {
										
										// Set has extra link
										building.setCanUpgrade(true);
										// A new list for each building with extras, so one
										// building's extras never land in another's list; the
										// field ends up pointing at the last such list.
										fragment.buildingExtras = new ArrayList();
										
										for (int j = 0; j < extras.length(); j++) {
											BuildingData extra = new BuildingData();
											JSONObject extraJson = extras.getJSONObject(j);
											extra.setTitle(extraJson.getString("name_i18n"));

											// Check whether the extra is under
											// construction
											if (extraJson.has("status")) {
												// This first pass over the status sets preliminary
												// flags and stores the status. The level checks
												// below overwrite several of these flags. Only an
												// "in_build" or "in_progress" status requires
												// built_time.
												String extraStatus = extraJson.getString("status");
												extra.setStatus(extraStatus);
												if (extraStatus.equals("in_build")) {
													extra.setFinished(false);
													extra.setEnabled(false);
													extra.setAvailable(false);
													extra.setLocked(false);
													extra.setVisible(true);
													extra.setBuiltTime(extraJson
															.getLong("built_time"));
												} else if (extraStatus.equals("in_progress")) {
													extra.setAvailable(false);
													extra.setFinished(false);
													extra.setLocked(true);
													extra.setVisible(false);
													extra.setBuiltTime(extraJson
															.getLong("built_time"));
												}
												else {
													extra.setLocked(false);
													extra.setVisible(false);
												}
											} else {
												extra.setLocked(false);
												extra.setVisible(false);
											}
											// Check level of the extra
											if (extraJson.getInt("building_extra_level") > 0) {
												
												// Above level 0, a missing status reads as "".
												String extraStatus = extraJson.optString("status");
												
												// Set extra level
												extra.setEnabled(true);
												// building_extra_level is required, since getInt
												// throws when it is missing. Levels above zero
												// always end enabled and unfinished, with a name and
												// level set, and the true available flag set below
												// is later replaced by the nextinfo check. Example:
												// level 2 with status "in_build" ends visible and
												// unlocked, with its built_time.
												extra.setFinished(false);
												
												if (extraStatus.equals("in_build")) {
													extra.setFinished(false);
													extra.setAvailable(false);
													extra.setVisible(true);
													extra.setLocked(false);
													extra.setBuiltTime(extraJson.getLong("built_time"));
												} else if (extraStatus.equals("in_progress")) {
													extra.setAvailable(false);
													extra.setFinished(false);
													extra.setLocked(true);
													extra.setVisible(false);
													extra.setBuiltTime(extraJson.getLong("built_time"));
												}
												else { 
													extra.setLocked(false);
												}
												
												extra.setBuildingExtraLevel(extraJson.getString("building_extra_level"));
												extra.setName(extraJson.getString("extra_name"));
												extra.setEnabled(true);
												extra.setAvailable(true);												
											}
											else if (extraJson.getInt("building_extra_level") == 0){
												
												// Check whether the extra is under
												// construction
												if (extraJson.has("status")) {
													String extraStatus = extraJson.getString("status");
													extra.setStatus(extraStatus);
													if (extraStatus.equals("in_build")) {
														extra.setFinished(false);
														extra.setEnabled(false);
														extra.setAvailable(false);
														extra.setLocked(false);
														extra.setVisible(true);
														extra.setBuiltTime(extraJson
																.getLong("built_time"));
													} else if (extraStatus.equals("in_progress")) {
														extra.setAvailable(false);
														extra.setFinished(false);
														extra.setLocked(true);
														extra.setVisible(false);
														extra.setBuiltTime(extraJson
																.getLong("built_time"));
													}
													else {
														extra.setLocked(false);
													}
												}
												
												// Set status
												extra.setAvailable(false);
												// Level-zero extras always end disabled, finished
												// and unlocked, overriding any lock set above for an
												// "in_progress" status.
												extra.setEnabled(false);
												extra.setFinished(true);
												extra.setLocked(false);
												
												// Extra name comes from info or nextinfo
												if (extraJson.has("info"))
													extra.setName(extraJson.getJSONObject("info").getString("extra_name"));
												else if (extraJson.has("nextinfo"))
													extra.setName(extraJson.getJSONObject("nextinfo").getString("extra_name"));
											    
												// Info is checked before nextinfo; with neither, the
												// extra keeps no name. The level is stored as text,
												// here "0".
												extra.setBuildingExtraLevel(extraJson.getString("building_extra_level"));
											}
											
											// Check if can upgrade
											if (extraJson.has("nextinfo")){
												// This check runs last and decides the final
												// available flag of every extra: nextinfo present
												// gives true, absent gives false. An extra with a
												// negative level skips both level branches and keeps
												// only the first-pass flags, with no name or level.
												extra.setAvailable(true);
											}
											else extra.setAvailable(false);
											
											fragment.buildingExtras.add(extra);
										}
										// Save extras in building object
										building.setBuildingExtras(fragment.buildingExtras);
									} else {
										building.setCanUpgrade(false);
									}
								} else {
									building.setCanUpgrade(false);
								}

								// Check building status
								String bStatus = bu.getString("status");
								// status is required for every built building. The two build
								// checks are independent ifs, and the construction checks form
								// their own chain; any other status leaves the flags set above.
								building.setStatus(bStatus);

								// Building cannot be built
								if (bStatus.equals("can not build")) {
									building.setIsProducing(false);
									building.setCanDemolish(false);
									building.setHasNext(false);
									building.setIsMaxLevel(false);

									// Prerequisites are copied only when present; "name_i18n" and
									// "prerequire_data" are then both required, and each data
									// entry is read as a string.
									if (bu.has("prerequire")) {
										building.setPrerequireTitle((bu
												.getJSONObject("prerequire")
												.getString("name_i18n")));
										JSONArray prereqs = bu
												.getJSONObject("prerequire")
												.getJSONArray("prerequire_data");
										String[] pre = new String[prereqs
												.length()];
										for (int j = 0; j < pre.length; j++) {
											pre[j] = prereqs.getString(j);
										}
										building.setPrerequireData(pre);
									}
								}
								// Building can be built
								if (bStatus.equals("can build")) {
									// A buildable building is marked producing; the demolish flag
									// keeps the value set from nextinfo.
									building.setIsProducing(true);
									building.setHasNext(false);
									building.setIsMaxLevel(false);
									if (bu.has("prerequire")) {
										building.setPrerequireTitle((bu
												.getJSONObject("prerequire")
												.getString("name_i18n")));
										JSONArray prereqs = bu
												.getJSONObject("prerequire")
												.getJSONArray("prerequire_data");
										String[] pre = new String[prereqs
												.length()];
										for (int j = 0; j < pre.length; j++) {
											pre[j] = prereqs.getString(j);
										}
										building.setPrerequireData(pre);
									}
								}
								// Building is under construction
								if (bStatus.equals("in_build")) {
									building.setIsProducing(false);
									building.setCanDemolish(false);
									// Under construction counts as max level here, and the finish
									// time comes from built_time.
									building.setIsMaxLevel(true);
									building.setHasNext(false);
									building.setBuiltTime(bu.getLong("built_time"));
								}
								// Building is being upgraded
								else if (bStatus.equals("in_progress")) {
									building.setCanDemolish(false);
									building.setIsProducing(false);
									// An upgrade in progress sets the next flag and also needs
									// built_time.
									building.setHasNext(true);
									building.setIsMaxLevel(false);
									building.setBuiltTime(bu.getLong("built_time"));
								}

							} else if (!bu.has("building_level")) {
								// Unbuilt buildings cannot be demolished or upgraded, and unlike
								// built ones they read no built_time for the construction
								// statuses.
								building.setIsBuilt(false);
								building.setCanDemolish(false);
								building.setCanUpgrade(false);

								// Check building status
								String bStatus = bu.getString("status");
								building.setStatus(bStatus);

								// Building cannot be built
								if (bStatus.equals("can not build")) {
									building.setIsProducing(false);
									building.setCanDemolish(false);
									building.setHasNext(false);
									building.setIsMaxLevel(false);

									if (bu.has("prerequire")) {
										building.setPrerequireTitle((bu
												.getJSONObject("prerequire")
												.getString("name_i18n")));
										JSONArray prereqs = bu
												.getJSONObject("prerequire")
												.getJSONArray("prerequire_data");
										String[] pre = new String[prereqs
												.length()];
										for (int j = 0; j < pre.length; j++) {
											pre[j] = prereqs.getString(j);
										}
										building.setPrerequireData(pre);
									}
								}
								// Building can be built
								if (bStatus.equals("can build")) {
									building.setIsProducing(true);
									building.setHasNext(false);
									building.setIsMaxLevel(false);
									if (bu.has("prerequire")) {
										building.setPrerequireTitle((bu
												.getJSONObject("prerequire")
												.getString("name_i18n")));
										JSONArray prereqs = bu
												.getJSONObject("prerequire")
												.getJSONArray("prerequire_data");
										String[] pre = new String[prereqs
												.length()];
										for (int j = 0; j < pre.length; j++) {
											pre[j] = prereqs.getString(j);
										}
										building.setPrerequireData(pre);
									}
								}
								// Building is under construction
								if (bStatus.equals("in_build")) {
									building.setIsProducing(false);
									building.setCanDemolish(false);
									building.setIsMaxLevel(true);
									building.setHasNext(false);
								}
								// Building is being upgraded
								else if (bStatus.equals("in_progress")) {
									building.setCanDemolish(false);
									building.setIsProducing(false);
									building.setHasNext(true);
									building.setIsMaxLevel(false);
								}
							}

							fragment.buildings.add(building);

						}

						// The still-encrypted body is cached once parsing succeeded, so readers
						// must decrypt it with the sign key.
						fragment.cachePrefs
								.edit()
								.putString(
										fragment.serverName + fragment.cityId
												+ "LastResponse",
										buildingJson).commit();

						// The loading dialog is closed on this success path and on parse failures.
						if (fragment.loadingDialog != null)
							fragment.loadingDialog.dismiss();

						// Adapter and list changes must happen on the UI thread, so the update is
						// posted there.
						fragment.getActivity().runOnUiThread(new UpdateListRunnable(this));

						return null;

					} else {
						// The server's message is shown as is; the dialog's button finishes the
						// activity.
						fragment.getActivity().runOnUiThread(new ErrorDialogRunnable(this, serverResult));
					}

				} else {
					// Any status other than 200 goes to a dialog that shows the code and then
					// finishes the activity.
					fragment.getActivity().runOnUiThread(new ServerErrorRunnable(this, status_code));
				}
			}
		
		} catch (ClientProtocolException e) {
			// Protocol failures end silently, with no dialog.
			return null;
		} catch (ConnectTimeoutException e){
			// Caught ahead of IOException, its superclass. A connect timeout or other I/O failure
			// offers a retry.
			fragment.getActivity().runOnUiThread(new RetryRunnable(this));
		} catch (IOException e) {
			// Any other I/O failure gets the same retry offer.
			fragment.getActivity().runOnUiThread(new RetryRunnable(this));
			return null;
		} catch (Exception e) {
			// This includes JSONException from missing fields, which is printed and shown.
			e.printStackTrace();
			if (fragment.loadingDialog != null)
				fragment.loadingDialog.dismiss();
			fragment.getActivity().runOnUiThread(new ErrorDialogRunnable(this, e.toString()));
			return null;
		}

		// Reached after a null response, a status other than 200, a result other than "No", or a
		// connect timeout; a null response posts no runnable and leaves the loading dialog
		// showing.
		return null;
	}
}
