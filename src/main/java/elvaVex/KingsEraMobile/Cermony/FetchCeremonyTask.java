/*
 * Loads the ceremony items for one city in the background and reports the outcome on the UI
 * thread. The JSON-RPC request is encrypted with the activity's sValue and posted to the server
 * with tValue as token, and the reply is decrypted with the same key. A reply with code "0"
 * replaces activity.ceremonyItems and posts ApplyItemsRunnable. Server messages, error text and
 * non-200 statuses each get their own dialog runnable, while a null response or a network failure
 * posts RetryFetchRunnable. All results travel through activity fields, not through the task's
 * return value.
 */
package elvaVex.KingsEraMobile.Cermony;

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
 * Raw AsyncTask with no onPostExecute override, so the null returned from the background work is
 * discarded.
 */
class FetchCeremonyTask extends AsyncTask {
    final CermonyActivity activity;

    FetchCeremonyTask(CermonyActivity activity) {
        this.activity = activity;
    }

    protected Void fetchItems(final Void... params) {
        CeremonyItem item;

        try {
            // The city id is inserted verbatim between quotes. It is sent as a JSON string and
            // must contain no characters that JSON requires to be escaped.
            String owner = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"getCeremonyItems\",\"params\":{\"cityId\":\"%s\"}}", activity.cityId);
            owner = RequestCipher.encrypt(owner, activity.sValue);
            // The endpoint name is appended straight to serverUrl, so serverUrl must end with a
            // path separator.
            HttpResponse response = ApiClient.postApiV2(
                    (new StringBuilder(String.valueOf(activity.serverUrl)))
                            .append("devices_webservice.php?token=")
                            .append(activity.tValue).toString(), owner, activity);
            // A null response leads to a retry, as a connect timeout does.
            if (response != null) {
                final int statusCode = response.getStatusLine()
                        .getStatusCode();
                if (statusCode == 200) {
                    String json = EntityUtils.toString(response
                            .getEntity());
                    json = RequestCipher.decrypt(json, activity.sValue);
                    JSONObject jsonObject;
                    final JSONArray jsonArray;
                    // Parsing continues only when parseResultMessage returns exactly "No". Any
                    // other value is shown as error text.
                    String error = ResponseErrorParser.parseResultMessage(json);
                    if (error.equals("No")) {
                        JSONObject jResponse = new JSONObject(json);
                        String code = jResponse.getJSONObject("result").getString("code");
                        if (code.equals("0")) {
                            jsonArray = jResponse.getJSONObject("result")
                                    .getJSONArray("result");
                            activity.ceremonyItems = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                item = new CeremonyItem();
                                // Every entry needs requirement_resources with the four price
                                // keys, plus name and the three i18n keys. A missing key throws
                                // JSONException, and the generic catch turns it into an error
                                // dialog instead of a list.
                                jsonObject = jsonArray.getJSONObject(i).getJSONObject("requirement_resources");
                                item.setCropPrice(jsonObject.getString("crop_price"));
                                item.setIronPrice(jsonObject.getString("iron_price"));
                                item.setStonePrice(jsonObject.getString("stone_price"));
                                item.setWoodPrice(jsonObject.getString("wood_price"));
                                item.setName(jsonArray.getJSONObject(i).getString("name_i18n"));
                                item.setFeatureText(jsonArray.getJSONObject(i).getString("feature_text_i18n"));
                                item.setCivilizationText(jsonArray.getJSONObject(i).getString("civilization_text_i18n"));
                                // The raw name key doubles as the image name, which
                                // StartCeremonyListener later sends as the ceremony type.
                                item.setImageName(jsonArray.getJSONObject(i).getString("name"));

                                // Zero means no wait. Only a status of exactly "full" takes
                                // nextCeremonyStart, so "full" with 3600 gives 3600, while a
                                // missing or different status keeps 0.
                                item.setRemainingSeconds(0L);
                                if (jsonArray.getJSONObject(i).has("status")) {
                                    if (jsonArray.getJSONObject(i).getString("status").equals("full")) {
                                        item.setRemainingSeconds(jsonArray.getJSONObject(i).getLong("nextCeremonyStart"));
                                    }
                                }
                                activity.ceremonyItems.add(item);
                            }

                            activity.runOnUiThread(new ApplyItemsRunnable(this));
                        } else {
                            String message = jResponse.getJSONObject("result")
                                    .getJSONObject("result")
                                    .getString("message");
                            activity.runOnUiThread(new ShowMessageRunnable(this, message));
                        }
                    } else {
                        activity.runOnUiThread(new ShowErrorRunnable(this, error));
                    }
                } else {
                    activity.runOnUiThread(new ShowServerErrorRunnable(this, statusCode));
                }
            } else {
                activity.runOnUiThread(new RetryFetchRunnable(this));
            }

        } catch (ClientProtocolException e) {
            activity.runOnUiThread(new RetryFetchRunnable(this));
        } catch (ConnectTimeoutException ce) {
            // A connect timeout, protocol or other IO error leads to a retry.
            activity.runOnUiThread(new RetryFetchRunnable(this));
        } catch (IOException e) {
            activity.runOnUiThread(new RetryFetchRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowErrorRunnable(this, e.toString()));
        }

        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(final Object... params) {
        // Every execute call in these classes passes new Void[0], so this cast succeeds.
        return fetchItems((Void[]) params);
    }

    @Override
    protected void onPreExecute() {

    }

}
