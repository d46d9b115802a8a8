/*
 * Loads the city's resources and armies with a resourcesAndArmies JSON-RPC call on a background
 * thread and turns them into ResourceItem rows on the defense-equipment activity. It encrypts,
 * posts and decrypts like the other academy tasks, using the activity's sValue, serverUrl and
 * tValue. The rows follow RequestTemplates.unitNames index by index, and the finished list goes to
 * ResourcesLoadedRunnable on the UI thread. Error replies, non-200 statuses and unexpected
 * exceptions post an error dialog, while network failures post a retry runnable.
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

@SuppressLint("DefaultLocale")
class LoadResourcesTask extends AsyncTask<Void, Void, Void> {
    /**
     * Provides the request parameters and receives the rows in its researchList field.
     */
    final AcademyResearchDefenseEquipmentActivity activity;

    LoadResourcesTask(final AcademyResearchDefenseEquipmentActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    protected Void loadResources(final Void... params) {
        final String request = String.format(
                "{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
                this.activity.cityId);
        try {
            String encryptedRequest = RequestCipher.encrypt(request, this.activity.sValue);
            HttpResponse httpResponse = ApiClient.postApiV2(this.activity.serverUrl
                            + "devices_webservice.php?token=" + this.activity.tValue, encryptedRequest,
                    this.activity);
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String responseBody = RequestCipher.decrypt(EntityUtils.toString(httpResponse
                            .getEntity()), this.activity.sValue);
                    String errorMessage = ResponseErrorParser.parseResultMessage(responseBody);
                    if (errorMessage.equals("No")) {
                        // Both result levels must exist; the reply's content sits in
                        // result.result.
                        JSONObject result = new JSONObject(responseBody).getJSONObject(
                                "result").getJSONObject("result");
                        // The list is replaced before parsing, so a failure partway through leaves
                        // a partial list on the activity.
                        this.activity.researchList = new ArrayList<>();
                        // Adding one row for every unitNames entry, blanks included, keeps each
                        // row's position equal to its unitNames index.
                        for (int j = 0; j < RequestTemplates.unitNames.length; j++) {
                            ResourceItem item = new ResourceItem();
                            JSONObject unit = null;
                            // indices 1..5 are resources, 7 and above are armies; 0 and 6 stay empty
                            if (j <= 5 && j != 0)
                                unit = result.getJSONObject("resources")
                                        .getJSONObject(RequestTemplates.unitNames[j].toString());
                            if (j >= 7) {
                                // armies is a list of {name, count, name_i18n}; the unit's entry is the one with its name
                                JSONArray armies = result.getJSONArray("armies");
                                // If several army entries share the name, the last one wins. If
                                // none matches, unit stays null and the getString below throws,
                                // which ends in the generic error dialog.
                                for (int k = 0; k < armies.length(); k++)
                                    if (armies.getJSONObject(k).getString("name").equals(RequestTemplates.unitNames[j]))
                                        unit = armies.getJSONObject(k);
                            }
                            // Rows 0 and 6 are added with no name, count or key set.
                            if ((j != 6) && (j != 0)) {
                                String name = unit.getString("name_i18n");
                                String count = unit.getString("count");
                                item.setName(name);
                                item.setCount(count);
                                // The key is the unit name lowercased in the default locale, e.g.
                                // "ABC" becomes "abc".
                                item.setKey(RequestTemplates.unitNames[j].toString().toLowerCase());
                            }
                            this.activity.researchList.add(item);
                        }
                        this.activity
                                .runOnUiThread(new ResourcesLoadedRunnable(this));
                    } else {
                        this.activity
                                .runOnUiThread(new ResourcesErrorRunnable(this, errorMessage));
                    }
                } else {
                    this.activity.runOnUiThread(new ResourcesServerErrorRunnable(this, statusCode));
                }
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException and ConnectTimeoutException both subclass IOException, so
            // their catches must precede the IOException catch.
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
        } catch (ConnectTimeoutException e) {

            // A connect timeout, a protocol error or another IO error leads to a retry.
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
            return null;
        } catch (IOException e) {
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the research loader, this loader shows unexpected failures to the user;
            // String.valueOf turns a null exception message into the text "null".
            this.activity.runOnUiThread(new ResourcesErrorRunnable(this,
                    String.valueOf(e.getMessage())));
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void[] objects) {
        return loadResources(objects);
    }
}
