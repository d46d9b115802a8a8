/*
 * Sends a buildingUpgrade request for one building on a background thread, using the fragment's
 * city, server URL and keys, and sends the outcome to the UI thread. Result code "0" flags the
 * city for refresh and shows the success result. Any other code builds a message, possibly from a
 * time template, for ShowUpgradeMessageRunnable2. A server error, an HTTP error, a connect timeout
 * and other I/O or JSON failures each go to their own runnable.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class UpgradeBuildingTask2 extends AsyncTask<Void, Void, Void> {
    /**
     * Stored so that retries can resend the request for the same building.
     */
    String buildingName;
    final BuildingDetailFragment owner;
    /**
     * Filled on the failure paths before ShowUpgradeMessageRunnable2 is posted.
     */
    String message = null;
    String title = "خطا";

    UpgradeBuildingTask2(BuildingDetailFragment fragment, String BuildingName) {
        this.owner = fragment;
        this.buildingName = BuildingName;
    }

    protected Void upgradeBuilding(Void... params) {
        // extra_name is always sent as an empty string from here.
        String jsonString = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}", new Object[]{owner.cityId, this.buildingName, ""});
        try {
            HttpResponse response = ApiClient.postApiV2(owner.serverUrl + "devices_webservice.php?token=" + owner.tValue, RequestCipher.encrypt(jsonString, owner.sValue), owner.getActivity());
            if (response != null) {
                int sc = response.getStatusLine().getStatusCode();
                if (sc == 200) {
                    String resp = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), owner.sValue);
                    final String error = ResponseErrorParser.parseResultMessage(resp);
                    if (error.equals("No")) {
                        JSONObject json = new JSONObject(resp);
                        // Code "0" means success; refreshNeeded is set both on the fragment and in
                        // prefs, so the flag persists beyond this fragment.
                        if (json.getJSONObject("result").getString("code").equals("0")) {
                            owner.refreshNeeded = 1;
                            owner.prefs.edit().putInt("RefreshNeeded", 1).commit();
                            final JSONObject upgradeResult = json.getJSONObject("result").getJSONObject("result");
                            owner.getActivity().runOnUiThread(new ShowUpgradeResultRunnable(this, upgradeResult));
                        } else {
                            // The raw text is searched for "translate" before parsing; if the word
                            // appears but message lacks that key, message keeps its earlier value,
                            // which is null on a first run.
                            if (resp.contains("translate")) {
                                // The message is a format template filled with the remaining seconds as hh:mm:ss
                                JSONObject errorJson = new JSONObject(resp);
                                if (errorJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
                                    String beforString = errorJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
                                    int totalSec = errorJson.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
                                    // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds,
                                    // formatted as 01:02:05.
                                    int hours = totalSec / 3600;
                                    int minutes = (totalSec % 3600) / 60;
                                    int secs = totalSec % 60;
                                    // The template needs one %s-style slot to take the time
                                    // string.
                                    this.message = String.format(beforString, new Object[]{String.format("%1$02d", new Object[]{Integer.valueOf(hours)}) + ":" + String.format("%1$02d", new Object[]{Integer.valueOf(minutes)}) + ":" + String.format("%1$02d", new Object[]{Integer.valueOf(secs)})});
                                }
                            } else {
                                // Without a template, the message is read as a plain string.
                                this.message = json.getJSONObject("result").getJSONObject("result").getString("message");
                            }
                            owner.getActivity().runOnUiThread(new ShowUpgradeMessageRunnable2(this));
                        }
                    } else {
                        owner.getActivity().runOnUiThread(new ShowUpgradeErrorRunnable2(this, error));
                    }
                } else {
                    // A non-200 status goes to a separate dialog that shows the code.
                    owner.getActivity().runOnUiThread(new ShowUpgradeStatusErrorRunnable2(this, sc));
                }
            }
            return null;
        } catch (JSONException e) {
            // A JSON error shows the exception text in the message dialog.
            e.printStackTrace();
            this.message = e.toString();
            owner.getActivity().runOnUiThread(new ShowUpgradeMessageRunnable2(this));
            return null;
        } catch (ConnectTimeoutException e) {
            // Only connect timeouts lead to a retry. Other read failures show the message dialog
            // under the default title.
            owner.getActivity().runOnUiThread(new RetryUpgradeRunnable2(this));
            return null;
        } catch (IOException e) {
            this.message = e.toString();
            owner.getActivity().runOnUiThread(new ShowUpgradeMessageRunnable2(this));
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
        // AsyncTask entry point; it delegates to upgradeBuilding.
        return upgradeBuilding(params);
    }
}
