/*
 * Asks the game server to finish the current construction in the activity's city, off the UI
 * thread. doInBackground builds a JSON-RPC request with the activity's cityId, encrypts it with
 * the activity's sValue and posts it with the activity's token. It then decrypts the reply with
 * the same key and posts exactly one runnable to the UI thread for the outcome, or none if no
 * response came back. On success it also sets activity.resultCode and the RefreshNeeded
 * preference. The errorMessage field is written here and read by ShowMessageRunnable2.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteConstructionTask2 extends AsyncTask<Void,Void,Void> {
    final BuildingDetailesActivity activity;

    /**
     * errorMessage is set on the background thread before ShowMessageRunnable2 is posted, and the
     * runnable reads it through its task reference.
     */
    String errorMessage = null, errorLabel = "خطا";

    CompleteConstructionTask2(BuildingDetailesActivity activity) {
        this.activity=activity;
    }

    @Override
    protected void onPreExecute()
    {

    }
    @Override
    protected Void doInBackground(Void... params) {
        String jsonStr=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}",activity.cityId);

        try
        {
            // The request and the reply both use activity.sValue, so a key that fails here also
            // breaks the decrypt step below.
            String encryptedJson=RequestCipher.encrypt(jsonStr, activity.sValue);
            HttpResponse response= ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tokenValue,
                    encryptedJson, activity);
            // A null response posts no runnable, so the user sees nothing and the task just
            // returns.
            if(response!=null)
            {

                int getStatusResponse = response.getStatusLine().getStatusCode();
                if(getStatusResponse== HttpStatus.SC_OK)
                {
                    String responseString = EntityUtils.toString(response.getEntity());

                    String decryptedResponse=RequestCipher.decrypt(responseString, activity.sValue);

                    String resultStatus = ResponseErrorParser.parseResultMessage(decryptedResponse);

                    // "No" is the marker for a request the server did not cancel; any other result
                    // text is itself shown as the error below.
                    if(resultStatus.equals("No"))
                    {
                        JSONObject jresultstr = new JSONObject(decryptedResponse);
                        String resultCode = jresultstr.getJSONObject("result").getString("code");

                        // Code "0" means success; any other code takes its message from the nested
                        // result.result object.
                        if(!resultCode.equals("0"))
                        {

                            errorMessage = jresultstr.getJSONObject("result").getJSONObject("result").getString("message");
                            activity.runOnUiThread(new ShowMessageRunnable2(this));

                        }
                        else
                        {
                            // resultCode 1 and RefreshNeeded 1 tell other screens to reload;
                            // commit() writes the preference synchronously on this worker thread.
                            activity.resultCode=1;
                            activity.gamePrefs.edit()
                                    .putInt("RefreshNeeded", 1)
                                    .commit();
                            JSONObject serverMsg = jresultstr.getJSONObject("result").getJSONObject("result");

                            activity. runOnUiThread(new ServerMessageRunnable(this, serverMsg));

                        }

                    }
                    else //server canceled request
                    {
                        final String message = resultStatus;
                        activity.runOnUiThread(new ShowErrorRunnable(this, message));

                    }

                }
                else //request returend error code
                {
                    // A non-200 status, for example 500, is handed to the UI as the raw status
                    // number.
                    activity.runOnUiThread(new ShowConnectionErrorRunnable(this, getStatusResponse));
                }
            }

        }
        catch (ConnectTimeoutException ctex)
        {
            // Timeouts must be caught before the generic handler so that they get a retry prompt
            // instead of the exception text.
            activity.runOnUiThread(new RetryConnectionRunnable(this));

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Failures in decrypting, parsing JSON or reading a missing key all end here and show
            // the exception's toString.
            activity.runOnUiThread(new ShowErrorRunnable(this, ex.toString()));
        }

        return null;
    }

}
