/*
 * Fetches the trainings in progress for the activity's city and building on a background thread
 * and turns the reply into TrainingItem objects. The JSON-RPC request is encrypted with
 * sessionValue and posted with tValue as token, and the reply is decrypted with the same value.
 * With result code "0", the items reach the list through TrainingListUpdateRunnable. Another code
 * shows the server's message, and a non-200 status shows that status. A network exception goes to
 * LoadRetryRunnable, which retries or asks the user.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class TrainingListLoadTask
        extends AsyncTask<Void, Void, Void>
{
    /**
     * Source of the request fields and of the retryCount shared with LoadRetryRunnable, and owner
     * of the list view and loading dialog updated afterwards.
     */
    final TrainingListActivity activity;

    TrainingListLoadTask(TrainingListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
    }

    protected Void loadTrainingList(Void... params)
    {
        try
        {
            // Values go in through %s with no escaping, so cityId and buildingName must not hold
            // quotes or backslashes.
            String rawPayload = String.format(
                    "{\"jsonrpc\":\"2.0\",\"method\":\"inTrainList\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\"}}",
                    activity.cityId, activity.buildingName);

            String encrypted = RequestCipher.encrypt(rawPayload, activity.sessionValue);

            String url = activity.serverUrl + "devices_webservice.php?token=" + activity.tValue;

            HttpResponse response = ApiClient.postApiV2(url, encrypted, activity);
            // A null response skips every branch and returns with nothing posted to the UI thread.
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
                        // Success shape: {"result":{"code":"0","result":[...]}}, with each array
                        // element carrying the six keys read below. An error code puts its text at
                        // result.result.message instead.
                        JSONObject json = new JSONObject(decrypted);
                        String code = json.getJSONObject("result").getString("code");
                        if (code.equals("0"))
                        {
                            JSONArray trainings = json.getJSONObject("result").getJSONArray("result");

                            List<TrainingItem> items = new ArrayList<TrainingItem>();

                            // An empty array yields an empty adapter, not an error. Every key is
                            // required: a missing one throws JSONException, which the last catch
                            // takes: no list is posted and the error is shown.
                            for (int i = 0; i < trainings.length(); i++)
                            {
                                TrainingItem item = new TrainingItem();
                                JSONObject obj = trainings.getJSONObject(i);
                                // For example, an element with "id":"7" and "army_name":"x" yields
                                // an item whose trainingId is "7" and armyName is "x"; getString
                                // also turns numeric values into strings.
                                item.setFinishNumber(obj.getString("finish_number"));
                                item.setNumber(obj.getString("number"));
                                item.setStartTime(obj.getString("start_time"));
                                item.setFinishTime(obj.getString("finish_time"));
                                item.setArmyName(obj.getString("army_name"));
                                item.setTrainingId(obj.getString("id"));
                                items.add(item);
                            }

                            activity.runOnUiThread(new TrainingListUpdateRunnable(this, items));
                            return null;
                        }
                        else
                        {
                            String msg = json.getJSONObject("result").getJSONObject("result").getString("message");
                            activity.runOnUiThread(new LoadErrorDialog(this, msg));
                        }
                    }
                    else
                    {
                        activity.runOnUiThread(new LoadFailureDialog(this, errorMsg));
                    }
                }
                else
                {
                    activity.runOnUiThread(new LoadServerErrorDialog(this, statusCode));
                }
            }
        }
        catch (ClientProtocolException e)
        {
            // Unlike CancelTrainingTask, every network failure here goes to the retry path, not
            // only a timeout. The subclass catches must stay ahead of the IOException one.
            activity.runOnUiThread(new LoadRetryRunnable(this));
        }
        catch (ConnectTimeoutException e)
        {
            activity.runOnUiThread(new LoadRetryRunnable(this));
        }
        catch (IOException e)
        {
            activity.runOnUiThread(new LoadRetryRunnable(this));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Reached by parse failures, such as a JSONException from a missing key or from a
            // result that is not an array. The failure dialog then finishes the activity.
            activity.runOnUiThread(new LoadFailureDialog(this, e.toString()));
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... args)
    {
        return loadTrainingList(args);
    }
}
