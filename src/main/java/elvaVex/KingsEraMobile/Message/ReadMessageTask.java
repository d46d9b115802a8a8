/*
 * Fetches one message's content off the UI thread. It builds a readMessage JSON-RPC request from
 * the activity's message id and type, encrypts it with the secret token, posts it and decrypts the
 * reply. Each handled result is posted back with runOnUiThread, either to
 * ReadMessageContentUpdater, to an error, fail or status dialog, or to ReadMessageRetry on network
 * failure. The serverMessage field is shared with the fail and error dialogs.
 */
package elvaVex.KingsEraMobile.Message;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ReadMessageTask extends AsyncTask<Void,Void,Void> {
    final ReadMessageActivity activity;
    /**
     * Holds the parsed result message; doInBackground sets it before posting any dialog that reads
     * it.
     */
    String serverMessage;
    ReadMessageTask(ReadMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... arg0) {
        try {
            String params = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"readMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}",
                    activity.messageId, activity.messageType);
            String secureParams = RequestCipher.encrypt(params, activity.secretToken);
            String url = activity.serverUrl + "devices_webservice.php?token=" + activity.authToken;
            HttpResponse response = ApiClient.postApiV2(url, secureParams, activity);
            // A null response posts nothing, so no dialog or retry follows.
            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String serverResponse = EntityUtils
                            .toString(response.getEntity());
                    serverResponse = RequestCipher.decrypt(serverResponse,
                            activity.secretToken);
                    serverMessage = ResponseErrorParser.parseResultMessage(serverResponse);
                    // Only "No" from parseResultMessage lets the reply be parsed in full; any
                    // other text is shown as the failure message.
                    if (serverMessage.equals("No")){
                        JSONObject jObject2 = new JSONObject(serverResponse);
                        int result2 = jObject2.getJSONObject("result").getInt("code");

                        // Code 0 means the inner result carries content and can_reply. Any other
                        // code goes to ReadMessageErrorDialog with the whole object.
                        if (result2 == 0) {

                            JSONObject innerJsonObject = jObject2.getJSONObject("result").getJSONObject("result");

                            final String content = innerJsonObject.getString("content");
                            final int canReply= innerJsonObject.getInt("can_reply");
                            activity.runOnUiThread(new ReadMessageContentUpdater(this, canReply, content));

                        } else {
                            activity.runOnUiThread(new ReadMessageErrorDialog(this, jObject2));

                        }
                    } else{
                        activity.runOnUiThread(new ReadMessageFailDialog(this));
                    }
                } else {
                    activity.runOnUiThread(new ReadMessageStatusDialog(this, responseStatusCode));
                }
            }

        } catch (ClientProtocolException e) {
            // All three network exception types lead to ReadMessageRetry. The two subclasses are
            // caught before IOException, which Java requires.
            activity.runOnUiThread(new ReadMessageRetry(this));
        } catch (ConnectTimeoutException e) {

            activity.runOnUiThread(new ReadMessageRetry(this));

        } catch (IOException e) {
            activity.runOnUiThread(new ReadMessageRetry(this));
        } catch (Exception e) {
            // Other failures, such as a missing JSON key, are only printed, and nothing is posted
            // to the UI thread.
            e.printStackTrace();
        }
        return null;
    }
}
