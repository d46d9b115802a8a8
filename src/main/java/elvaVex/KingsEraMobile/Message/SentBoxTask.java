/*
 * Loads one page of sent messages off the UI thread. It sends an encrypted sentbox JSON-RPC call
 * for the activity's pageNumber, decrypts the reply and, on success, posts the message count and a
 * rebuilt sendBoxItems list to the UI thread. Failures go to SentBoxErrorDialog,
 * SentBoxStatusDialog or SentBoxRetry. sendBoxItems is written here on the background thread, and
 * SentBoxAdapterUpdater is posted only after the list is complete.
 */
package elvaVex.KingsEraMobile.Message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class SentBoxTask extends AsyncTask<Void,Void,Void> {

    final MessageActivity activity;
    SentBoxTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            // pageNumber is formatted with %s, so it is sent as a JSON string; page 2 becomes "2".
            String params = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"sentbox\",\"params\":{\"page\":\"%s\"}}",
                    activity.pageNumber);
            String secureParams = RequestCipher.encrypt(params, activity.secretToken);
            String url = activity.serverUrl + "devices_webservice.php?token=" + activity.authToken;
            HttpResponse response = ApiClient.postApiV2(url, secureParams, activity);
            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String serverResponse = EntityUtils
                            .toString(response.getEntity());
                    serverResponse = RequestCipher.decrypt(serverResponse,
                            activity.secretToken);

                    String serverMessage = ResponseErrorParser.parseResultMessage(serverResponse);
                    // Only "No" from parseResultMessage leads on to full parsing; any other text
                    // goes to SentBoxErrorDialog.
                    if (serverMessage.equals("No")){
                        JSONObject jObject2 = new JSONObject(serverResponse);
                        int result2 = jObject2.getJSONObject("result").getInt("code");
                        if (result2 == 0) {

                            JSONObject innerJsonObject = jObject2.getJSONObject("result").getJSONObject("result");
                            JSONObject innerInnerJsonObject = innerJsonObject.getJSONObject("message_counts");
                            final String inBoxSize = innerInnerJsonObject.getString("public");
                            // The count is posted before the data array is parsed. If a later key
                            // is missing, the count still changes while the list view is not
                            // updated.
                            activity.runOnUiThread(new SentBoxCountUpdater(this, inBoxSize));

                            JSONArray jsonArray = innerJsonObject.getJSONArray("data");

                            // A fresh list replaces the old one on every successful load, so page
                            // results are not appended. An empty data array yields an empty list.
                            activity.sendBoxItems = new ArrayList<Message>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Message item = new Message();
                                item.setTitle(jsonArray.getJSONObject(i).getString("title"));
                                item.setReceiverName(jsonArray.getJSONObject(i).getString("receiver_name"));
                                item.setSendTime(jsonArray.getJSONObject(i).getString("send_time"));
                                item.setId(jsonArray.getJSONObject(i).getString("id"));
                                item.setGroupsId(jsonArray.getJSONObject(i).getString("groups_id"));
                                item.setType(jsonArray.getJSONObject(i).getString("type"));
                                // num_of_rows is read as a long and the other fields as strings;
                                // any missing key throws and ends the load.
                                item.setNumOfRows(jsonArray.getJSONObject(i).getLong("num_of_rows"));
                                item.setViewedTime(jsonArray.getJSONObject(i).getString("viewed_time"));
                                activity.sendBoxItems.add(item);
                            }

                            activity.runOnUiThread(new SentBoxAdapterUpdater(this));
                        } else {
                            // A non-zero result code reuses the status dialog, so the number shown
                            // is that code, not an HTTP status.
                            activity.runOnUiThread(new SentBoxStatusDialog(this, result2));
                        }
                    } else{
                        activity.runOnUiThread(new SentBoxErrorDialog(this, serverMessage));
                    }
                } else {
                    activity.runOnUiThread(new SentBoxStatusDialog(this, responseStatusCode));
                }
            }

        } catch (ClientProtocolException e) {
            // All three network exception types schedule SentBoxRetry. The subclasses come first
            // because IOException would otherwise catch them.
            activity.runOnUiThread(new SentBoxRetry(this));
        } catch (ConnectTimeoutException e) {

            activity.runOnUiThread(new SentBoxRetry(this));

        } catch (IOException e) {
            activity.runOnUiThread(new SentBoxRetry(this));
        } catch (Exception e) {
            // Other exceptions, such as a missing JSON key, are only printed, and nothing further
            // is posted.
            e.printStackTrace();
        }
        return null;
    }
}
