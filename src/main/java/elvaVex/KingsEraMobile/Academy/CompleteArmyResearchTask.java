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

/**
 * Asks the server to complete the army research for the activity's city and reports the outcome.
 */
class CompleteArmyResearchTask extends AsyncTask<Void, Void, Void> {
    final AcademyResearchActivity activity;

    CompleteArmyResearchTask(final AcademyResearchActivity paramAcademyResearchActivity) {
        this.activity = paramAcademyResearchActivity;
    }

    @SuppressLint("DefaultLocale")
    protected Void completeArmyResearch(final Void... paramVarArgs) {

        final String localString1 = String
                .format("{\"jsonrpc\":\"2.0\",\"method\":\"completeArmyResearch\",\"params\":{\"cityId\":\"%s\"}}",
                        this.activity.cityId);

        try {
            String str = RequestCipher.encrypt(localString1, this.activity.sValue);
            HttpResponse localHttpResponse = ApiClient.postApiV2(this.activity.serverUrl
                            + "devices_webservice.php?token=" + this.activity.tValue, str,
                    this.activity);
            if (localHttpResponse != null) {
                int i = localHttpResponse.getStatusLine().getStatusCode();

                if (i == 200) {
                    String localString2 = RequestCipher.decrypt(
                            EntityUtils.toString(localHttpResponse.getEntity()),
                            this.activity.sValue);
                    String localString3 = ResponseErrorParser.parseResultMessage(localString2);
                    // "No" only means there is no transport-level error. result.code then decides
                    // between success and refusal.
                    if (localString3.equals("No")) {
                        JSONObject localJSONObject = new JSONObject(localString2);
                        // Code 0 is success, and its localized text comes from
                        // result.result.message_i18n.
                        if (localJSONObject.getJSONObject("result").getInt("code") == 0) {
                            String message = localJSONObject.getJSONObject("result").getJSONObject(
                                    "result").getString("message_i18n");
                            activity.runOnUiThread(new CompleteResearchMessageRunnable(this,
                                    message));
                        } else {
                            // Dismissed only on this branch, so progressDialog must be non-null
                            // when the code is not 0.
                            this.activity.progressDialog.dismiss();
                            // The constructor reads the message right away and throws
                            // JSONException here if it is absent; the catch below absorbs it.
                            activity.runOnUiThread(new CompleteResearchErrorRunnable(this,
                                    localJSONObject));
                        }
                    } else {
                        this.activity.runOnUiThread(new ErrorDialogRunnable2(this, localString3));
                    }
                } else {
                    // A non-200 status is shown with its code.
                    this.activity.runOnUiThread(new ServerErrorRunnable(this, i));
                }
            }
        } catch (ClientProtocolException localClientProtocolException) {
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (ConnectTimeoutException localConnectTimeoutException) {
            // Unlike the load tasks, a timeout is handed to RetryRequestRunnable and then falls
            // through to the common return.
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (IOException localIOException) {
            this.activity.runOnUiThread(new RetryRequestRunnable(this));
        } catch (Exception localException3) {
            localException3.printStackTrace();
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
