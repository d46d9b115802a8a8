/*
 * Sends a useFeature JSON-RPC call for the activity's selected feature and passes the outcome to a
 * UI-thread runnable. The request is built from cityId and selectedFeatureKey, encrypted with the
 * stored secret key and posted to serverUrl with the token in the query. The decrypted response's
 * result.result.message goes to ShowMessageRunnable. Timeouts and protocol errors go to
 * RetryRunnable, JSON and other IO errors go to ShowMessageRunnable with a generic failure text,
 * and a non-200 status goes to StatusErrorRunnable.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

class UseFeatureTask extends AsyncTask<Void, Void, Void> {

    final FeaturesActivity activity;

    UseFeatureTask(FeaturesActivity activity){
        this.activity = activity;
    }

    protected Void requestUseFeature(Void... params) {
        try {
            // cityId and selectedFeatureKey are read when the task runs, so a row click listener
            // must set the key before execute.
            String reqeust = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"useFeature\",\"params\":{\"cityId\":\"%s\",\"feature_name\":\"%s\"}}",
                    activity.cityId, activity.selectedFeatureKey);
            // serverUrl is joined by plain concatenation, so the stored value must end with a path
            // separator for the result to be a valid URL.
            String decURL = activity.serverUrl + "devices_webservice.php?token=" + activity.token3;
            String encRequest = RequestCipher.encrypt(reqeust, activity.secretKey);
            HttpResponse response = ApiClient.postApiV2(decURL, encRequest, activity);

            // When postApiV2 returns null, no runnable is posted.
            if(response != null) {
                int status = response.getStatusLine().getStatusCode();
                if (status == 200) {
                    String jsonResponse = EntityUtils.toString(response.getEntity());
                    jsonResponse = RequestCipher.decrypt(jsonResponse, activity.secretKey);

                    JSONObject jobject = new JSONObject(jsonResponse);
                    // The message is nested two levels down; a missing key throws JSONException,
                    // which is handled below as a failure message.
                    String message = jobject.getJSONObject("result").getJSONObject("result").getString("message");
                    activity.runOnUiThread(new ShowMessageRunnable(this, message));
                } else
                    activity.runOnUiThread(new StatusErrorRunnable(this, status));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Both catches must precede IOException, which these types extend, because Java
            // rejects a subclass catch after its superclass.
            activity.runOnUiThread(new RetryRunnable(this));
        } catch (ConnectTimeoutException e) {
            activity.runOnUiThread(new RetryRunnable(this));
        } catch (JSONException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowMessageRunnable(this, activity.getString(R.string.txt_server_connection_fail)));
        } catch (IOException e) {
            e.printStackTrace();
            activity.runOnUiThread(new ShowMessageRunnable(this, activity.getString(R.string.txt_server_connection_fail)));
        }
        return null;
    }

    /**
     * Empty hook that runs on the UI thread after the request; results are already delivered by
     * the posted runnables.
     */
    protected void onFeatureResult(Void result){

    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the UI thread, which is why every outcome is posted with runOnUiThread.
        return requestUseFeature(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onFeatureResult(result);
    }
}
