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

/**
 * Fetches the city's resources and armies and fills researchList with one ResourceItem per
 * unitNames entry.
 */
@SuppressLint("DefaultLocale")
class LoadResourcesTask extends AsyncTask<Void, Void, Void> {
    final AcademyResearchDefenseEquipmentActivity activity;

    LoadResourcesTask(final AcademyResearchDefenseEquipmentActivity paramAcademyResearchDefenseEquipmentActivity) {
        this.activity = paramAcademyResearchDefenseEquipmentActivity;
    }

    @SuppressLint("DefaultLocale")
    protected Void loadResources(final Void... paramVarArgs) {
        // cityId is placed inside quotes, so the server always receives it as a JSON string.
        final String localString1 = String.format(
                "{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
                this.activity.cityId);
        try {
            // The request is encrypted with sValue, and the reply is decrypted with the same
            // value.
            String str = RequestCipher.encrypt(localString1, this.activity.sValue);
            HttpResponse localHttpResponse = ApiClient.postApiV2(this.activity.serverUrl
                            + "devices_webservice.php?token=" + this.activity.tValue, str,
                    this.activity);
            // A null response posts nothing to the UI thread, so the screen gets no callback at
            // all.
            if (localHttpResponse != null) {
                int i = localHttpResponse.getStatusLine().getStatusCode();
                if (i == 200) {
                    String localString2 = RequestCipher.decrypt(EntityUtils.toString(localHttpResponse
                            .getEntity()), this.activity.sValue);
                    String localString3 = ResponseErrorParser.parseResultMessage(localString2);
                    // "No" from parseResultMessage means no error. Any other value is shown to the
                    // user as the error text.
                    if (localString3.equals("No")) {
                        JSONObject localJSONObject = new JSONObject(localString2).getJSONObject(
                                "result").getJSONObject("result");
                        this.activity.researchList = new ArrayList<>();
                        // The list length always equals unitNames.length, so list positions match
                        // unitNames indexes.
                        for (int j = 0; j < RequestTemplates.unitNames.length; j++) {
                            ResourceItem localResourceItem = new ResourceItem();
                            JSONObject localObject = null;
                            // indices 1..5 are resources, 7 and above are armies; 0 and 6 stay empty
                            if (j <= 5 && j != 0)
                                localObject = localJSONObject.getJSONObject("resources")
                                        .getJSONObject(RequestTemplates.unitNames[j].toString());
                            if (j >= 7) {
                                // armies is a list of {name, count, name_i18n}; the unit's entry is the one with its name
                                JSONArray armies = localJSONObject.getJSONArray("armies");
                                for (int k = 0; k < armies.length(); k++)
                                    if (armies.getJSONObject(k).getString("name").equals(RequestTemplates.unitNames[j]))
                                        localObject = armies.getJSONObject(k);
                            }
                            // Indexes 0 and 6 are added as empty items so the positions after them
                            // stay aligned.
                            if ((j != 6) && (j != 0)) {
                                String str2 = localObject.getString("name_i18n");
                                String str3 = localObject.getString("count");
                                localResourceItem.setName(str2);
                                localResourceItem.setCount(str3);
                                // Keys are lowercased with the default locale, which is why the
                                // DefaultLocale lint check is suppressed.
                                localResourceItem.setKey(RequestTemplates.unitNames[j].toString().toLowerCase());
                            }
                            this.activity.researchList.add(localResourceItem);
                        }
                        // The adapter is replaced on the UI thread because views may only be
                        // touched there.
                        this.activity
                                .runOnUiThread(new ResourcesLoadedRunnable(this));
                    } else {
                        this.activity
                                .runOnUiThread(new ResourcesErrorRunnable(this, localString3));
                    }
                } else {
                    // Any status other than 200 is reported with its numeric code.
                    this.activity.runOnUiThread(new ResourcesServerErrorRunnable(this, i));
                }
            }
        } catch (ClientProtocolException localClientProtocolException) {
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
        } catch (ConnectTimeoutException localConnectTimeoutException) {

            // A connect timeout, a protocol error or another IO error leads to a retry.
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
            return null;
        } catch (IOException localIOException) {
            this.activity.runOnUiThread(new LoadResourcesRetryRunnable(this));
        } catch (Exception localException3) {
            localException3.printStackTrace();
            this.activity.runOnUiThread(new ResourcesErrorRunnable(this,
                    String.valueOf(localException3.getMessage())));
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    /**
     * Runs off the UI thread, so loadResources must not touch views directly.
     */
    @Override
    protected Void doInBackground(Void[] objects) {
        return loadResources(objects);
    }
}
