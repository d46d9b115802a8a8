/*
 * Sends a completeArmyResearch JSON-RPC call for the activity's city on a background thread and
 * posts a dialog for the outcome to the UI thread. The request is encrypted with the activity's
 * sValue and posted to serverUrl with tValue as the token. The reply is decrypted with the same
 * sValue. Result code 0 leads to a message dialog whose button reloads the research list, and any
 * other code leads to an error dialog.
 */
package elvaVex.KingsEraMobile.Academy;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteArmyResearchTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies cityId, sValue, tValue, serverUrl and progressDialog, and is the context for every
     * posted dialog.
     */
    final AcademyResearchActivity activity;

    CompleteArmyResearchTask(final AcademyResearchActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    protected Void completeArmyResearch(final Void... params) {

        // The city id goes in as a quoted string, e.g. cityId 12 gives "params":{"cityId":"12"}.
        final String request = String
                .format("{\"jsonrpc\":\"2.0\",\"method\":\"completeArmyResearch\",\"params\":{\"cityId\":\"%s\"}}",
                        this.activity.cityId);

        try {
            String encryptedRequest = RequestCipher.encrypt(request, this.activity.sValue);
            HttpResponse httpResponse = ApiClient.postApiV2(this.activity.serverUrl
                            + "devices_webservice.php?token=" + this.activity.tValue, encryptedRequest,
                    this.activity);
            // A null response ends the task without any dialog.
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == 200) {
                    String responseBody = RequestCipher.decrypt(
                            EntityUtils.toString(httpResponse.getEntity()),
                            this.activity.sValue);
                    String errorMessage = ResponseErrorParser.parseResultMessage(responseBody);
                    // Any parser text other than "No" is the error to show.
                    if (errorMessage.equals("No")) {
                        JSONObject responseJson = new JSONObject(responseBody);
                        if (responseJson.getJSONObject("result").getInt("code") == 0) {
                            String message = responseJson.getJSONObject("result").getJSONObject(
                                    "result").getString("message_i18n");
                            activity.runOnUiThread(new CompleteResearchMessageRunnable(this,
                                    message));
                        } else {
                            this.activity.progressDialog.dismiss();
                            // That constructor reads result.result.message on this background
                            // thread, so a reply lacking it throws into the last catch and no
                            // dialog appears.
                            activity.runOnUiThread(new CompleteResearchErrorRunnable(this,
                                    responseJson));
                        }
                    } else {
                        this.activity.runOnUiThread(new ErrorDialogRunnable2(this, errorMessage));
                    }
                } else {
                    this.activity.runOnUiThread(new ServerErrorRunnable(this, statusCode));
                }
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException and ConnectTimeoutException both subclass IOException, so
            // their catches must stay ahead of it; all three post the same retry runnable.
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (ConnectTimeoutException e) {
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (IOException e) {
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void[] objects) {

        return completeArmyResearch(objects);
    }

    @Override
    protected void onPreExecute() {

    }
}
