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

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

/**
 * Loads the city's research entries into researchList, then shows them through a new
 * AcademyResearchAdapter.
 */
class LoadResearchTask extends AsyncTask<Void, Void, Void> {
    final AcademyResearchActivity activity;

    LoadResearchTask(final AcademyResearchActivity paramAcademyResearchActivity) {
        this.activity = paramAcademyResearchActivity;
    }

    @SuppressLint("DefaultLocale")
    protected Void loadResearch(final Void... paramVarArgs) {

        // This is the same JSON-RPC envelope as the other calls, with cityId sent as a string.
        final String localString1 = String
                .format("{\"jsonrpc\":\"2.0\",\"method\":\"research\",\"params\":{\"cityId\":\"%s\"}}",
                        this.activity.cityId);
        try {
            String str = RequestCipher.encrypt(localString1, this.activity.sValue);
            HttpResponse localHttpResponse = ApiClient.postApiV2(
                    this.activity.serverUrl + "devices_webservice.php?token="
                            + this.activity.tValue, str, this.activity);

            // A null response produces no UI callback, and any progress dialog stays open.
            if (localHttpResponse != null) {
                int i = localHttpResponse.getStatusLine().getStatusCode();
                if (i == 200) {
                    String localString2 = RequestCipher.decrypt(
                            EntityUtils.toString(localHttpResponse.getEntity()),
                            this.activity.sValue);
                    String localString3 = ResponseErrorParser.parseResultMessage(localString2);
                    // "No" means the reply carries no error. Any other text is shown as the error
                    // message.
                    if (localString3.equals("No")) {
                        JSONObject localJSONObject = new JSONObject(localString2)
                                .getJSONObject("result");
                        // Here result.result is an array, one element per research entry.
                        JSONArray localJSONArray = localJSONObject.getJSONArray("result");
                        // The whole list is replaced, never appended to, so each reload starts
                        // empty.
                        this.activity.researchList = new ArrayList();

                        for (int j = 0; j < localJSONArray.length(); j++) {
                            ResearchItem localResearchItem = new ResearchItem();
                            JSONObject localJSONObject2 = localJSONArray.getJSONObject(j);

                            JSONArray localJSONArray2 = localJSONObject2
                                    .getJSONArray("prerequire");

                            // Prerequisites are copied in order. An empty JSON array gives an
                            // empty String array.
                            String[] arrayOfString = new String[localJSONArray2.length()];
                            for (int k = 0; k < localJSONArray2.length(); k++) {
                                arrayOfString[k] = localJSONArray2.getString(k);
                            }
                            // status is optional. A missing status or any value other than
                            // "in_progress" counts as not in progress.
                            if (localJSONObject2.has("status")) {
                                if (localJSONObject2.getString("status").equals("in_progress")) {
                                    // queue_free_time is read only for in-progress entries and is
                                    // required for them; otherwise it stays 0.
                                    localResearchItem.setQueueFreeTime(localJSONObject2
                                            .getInt("queue_free_time"));
                                    localResearchItem.setInProgress(Boolean.valueOf(true));
                                } else {
                                    localResearchItem.setInProgress(Boolean.valueOf(false));
                                }
                            } else {
                                localResearchItem.setInProgress(Boolean.valueOf(false));

                            }

                            localResearchItem.setPrerequirements(arrayOfString);
                            localResearchItem.setName(localJSONObject2.getString("name"));
                            localResearchItem.setWoodPrice(localJSONObject2.getString("wood_price"));
                            localResearchItem.setIronPrice(localJSONObject2.getString("iron_price"));
                            localResearchItem
                                    .setStonePrice(localJSONObject2.getString("stone_price"));

                            localResearchItem.setCropPrice(localJSONObject2.getString("crop_price"));
                            localResearchItem.setCropConsumption(localJSONObject2
                                    .getString("crop_consumption"));

                            // Only 0 and 1 are mapped. Any other value leaves canResearch null.
                            if (localJSONObject2.getInt("can_research") == 0) {
                                localResearchItem.setCanResearch(Boolean.valueOf(false));
                            } else if (localJSONObject2.getInt("can_research") == 1) {
                                localResearchItem.setCanResearch(Boolean.valueOf(true));
                            }

                            localResearchItem.setTime(localJSONObject2.getInt("time"));
                            this.activity.researchList.add(localResearchItem);
                        }

                        // The adapter must be built on the UI thread, after the list is complete.
                        this.activity.runOnUiThread(new ResearchLoadedRunnable(this));
                    } else {
                        this.activity.runOnUiThread(new ResearchErrorRunnable(this, localString3));
                    }
                } else {
                    // The HTTP status code is handed on for display.
                    this.activity.runOnUiThread(new ResearchServerErrorRunnable(this, i));
                }
            }
        } catch (ClientProtocolException localClientProtocolException) {
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
        } catch (ConnectTimeoutException localConnectTimeoutException) {

            // Connect timeouts, protocol and IO errors retry, and other
            // exceptions are only printed.
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
            return null;
        } catch (IOException localIOException) {
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
        } catch (Exception localException3) {
            localException3.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void[] objects) {
        return loadResearch(objects);
    }
}
