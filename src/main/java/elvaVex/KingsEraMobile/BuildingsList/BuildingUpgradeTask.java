/*
 * Sends one buildingUpgrade JSON-RPC call for the fragment's city and a building name on a
 * background thread. The request is encrypted with the fragment's signKey and posted with its
 * token. The reply is decrypted and routed to one of five outcomes: a result dialog, a
 * message-then-reload dialog, an error dialog, a server-status dialog or a retry. Each outcome is
 * a Runnable posted to the UI thread, which reads the task's fields or constructor arguments.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingUpgradeTask extends AsyncTask {
    final BuildingsListFragment activity;
    /**
     * Written on the background thread before ShowResultDialogRunnable is posted, and read by it
     * on the UI thread.
     */
    String resultMessage = null;
    /**
     * Title of the result dialog only; the other dialogs use R.string.txt_Error or an empty title.
     */
    String errorTitle = "خطا";

    /**
     * Left empty because the click listener shows the loading dialog before execute is called.
     */
    @Override
    protected void onPreExecute() {

    }

    /**
     * Runs on the calling thread, so lastCityId is set before execute. A later task from a retry
     * or another click overwrites it.
     */
    BuildingUpgradeTask(BuildingsListFragment activity,String buildingCode) {
        this.activity = activity;
        this.activity.lastCityId = buildingCode;
    }

    protected Void executeRequest(Void... params) {
        // extra_name is always sent as an empty string.
        String jsonParams = String.format(
                "{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
                activity.cityId, activity.lastCityId, "");
        try {
            String encryptedRequest = RequestCipher.encrypt(jsonParams,
                    activity.signKey);
            HttpResponse response = ApiClient.postApiV2(activity.serverUrl
                    + "devices_webservice.php?token=" + activity.token,
                    encryptedRequest, activity.getActivity());

            // A null response ends the task without posting anything to the UI thread.
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String strResult = EntityUtils.toString(response.getEntity());
                    String decrypted = RequestCipher.decrypt(strResult,
                            activity.signKey);

                    // Parse errors or success
                    String dialogMessage = ResponseErrorParser.parseResultMessage(decrypted);
                    // Any value other than "No" is taken as error text and shown through
                    // ShowErrorDialogRunnable.
                    if (dialogMessage.equals("No")) {
                        JSONObject jsonObject = new JSONObject(decrypted);
                        // The code is compared as a string, so any value but "0" takes this branch
                        // and fills resultMessage.
                        if (!jsonObject.getJSONObject("result").getString("code").equals("0")) {
                            // A substring check runs before walking the nested message. If
                            // "translate" appears but not as a key there, the plain message is
                            // used.
                            if (decrypted.contains("translate")
                                    && jsonObject.getJSONObject("result").getJSONObject("result").optJSONObject("message") != null
                                    && jsonObject.getJSONObject("result").getJSONObject("result").optJSONObject("message").has("translate")) {
                                if (jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {

                                    String message = jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");

                                    int time = jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");

                                    // The seconds value, stored under the key "%s", is split into
                                    // parts. For example, 3725 gives 1 hour, remainder 125, so 2
                                    // minutes and 5 seconds, formatted "01:02:05" and placed into
                                    // the message's own format slot.
                                    int hours = time / 3600;
                                    int remainder = time % 3600;
                                    int minutes = remainder / 60;
                                    int seconds = remainder % 60;

                                    resultMessage = String.format(message, String.format("%1$02d", hours) + ":" + String.format("%1$02d", minutes) + ":" + String.format("%1$02d", seconds));
                                }
                            } else {
                                // Without a nested translate object, the message is read as a
                                // plain string. If it is absent, getString throws and the generic
                                // catch shows the exception text.
                                resultMessage = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
                            }
                            //---dismis prev loading dialog---
                            activity.getActivity().runOnUiThread(new ShowResultDialogRunnable(this));
                        } else {// code "0": show the server's message, then reload
                            // The inner result object is passed whole, and the runnable reads
                            // "message" from it on the UI thread.
                            JSONObject result = jsonObject.getJSONObject("result").getJSONObject("result");
                            activity.getActivity().runOnUiThread(new ShowJsonErrorRunnable(this,result));
                        }
                    } else {
                        activity.getActivity().runOnUiThread(
                                new ShowErrorDialogRunnable(this,dialogMessage));
                    }
                } else {
                    // Any status other than 200 leads to a dialog that finishes the activity when
                    // closed.
                    activity.getActivity().runOnUiThread(
                                    new ShowServerErrorRunnable(this,statusCode));
                }
            }
        } catch (ConnectTimeoutException e) {
            // A connect timeout goes to the retry path. Any other exception is printed and shown
            // in an error dialog.
            activity.getActivity().runOnUiThread(
                            new RetryConnectionRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.getActivity().runOnUiThread(
                    new ShowErrorDialogRunnable(this, e.toString()));
        }
        // Always null: every outcome reaches the UI through runOnUiThread, not onPostExecute.
        return null;
    }

    @Override
    protected Object doInBackground(Object... arg0) {
        // The Object array from execute is cast to Void[]; callers pass new Void[0], which keeps
        // the cast valid.
        return executeRequest((Void[]) arg0);
    }
}
