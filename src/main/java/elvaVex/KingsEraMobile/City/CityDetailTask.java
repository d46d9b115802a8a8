/*
 * Runs the cityDetail request off the UI thread for one CityViewActivity and copies the reply into
 * that activity's fields. The body is encrypted with the activity's session token and posted
 * through ApiClient. A 200 reply is decrypted with the same token before ResponseErrorParser
 * checks it. On success the task fills five campaign strings and cityList, then posts
 * UpdateDetailLabelsRunnable and SetAdapterRunnable to the UI thread. An error result, a non-200
 * status or an I/O error posts an error or retry runnable instead. All state passes through the
 * shared activity, so the runnables read what this task wrote.
 */
package elvaVex.KingsEraMobile.City;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityDetailTask extends AsyncTask<Void, Void, Void> {

    // ─── Fetches city detail info (campaign counts, resources, troops) ───
    final CityViewActivity activity;

    CityDetailTask(CityViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... values) {
        // String.format inserts cityId as a JSON string value, e.g. cityId 42 gives params
        // {"cityId":"42"}.
        String requestBody = String.format(
                "{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}",
                activity.cityId);
        try {
            try {
                // The same sessionToken encrypts this body and decrypts the reply, while the URL
                // carries the separate authToken as a query parameter.
                String encrypted = RequestCipher.encrypt(requestBody, activity.sessionToken);
                HttpResponse response = ApiClient.postApiV2(
                    activity.serverUrl + "devices_webservice.php?token=" + activity.authToken,
                    encrypted, activity);
                if (response != null) {
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        String responseBody = EntityUtils.toString(response.getEntity());
                        String decrypted = RequestCipher.decrypt(responseBody, activity.sessionToken);
                        String resultMessage = ResponseErrorParser.parseResultMessage(decrypted);
                        // "No" from parseResultMessage marks a reply without an error; any other
                        // text is shown to the user as the dialog message.
                        if (resultMessage.equals("No")) {
                            // The payload is nested twice under "result"; getJSONObject throws if
                            // either level is missing.
                            JSONObject result = new JSONObject(decrypted)
                                .getJSONObject("result").getJSONObject("result");
                            // Keys and fields pair as attacks→cityOwner, protect→cityAlliance,
                            // return→cityRegion, and the two *_to_this_city counts→cityPopulation
                            // and cityPosition; UpdateDetailLabelsRunnable reads them back in this
                            // pairing.
                            activity.cityOwner = result.getJSONObject("campaignDetail").getString("attacks");
                            activity.cityAlliance = result.getJSONObject("campaignDetail").getString("protect");
                            activity.cityRegion = result.getJSONObject("campaignDetail").getString("return");
                            activity.cityPopulation = result.getJSONObject("campaignDetail").getString("attacks_to_this_city");
                            activity.cityPosition = result.getJSONObject("campaignDetail").getString("protects_to_this_city");

                            // Labels are posted before the list is built, so they update even if
                            // parsing the rows below throws.
                            activity.runOnUiThread(new UpdateDetailLabelsRunnable(this));

                            // A fresh list replaces the old one, so a refresh never appends to
                            // earlier rows.
                            activity.cityList = new ArrayList<ResourceItem>();
                            // Builds one item per unitNames entry so index and list position
                            // match: 0 and 6 stay empty ResourceItems for the two header rows that
                            // ResourceListAdapter draws, 1 to 5 come from resources, and 7 onward
                            // from armyCount.
                            for (int i = 0; i < RequestTemplates.unitNames.length; i++) {
                                ResourceItem resourceItem = new ResourceItem();
                                JSONObject unitInfo = null;
                                // For example, i = 3 reads resources[unitNames[3]], while i = 0
                                // reads nothing.
                                if (i <= 5 && i != 0) {
                                    unitInfo = result.getJSONObject("resources")
                                        .getJSONObject(RequestTemplates.unitNames[i].toString());
                                }
                                if (i >= 7) {
                                    unitInfo = result.getJSONObject("armyCount")
                                        .getJSONObject(RequestTemplates.unitNames[i].toString());
                                }
                                // unitInfo stays null only for i 0 and 6, which this check skips;
                                // the lower-cased key later picks the row icon through
                                // getDrawableResId.
                                if (i != 6 && i != 0) {
                                    String resourceName = unitInfo.getString("name_i18n");
                                    String resourceCount = unitInfo.getString("count");
                                    resourceItem.setName(resourceName);
                                    resourceItem.setCount(resourceCount);
                                    resourceItem.setKey(RequestTemplates.unitNames[i].toString().toLowerCase());
                                }
                                activity.cityList.add(resourceItem);
                            }
                            // The adapter is set on the UI thread, and that runnable also ends the
                            // pull-to-refresh.
                            activity.runOnUiThread(new SetAdapterRunnable(this));
                            if (activity.loadingDialog != null) {
                                activity.loadingDialog.dismiss();
                            }
                            return null;
                        } else {
                            activity.runOnUiThread(new ShowErrorDialogRunnable(this, resultMessage));
                        }
                    } else {
                        // Non-200 statuses show the code; a null response posts nothing.
                        activity.runOnUiThread(new ShowStatusErrorRunnable2(this, statusCode));
                    }
                }
            } catch (ClientProtocolException e) {
                // Protocol error — shown in the error dialog.
                activity.runOnUiThread(new ShowErrorDialogRunnable(this, e.toString()));
            }
        } catch (ConnectTimeoutException e) {
            // Timeouts retry through RetryConnectionRunnable. Other I/O errors show the error
            // dialog, and anything else is only printed.
            activity.runOnUiThread(new RetryConnectionRunnable(this));
        } catch (IOException e) {
            // Network error — shown in the error dialog.
            activity.runOnUiThread(new ShowErrorDialogRunnable(this, e.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Void result is not used by any code shown here.
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Called before doInBackground — no pre-task setup needed.
    }
}
