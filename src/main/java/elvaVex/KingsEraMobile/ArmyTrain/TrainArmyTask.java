/*
 * Sends one train_army JSON-RPC request in the background and hands the outcome to the UI thread
 * as one runnable per case. City, building, army name, number and speed come from activity fields
 * that TrainClickListener sets before execute; the body is encrypted and the reply decrypted with
 * the session value. A 200 reply whose result message is No is read as JSON: code 0 goes to
 * TrainSuccessRunnable, any other code to TrainErrorRunnable. Another message goes to
 * ServerMessageRunnable, another status to ConnectionErrorRunnable, and a null response or an I/O
 * failure to RetryRunnable2.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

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

class TrainArmyTask extends AsyncTask {
    final TrainingActivity activity;

    TrainArmyTask(TrainingActivity trainingActivity) {
        super();
        activity = trainingActivity;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Dialogs must be shown on the UI thread, so each branch posts its runnable with
     * runOnUiThread; every path returns null.
     */
    protected Void requestTraining(Void... voidArr) {
        try {
            // The JSON-RPC body is encrypted with the session value before posting
            String encrypt = RequestCipher.encrypt(String.format("{\"jsonrpc\":\"2.0\",\"method\":\"train_army\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"army_name\":\"%s\",\"number\":\"%s\",\"speed\":\"%s\"}}", new Object[]{activity.cityId, activity.buildingName, activity.armyName, activity.armyNumber, activity.speed}), activity.sessionValue);
            StringBuilder sb = new StringBuilder();
            sb.append(activity.serverUrl);
            sb.append("devices_webservice.php?token=");
            sb.append(activity.tValue);
            // The token travels in the query string and the encrypted body as the post payload.
            HttpResponse httpResponse = ApiClient.postApiV2(sb.toString(), encrypt, activity);
            // A null response is a failed connection and takes the same retry path as the catches.
            if (httpResponse == null) {
                activity.runOnUiThread(new RetryRunnable2(this));
                return null;
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                String decrypt = RequestCipher.decrypt(EntityUtils.toString(httpResponse.getEntity()), activity.sessionValue);
                String parseResultMessage = ResponseErrorParser.parseResultMessage(decrypt);
                // Only the literal No leads on to the JSON; any other value is shown to the user
                // as the message itself.
                if (parseResultMessage.equals("No")) {
                    JSONObject jSONObject = new JSONObject(decrypt);
                    // The code is compared as a string under result; success shows
                    // result.result.message_i18n, failure result.result.message.
                    if (jSONObject.getJSONObject("result").getString("code").equals("0")) {
                        activity.runOnUiThread(new TrainSuccessRunnable(this, jSONObject.getJSONObject("result").getJSONObject("result").getString("message_i18n")));
                        return null;
                    }
                    activity.runOnUiThread(new TrainErrorRunnable(this, jSONObject.getJSONObject("result").getJSONObject("result").getString("message")));
                } else {
                    activity.runOnUiThread(new ServerMessageRunnable(this, parseResultMessage));
                }
            } else {
                activity.runOnUiThread(new ConnectionErrorRunnable(this, statusCode));
            }
        } catch (ClientProtocolException e4) {
            activity.runOnUiThread(new RetryRunnable2(this));
        } catch (ConnectTimeoutException e) {
            activity.runOnUiThread(new RetryRunnable2(this));
        } catch (IOException e3) {
            activity.runOnUiThread(new RetryRunnable2(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new TrainErrorRunnable(this, e.toString()));
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        // The cast holds because every call to execute here passes new Void[0].
        return requestTraining((Void[]) objArr);
    }
}
