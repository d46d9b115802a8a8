/*
 * Fetches one building's details from the encrypted JSON-RPC endpoint on a background thread and
 * copies the parsed fields into the owning BuildingDetailFragment. The request uses the fragment's
 * cityId and buildingName, is encrypted with sValue and is posted with tValue as the token; the
 * reply is decrypted with the same key. On success the raw reply is cached in cachePrefs, fields
 * are written to the fragment, and a fixed sequence of runnables is posted to the UI thread to
 * redraw it. A server-reported error, a non-200 status and a thrown exception each lead to their
 * own UI runnable.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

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
import elvaVex.KingsEraMobile.Building.OperationItem;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class LoadBuildingDetailsTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies the request inputs and receives every parsed field; the posted UI runnables reach
     * the fragment through this reference.
     */
    final BuildingDetailFragment owner;

    LoadBuildingDetailsTask(BuildingDetailFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Runs on the background thread through doInBackground and returns null on every path, so
     * results reach the UI only through fields on owner and through posted runnables.
     */
    protected Void loadBuildingDetails(Void... params) {
        // Calls the JSON-RPC method buildingDetail with cityId and name, both sent as strings.
        String jsonString = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingDetail\",\"params\":{\"cityId\":\"%s\",\"name\":\"%s\"}}", new Object[]{owner.cityId, owner.buildingName});
        try {
            HttpResponse response = ApiClient.postApiV2(owner.serverUrl + "devices_webservice.php?token=" + owner.tValue, RequestCipher.encrypt(jsonString, owner.sValue), owner.getActivity());
            // A null response matches no branch and posts no runnable, so the UI stays as it was.
            if (response != null) {
                int sc = response.getStatusLine().getStatusCode();
                if (sc == 200) {
                    String respo = EntityUtils.toString(response.getEntity());
                    String resp = RequestCipher.decrypt(respo, owner.sValue);
                    // The code treats the literal "No" as success; any other value is handed to
                    // ErrorMessageRunnable as the text to show.
                    final String error = ResponseErrorParser.parseResultMessage(resp);
                    if (error.equals("No")) {
                        // Cache the raw (still encrypted) response for this city and building
                        owner.cachePrefs.edit().putString(owner.serverName + owner.cityId + BuildingsDetailesActivity.buildingName + "LastResponse", respo).commit();
                        // The payload sits two levels deep under result.result; a missing key
                        // throws JSONException, which the final catch turns into a retry.
                        JSONObject jsonObject = new JSONObject(resp).getJSONObject("result").getJSONObject("result");
                        owner.buildingTitle = jsonObject.getString("name_i18n");
                        owner.distributeResources = jsonObject.getInt("is_distribute_resources");
                        owner.buildingKey = jsonObject.getString("name");
                        owner.description = jsonObject.getString("description_i18n");
                        // The list is rebuilt on every load, so extras from an earlier response
                        // are not carried over.
                        owner.extraItems = new ArrayList();
                        int j;
                        if (jsonObject.has("extra")) {
                            JSONArray extras = jsonObject.getJSONArray("extra");
                            if (extras.length() != 0) {
                                // Each extra takes its key from extra_name, otherwise from
                                // nextinfo.extra_name, otherwise gets no name; status is optional,
                                // but a missing name_i18n throws.
                                for (j = 0; j < extras.length(); j++) {
                                    BuildingData extraItem = new BuildingData();
                                    if (extras.getJSONObject(j).has("extra_name")) {
                                        extraItem.setName(extras.getJSONObject(j).getString("extra_name"));
                                    } else if (extras.getJSONObject(j).has("nextinfo")) {
                                        extraItem.setName(extras.getJSONObject(j).getJSONObject("nextinfo").getString("extra_name"));
                                    }
                                    if (extras.getJSONObject(j).has("status")) {
                                        extraItem.setStatus(extras.getJSONObject(j).getString("status"));
                                    }
                                    extraItem.setTitle(extras.getJSONObject(j).getString("name_i18n"));
                                    // Only extras with a non-zero building_extra_level are kept,
                                    // and an entry without that key is dropped. Example: levels 0,
                                    // 2 and missing yield one item.
                                    if (extras.getJSONObject(j).has("building_extra_level") && extras.getJSONObject(j).getInt("building_extra_level") != 0) {
                                        owner.extraItems.add(extraItem);
                                    }
                                }
                            }
                        }
                        // If the production text is absent, the previous value on owner is left
                        // unchanged.
                        if (jsonObject.has("production_text_i18n")) {
                            owner.productionValue = jsonObject.getString("production_text_i18n");
                        }
                        owner.cropConsumption = jsonObject.getString("crop_consumption");
                        // operationItems and the operations view are refreshed only when the reply
                        // has an operators array; otherwise the earlier list stays.
                        if (jsonObject.has("operators")) {
                            JSONArray operators = jsonObject.getJSONArray("operators");
                            owner.operationItems = new ArrayList();
                            for (int jj = 0; jj < operators.length(); jj++) {
                                OperationItem opItem = new OperationItem();
                                JSONObject opObject = operators.getJSONObject(jj);
                                opItem.setAction(opObject.getString("name"));
                                opItem.setTitle(opObject.getString("name_i18n"));
                                owner.operationItems.add(opItem);
                            }
                            owner.getActivity().runOnUiThread(new UpdateBuildingViewRunnable(this));
                        }
                        // built_time is passed to the countdown as the remaining time; any other
                        // status shows the idle state.
                        if (jsonObject.getString("status").equals("in_progress")) {
                            long remained = jsonObject.getLong("built_time");
                            owner.getActivity().runOnUiThread(new ResumeCountdownRunnable(this, remained));
                        } else {
                            owner.getActivity().runOnUiThread(new ShowIdleStateRunnable(this));
                        }
                        // The level is assigned before UpdateHeaderRunnable is posted so the
                        // header sees it; runnables posted from this thread run on the UI thread
                        // in the order they were posted.
                        owner.buildingLevel = jsonObject.getString("building_level");
                        owner.getActivity().runOnUiThread(new UpdateHeaderRunnable(this));
                        // nextinfo holds the next level's costs and time; without it the status
                        // area is hidden instead of updated.
                        if (jsonObject.has("nextinfo")) {
                            JSONObject nextInfo = jsonObject.getJSONObject("nextinfo");
                            owner.ironPriceValue = nextInfo.getString("iron_price");
                            owner.woodPriceValue = nextInfo.getString("wood_price");
                            owner.stonePriceValue = nextInfo.getString("stone_price");
                            owner.cropPriceValue = nextInfo.getString("crop_price");
                            owner.nextCropConsumptionValue = nextInfo.getString("crop_consumption");
                            owner.nextTimeSeconds = nextInfo.getInt("time");
                            if (nextInfo.has("production_text_i18n")) {
                                owner.nextProductionText = nextInfo.getString("production_text_i18n");
                            }
                            owner.getActivity().runOnUiThread(new UpdateDetailsRunnable(this));
                        } else {
                            owner.getActivity().runOnUiThread(new HideStatusRunnable(this));
                        }
                        // Posted last, after every field above has been written.
                        owner.getActivity().runOnUiThread(new ShowDismissRunnable(this));
                    } else {
                        owner.getActivity().runOnUiThread(new ErrorMessageRunnable(this, error));
                    }
                } else {
                    // Any status other than 200, such as 500, goes to ErrorCodeRunnable together
                    // with the code.
                    owner.getActivity().runOnUiThread(new ErrorCodeRunnable(this, sc));
                }
            }
            return null;
        } catch (ClientProtocolException e) {
            owner.getActivity().runOnUiThread(new RetryRunnable(this));
            return null;
        } catch (ConnectTimeoutException e) {
            // Connect timeouts and other I/O failures lead to a retry path.
            owner.getActivity().runOnUiThread(new RetryRunnable(this));
            return null;
        } catch (IOException e) {
            owner.getActivity().runOnUiThread(new RetryRunnable(this));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            owner.getActivity().runOnUiThread(new RetryRunnable(this));
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        // AsyncTask entry point; it delegates so the request logic stays in one method.
        return loadBuildingDetails(params);
    }
}
