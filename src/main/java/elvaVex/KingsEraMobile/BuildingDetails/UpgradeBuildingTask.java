/*
 * Sends a buildingUpgrade request for one extra of a building in the fragment's city and reports
 * the reply in dialogs. upgradeBuilding encrypts the JSON-RPC call with sValue, posts it with
 * tValue as the token, decrypts the reply and sends each outcome to a runnable on the UI thread.
 * Code "0" shows the server's message and then reloads the city detail. Other codes show a message
 * built from the reply, turning a seconds count into HH:MM:SS when the message is a translate
 * object. Connect timeouts go to RetryUpgradeRunnable, which reads buildingName and extraName back
 * from this task to repeat the request.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class UpgradeBuildingTask extends AsyncTask<Void, Void, Void> {
    UpgradeBuildingTask(BuildingDetailFragment screen1, String bn, String en) {
        super();
        screen = screen1;
        buildingName = bn;
        extraName = en;
    }

    /**
     * Written on the worker thread before ShowUpgradeMessageRunnable is posted; that runnable
     * reads it, along with title, from this task.
     */
    String errorMessage = null;
    /**
     * Fixed title shown by ShowUpgradeMessageRunnable.
     */
    String title = "\u062e\u0637\u0627";

    @Override
    protected void onPreExecute() {
    }

    protected Void upgradeBuilding(Void... params) {
        try {
          // cityId, buildingName and extraName fill the three %s slots in order, each as a quoted
          // JSON string.
          String query = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}", screen.cityId, buildingName, extraName);
          String encodedQuery = RequestCipher.encrypt(query, screen.sValue);
            HttpResponse response = ApiClient.postApiV2(screen.serverUrl + "devices_webservice.php?token=" + screen.tValue, encodedQuery, screen.getActivity());

            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(response.getEntity());
                    responseString = RequestCipher.decrypt(responseString, screen.sValue);
                    String resultMessage = ResponseErrorParser.parseResultMessage(responseString);
                    if (resultMessage.equals("No")) {
                        JSONObject result = new JSONObject(responseString);
                        String resultCode = result.getJSONObject("result").getString("code");
                        // With code "0", the loading dialog closes and the server's message is
                        // shown with a button that reloads the city detail.
                        if (resultCode.equals("0")) {
                            if (screen.loadingDialog != null)
                                screen.loadingDialog.dismiss();
                            final JSONObject result2 = result.getJSONObject("result").getJSONObject("result");
                            screen.getActivity().runOnUiThread(new ShowUpgradeJsonErrorRunnable(this, result2));
                        } else {
                            // The word translate is first searched for in the whole decrypted
                            // text; only then is message read as an object. Without the word
                            // anywhere in the text, message is read as plain text. If the word
                            // appears but message is plain text, getJSONObject throws and the
                            // generic catch shows the exception's text.
                            if (responseString.contains("translate"))
                                if (result.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
                                    errorMessage = result.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
                                    // params holds a key literally named %s with a duration in
                                    // seconds. Example: 3725 gives h = 1 with 125 left over, so m
                                    // = 2 and s = 5.
                                    int seconds = result.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
                                    int h = seconds / 3600;
                                    seconds = seconds % 3600;
                                    int m = seconds / 60;
                                    int s = seconds % 60;
                                    // The translate text is itself the format string, so its %s
                                    // receives the time, such as 01:02:05. Each part is padded to
                                    // two digits; hours above 99 print in full.
                                    errorMessage = String.format(errorMessage, String.format("%1$02d", h) + ":" + String.format("%1$02d", m) + ":" + String.format("%1$02d", s));
                                }
                                else ;
                            else
                                errorMessage = result.getJSONObject("result").getJSONObject("result").getString("message");
                            // Every non-zero code reaches this line, however errorMessage was set.
                            screen.getActivity().runOnUiThread(new ShowUpgradeMessageRunnable(this));
                        }

                    } else {
                        // An error text other than No is shown, and the dialog's button finishes
                        // the activity.
                        screen.getActivity().runOnUiThread(new ShowUpgradeErrorRunnable(this, resultMessage));
                    }
                } else {
                    screen.getActivity().runOnUiThread(new ShowUpgradeStatusErrorRunnable(this, responseStatusCode));

                }
            }
        } catch (ConnectTimeoutException e) {
            // Only connect timeouts are retried, counted in the fragment's upgradeRetryCount.
            screen.getActivity().runOnUiThread(new RetryUpgradeRunnable(this));
        } catch (Exception e) {
            // Any other failure, including a key missing from the reply, is shown as the
            // exception's text under the fixed title, and the activity stays open.
            e.printStackTrace();
            errorMessage = e.toString();
            screen.getActivity().runOnUiThread(new ShowUpgradeMessageRunnable(this));
        }
        return null;
    }


    @Override
    protected Void doInBackground(Void... params) {
        return upgradeBuilding(params);
    }
    final BuildingDetailFragment screen;
    /**
     * Kept as fields so the retry runnable and listener can rebuild an identical request.
     */
    String buildingName;
    String extraName;
}
