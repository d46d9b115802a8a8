/*
 * Loads a city's resources and armies in the background and turns them into ResourceItem rows for
 * the activity's list. The request is a JSON-RPC call encrypted with activity.sValue and posted
 * with activity.tValue as the token, and the reply is decrypted with the same value. On success
 * researchList is rebuilt and UpdateAdapterRunnable installs it. Server errors and non-200
 * statuses show dialogs whose button finishes the activity, while network failures go to
 * RetryLoadRunnable. All UI work is posted through runOnUiThread because this code runs off the
 * main thread.
 */
package elvaVex.KingsEraMobile.Academy;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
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

class ResearchEquipmentLoadTask extends AsyncTask<Void, Void, Void> {
    /**
     * The activity supplies cityId, serverUrl, sValue and tValue and receives researchList. Its
     * currentIndex counts retries for RetryLoadRunnable.
     */
    final AcademyResearchAttackEquipmentActivity activity;

    ResearchEquipmentLoadTask(AcademyResearchAttackEquipmentActivity parent) {
        this.activity = parent;
    }

    protected Void loadResourcesAndArmies(Void... params) {
        @SuppressLint("DefaultLocale") String requestString = String
                .format(
                        "{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
                        activity.cityId);
        try {
            final String payloadLoad = RequestCipher.encrypt(requestString, activity.sValue);
            String endpointLoad = activity.serverUrl + "devices_webservice.php?token=" + activity.tValue;
            HttpResponse responseLoad = ApiClient.postApiV2(endpointLoad, payloadLoad, activity);
            // A null response falls through with no dialog and no retry, so the list and the
            // refresh state stay as they were.
            if (responseLoad != null) {
                int statusLoad = responseLoad.getStatusLine().getStatusCode();
                if (statusLoad == 200) {
                    String bodyLoad = EntityUtils.toString(responseLoad.getEntity());
                    String decryptedLoad = RequestCipher.decrypt(bodyLoad, activity.sValue);
                    // Only the result message "No" leads to reading the reply as data. Any other
                    // value is shown as the error text.
                    String resultLoad = ResponseErrorParser.parseResultMessage(decryptedLoad);
                    if (resultLoad.equals("No")) {
                        JSONObject root = new JSONObject(decryptedLoad);
                        JSONObject resultObj = root.getJSONObject("result");
                        JSONObject dataObj = resultObj.getJSONObject("result");
                        activity.researchList = new ArrayList<ResourceItem>();
                        // One item is added per unit name, in the same order, so list positions
                        // match RequestTemplates.unitNames indices. Indices 0 and 6 stay empty
                        // ResourceItems, at the positions ResourceAdapter2 draws as section
                        // headers. Indices 1 to 5 come from the resources object keyed by unit
                        // name, and 7 onward from the armies array. For example, i = 3 reads
                        // resources, i = 6 reads nothing and i = 8 scans armies.
                        for (int i = 0; i < RequestTemplates.unitNames.length; i++) {
                            ResourceItem sourceItem = new ResourceItem();
                            JSONObject node = null;
                            if (i <= 5 && i != 0) {
                                JSONObject resources = dataObj.getJSONObject("resources");
                                node = resources.getJSONObject(RequestTemplates.unitNames[i].toString());
                            }
                            if (i >= 7) {
                                // armies is a list of {name, count, name_i18n}; the unit's entry is the one with its name
                                JSONArray armies = dataObj.getJSONArray("armies");
                                // If several entries match, the last one wins. If none match, node
                                // stays null and the getString call below throws, ending in the
                                // generic error dialog.
                                for (int k = 0; k < armies.length(); k++)
                                    if (armies.getJSONObject(k).getString("name").equals(RequestTemplates.unitNames[i]))
                                        node = armies.getJSONObject(k);
                            }

                            // Name, count and lowercased key are set only for non-header indices.
                            // A missing key makes the JSON getters throw and also ends in the
                            // generic error dialog.
                            if (i != 6 && i != 0) {
                                String name_i18n = node.getString("name_i18n");
                                String count = node.getString("count");
                                sourceItem.setName(name_i18n);
                                sourceItem.setCount(count);
                                sourceItem.setKey(RequestTemplates.unitNames[i].toString().toLowerCase());
                            }
                            activity.researchList.add(sourceItem);
                        }
                        activity.runOnUiThread(new UpdateAdapterRunnable(this));
                        return null;
                    } else {
                        activity.runOnUiThread(new ErrorDialogRunnable(this, resultLoad));
                    }
                } else {
                    activity.runOnUiThread(new HttpErrorDialogRunnable(this, statusLoad));
                }
            }
        } catch (ClientProtocolException e) {
            // RetryLoadRunnable starts a fresh task while activity.currentIndex is below 2, then
            // asks the user instead.
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (ConnectTimeoutException cte) {
            // Connect timeouts, protocol and other IO errors lead to a retry; other errors show
            // an error dialog.
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (IOException e) {
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (Exception e) {
            // Any other failure, including JSON errors and a null node, is logged and its toString
            // shown as the dialog message.
            e.printStackTrace();
            activity.runOnUiThread(new ErrorDialogRunnable(this, e.toString()));
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs off the main thread. Because onPreExecute is empty, this task shows no progress UI of
     * its own.
     */
    @Override
    protected Void doInBackground(Void... params) {
        return loadResourcesAndArmies(params);
    }
}
