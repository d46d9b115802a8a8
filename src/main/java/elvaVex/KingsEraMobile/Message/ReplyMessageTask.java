/*
 * Sends the user's reply off the UI thread as a replyMessage JSON-RPC call carrying the message id
 * and the reply text, encrypted with the activity's secret token. The decrypted answer is checked
 * in two stages, first by parseResultMessage and then by the result code. Each handled outcome is
 * posted with runOnUiThread to a success, error or status dialog, or to ReplyMessageRetry on
 * network failure.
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

class ReplyMessageTask extends AsyncTask<Void,Void,Void> {
    final ReplyMessageActivity activity;
    ReplyMessageTask(ReplyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... args0) {
        try {
            // the typed reply is quoted so that it stays a valid JSON string
            String params = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"replyMessage\",\"params\":{\"id\":\"%s\",\"message\":%s}}",
                    activity.messageId, JSONObject.quote(activity.replyContent));
            String secureParams = RequestCipher.encrypt(params, activity.secretToken);
            String url = activity.serverUrl + "devices_webservice.php?token=" + activity.authToken;
            HttpResponse response = ApiClient.postApiV2(url, secureParams, activity);
            // A null response posts nothing to the UI thread.
            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String serverResponse = EntityUtils
                            .toString(response.getEntity());
                    serverResponse = RequestCipher.decrypt(serverResponse, activity.secretToken);
                    String serverMessage = ResponseErrorParser.parseResultMessage(serverResponse);
                    // Only "No" from parseResultMessage leads on to reading result.code; any other
                    // returned text is itself shown as the error.
                    if (serverMessage.equals("No")){
                        JSONObject jObject2 = new JSONObject(serverResponse);
                        int result2 = jObject2.getJSONObject("result").getInt("code");
                        // Code 0 takes the success text from result.result.message; any other code
                        // shows the same field as the error.
                        if (result2 == 0) {
                            JSONObject innerJsonObject = jObject2.getJSONObject("result").getJSONObject("result");
                            serverMessage = innerJsonObject.getString("message");
                            // The loading dialog is dismissed before the result dialog is posted,
                            // and only on these two code paths. The parser-failure and HTTP-status
                            // paths leave it as it is.
                            if (activity.loadingDialog != null)
                                activity.loadingDialog.dismiss();
                            activity.runOnUiThread(new ReplyMessageSuccessDialog(this, serverMessage));
                        } else {
                            if (activity.loadingDialog != null)
                                activity.loadingDialog.dismiss();
                            activity.runOnUiThread(new ReplyMessageErrorDialog(this, jObject2.getJSONObject("result").getJSONObject("result").getString("message")));
                        }
                    } else{
                        activity.runOnUiThread(new ReplyMessageErrorDialog(this, serverMessage));
                    }
                } else {
                    activity.runOnUiThread(new ReplyMessageStatusDialog(this, responseStatusCode));
                }
            }

        } catch (ClientProtocolException e) {
            // All three network exception types schedule ReplyMessageRetry. The two subclasses
            // must come before IOException, or Java rejects the later catch.
            activity.runOnUiThread(new ReplyMessageRetry(this));
        } catch (ConnectTimeoutException e) {

            activity.runOnUiThread(new ReplyMessageRetry(this));

        } catch (IOException e) {
            activity.runOnUiThread(new ReplyMessageRetry(this));
        } catch (Exception e) {
            // Any other exception, such as a missing JSON key, is only printed.
            e.printStackTrace();
        }
        return null;
    }
}
