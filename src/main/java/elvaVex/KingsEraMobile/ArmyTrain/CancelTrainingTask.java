/*
 * Sends the cancel request for the activity's selected training on a background thread, and each
 * outcome it handles is shown by a Runnable posted to the UI thread. The JSON-RPC payload is
 * encrypted with sessionValue and posted with tValue as token, and the reply is decrypted with the
 * same value. Result code "0" shows the returned text and then reloads the list. Another code
 * shows the server's message, and a non-200 status shows that status. A connect timeout goes to
 * CancelRetryRunnable, and any other exception goes to CancelFailureDialog, which finishes the
 * activity.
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

class CancelTrainingTask
        extends AsyncTask<Void, Void, Void>
{
    /**
     * The activity supplies the request fields and the retry counter, and it is the context for
     * every dialog this task posts.
     */
    final TrainingListActivity activity;

    CancelTrainingTask(TrainingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
    }

    protected Void cancelTraining(Void... params)
    {
        try
        {
            // The ids go in through %s with no JSON escaping, so none of them may contain a quote
            // or backslash if the payload is to stay valid JSON.
            String rawPayload = String.format(
                    "{\"jsonrpc\":\"2.0\",\"method\":\"cancelTraining\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"trainingId\":\"%s\"}}",
                    activity.cityId, activity.buildingName, activity.selectedId);

            String encrypted = RequestCipher.encrypt(rawPayload, activity.sessionValue);

            String url = activity.serverUrl + "devices_webservice.php?token=" + activity.tValue;

            HttpResponse response = ApiClient.postApiV2(url, encrypted, activity);
            // A null response skips every branch and returns with nothing shown to the user.
            if (response != null)
            {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200)
                {
                    String body = EntityUtils.toString(response.getEntity());
                    String decrypted = RequestCipher.decrypt(body, activity.sessionValue);

                    // Anything other than "No" is an error message to show to the user
                    String errorMsg = ResponseErrorParser.parseResultMessage(decrypted);
                    if (errorMsg.equals("No"))
                    {
                        // Success reply shape: {"result":{"code":"0","result":"text"}}. Any other
                        // code carries its text at result.result.message instead.
                        JSONObject json = new JSONObject(decrypted);
                        String code = json.getJSONObject("result").getString("code");
                        if (code.equals("0"))
                        {
                            String msg = json.getJSONObject("result").getString("result");
                            activity.runOnUiThread(new CancelResultDialog(this, msg));
                        }
                        else
                        {
                            String msg = json.getJSONObject("result").getJSONObject("result").getString("message");
                            activity.runOnUiThread(new CancelErrorDialog(this, msg));
                        }
                    }
                    else
                    {
                        activity.runOnUiThread(new CancelFailureDialog(this, errorMsg));
                    }
                }
                else
                {
                    activity.runOnUiThread(new CancelServerErrorDialog(this, statusCode));
                }
            }
        }
        catch (ClientProtocolException e)
        {
            activity.runOnUiThread(new CancelFailureDialog(this, e.toString()));
        }
        catch (ConnectTimeoutException e)
        {
            // ClientProtocolException and ConnectTimeoutException are both IOException subclasses,
            // so their catches must come before the IOException one. Of all the failures, only a
            // timeout leads to a retry.
            activity.runOnUiThread(new CancelRetryRunnable(this));
        }
        catch (IOException e)
        {
            activity.runOnUiThread(new CancelFailureDialog(this, e.toString()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any other exception, such as a JSONException from a missing key, is printed and
            // shown through the failure dialog.
            activity.runOnUiThread(new CancelFailureDialog(this, e.toString()));
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... args)
    {
        return cancelTraining(args);
    }
}
