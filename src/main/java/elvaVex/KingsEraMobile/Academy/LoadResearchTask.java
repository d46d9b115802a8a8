/*
 * Fetches the city's research list with a "research" JSON-RPC call on a background thread and
 * stores it in the activity as ResearchItem objects. The call is encrypted, posted and decrypted
 * like the other academy tasks, using the activity's sValue, serverUrl and tValue. On success it
 * posts ResearchLoadedRunnable to rebuild the list's adapter. A server error message and a non-200
 * status each post their own dialog runnable. A network failure posts a retry runnable that may
 * run this task again.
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

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class LoadResearchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Read for the request parameters and written through researchList before the success runnable
     * is posted.
     */
    final AcademyResearchActivity activity;

    LoadResearchTask(final AcademyResearchActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    protected Void loadResearch(final Void... params) {

        final String request = String
                .format("{\"jsonrpc\":\"2.0\",\"method\":\"research\",\"params\":{\"cityId\":\"%s\"}}",
                        this.activity.cityId);
        try {
            String encryptedRequest = RequestCipher.encrypt(request, this.activity.sValue);
            HttpResponse httpResponse = ApiClient.postApiV2(
                    this.activity.serverUrl + "devices_webservice.php?token="
                            + this.activity.tValue, encryptedRequest, this.activity);

            // With a null response no runnable is posted and the screen keeps its current state.
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String responseBody = RequestCipher.decrypt(
                            EntityUtils.toString(httpResponse.getEntity()),
                            this.activity.sValue);
                    String errorMessage = ResponseErrorParser.parseResultMessage(responseBody);
                    // "No" from the parser marks a reply without an error message; any other text
                    // is shown to the user.
                    if (errorMessage.equals("No")) {
                        JSONObject result = new JSONObject(responseBody)
                                .getJSONObject("result");
                        JSONArray entries = result.getJSONArray("result");
                        // The old list is replaced before any entry is parsed, so an exception on
                        // a later entry leaves the activity holding only the entries read so far,
                        // and no runnable is posted.
                        this.activity.researchList = new ArrayList();

                        for (int j = 0; j < entries.length(); j++) {
                            ResearchItem item = new ResearchItem();
                            JSONObject entry = entries.getJSONObject(j);

                            JSONArray prerequisites = entry
                                    .getJSONArray("prerequire");

                            // The prerequire array is copied in order into a plain String array;
                            // an empty JSON array gives a zero-length array, not null.
                            String[] prerequisiteNames = new String[prerequisites.length()];
                            for (int k = 0; k < prerequisites.length(); k++) {
                                prerequisiteNames[k] = prerequisites.getString(k);
                            }
                            // Only the status "in_progress" reads queue_free_time. With any other
                            // status, or none, queueFreeTime keeps its default 0 and inProgress is
                            // false.
                            if (entry.has("status")) {
                                if (entry.getString("status").equals("in_progress")) {
                                    item.setQueueFreeTime(entry
                                            .getInt("queue_free_time"));
                                    item.setInProgress(Boolean.valueOf(true));
                                } else {
                                    item.setInProgress(Boolean.valueOf(false));
                                }
                            } else {
                                item.setInProgress(Boolean.valueOf(false));

                            }

                            item.setPrerequirements(prerequisiteNames);
                            item.setName(entry.getString("name"));
                            item.setWoodPrice(entry.getString("wood_price"));
                            item.setIronPrice(entry.getString("iron_price"));
                            item
                                    .setStonePrice(entry.getString("stone_price"));

                            item.setCropPrice(entry.getString("crop_price"));
                            item.setCropConsumption(entry
                                    .getString("crop_consumption"));

                            // can_research 0 maps to false and 1 maps to true; any other value
                            // leaves canResearch null, so readers of getCanResearch must allow for
                            // null.
                            if (entry.getInt("can_research") == 0) {
                                item.setCanResearch(Boolean.valueOf(false));
                            } else if (entry.getInt("can_research") == 1) {
                                item.setCanResearch(Boolean.valueOf(true));
                            }

                            // time is read with getInt, so a non-numeric value throws and stops
                            // the whole list from loading.
                            item.setTime(entry.getInt("time"));
                            this.activity.researchList.add(item);
                        }

                        this.activity.runOnUiThread(new ResearchLoadedRunnable(this));
                    } else {
                        this.activity.runOnUiThread(new ResearchErrorRunnable(this, errorMessage));
                    }
                } else {
                    this.activity.runOnUiThread(new ResearchServerErrorRunnable(this, statusCode));
                }
            }
        } catch (ClientProtocolException e) {
            // Both this exception and ConnectTimeoutException subclass IOException, so their
            // catches must stay ahead of the IOException catch or the code will not compile.
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
        } catch (ConnectTimeoutException e) {

            // Connect timeouts, protocol and IO errors retry, and other
            // exceptions are only printed.
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
            return null;
        } catch (IOException e) {
            this.activity.runOnUiThread(new LoadResearchRetryRunnable(this));
        } catch (Exception e) {
            // Parse failures and other errors are only printed; no dialog appears and the list is
            // not refreshed.
            e.printStackTrace();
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
