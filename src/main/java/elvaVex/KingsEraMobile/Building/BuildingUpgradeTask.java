/*
 * Sends a buildingUpgrade JSON-RPC request for one building extra in the background, encrypting it
 * with the activity's key and posting it to the device web service, then decrypts the reply and
 * posts the matching UI runnable to the activity. A nonzero result code means the server refused,
 * and its message, sometimes with a formatted wait time, goes to UpgradeMessageRunnable; code 0
 * sets RefreshNeeded and hands the result object to UpgradeResultRunnable. Server error texts and
 * other exceptions go to ServerMessageRunnable2, non-200 codes to ServerErrorRunnable, and
 * connection failures to UpgradeRetryRunnable, which retries with the same building and extra
 * names.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingUpgradeTask extends AsyncTask<Void, Void, Void> {
        final BuildingExtraDetailesActivity activity;
        /**
         * Set in the background and read by UpgradeMessageRunnable.
         */
        String resultMessage = null;
        /**
         * Title of the refusal dialog that UpgradeMessageRunnable shows; the server's own text
         * goes into resultMessage.
         */
        String errorTitle = "خطا";
        /**
         * Both names are kept on the task so UpgradeRetryRunnable and UpgradeRetryYesListener can
         * rebuild an identical request.
         */
        String buildingName;
        String extraName;

        BuildingUpgradeTask(BuildingExtraDetailesActivity activity, String buildingName, String extraName) {
            this.activity = activity;
            this.buildingName = buildingName;
            this.extraName = extraName;
        }


        @Override
        protected void onPreExecute() {
        }

        ;


        @Override
        protected Void doInBackground(Void... params) {


            // The three %s slots take cityId, the building name and the extra name, in that order.
            String getExtraDet = "{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}";
            getExtraDet = String.format(getExtraDet, activity.cityId, buildingName, extraName);
            String serverMessage = "";
            try {
                try {
                    // sValue encrypts this body and also decrypts the reply below, so both calls
                    // must use the same key.
                    getExtraDet = RequestCipher.encrypt(getExtraDet, activity.sValue);
                    // tValue travels as the token query parameter; when postApiV2 returns null,
                    // nothing is posted to the UI thread and the task just ends.
                    HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue, getExtraDet, activity);
                    if (response != null) {
                        int statusCode = response.getStatusLine().getStatusCode();

                        String result;

                        switch (statusCode) {
                            case 200:
                                result = EntityUtils.toString(response.getEntity());
                                result = RequestCipher.decrypt(result, activity.sValue);

                                // The code treats "No" as no server error; any other string is
                                // shown as the error text by ServerMessageRunnable2.
                                serverMessage = ResponseErrorParser.parseResultMessage(result);
                                if (serverMessage.equals("No")) {
                                    JSONObject extraData = new JSONObject(result);
                                    // The code is compared as a string: "0" means the upgrade was
                                    // accepted, and any other value is a refusal.
                                    if (!extraData.getJSONObject("result").getString("code").equals("0")) {
                                        // The time is only filled in when "translate" sits in the
                                        // message object. Otherwise the plain message is shown.
                                        if (extraData.getJSONObject("result").getJSONObject("result").optJSONObject("message") != null && extraData.getJSONObject("result").getJSONObject("result").optJSONObject("message").has("translate")) {

                                            if (extraData.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {
                                                String messageTemplate = extraData.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
                                                // The wait time is read from params under the key
                                                // "%s" as whole seconds and turned into HH:MM:SS;
                                                // for example 5400 gives 01:30:00, which then
                                                // replaces %s in the translate template.
                                                String spTime = extraData.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s") + "";
                                                int hours, mins, secs;
                                                hours = Integer.parseInt(spTime) / 3600;
                                                mins = (Integer.parseInt(spTime) % 3600) / 60;
                                                secs = Integer.parseInt(spTime) % 60;
                                                spTime = String.format("%1$02d", hours) + ":" + String.format("%1$02d", mins) + ":" + String.format("%1$02d", secs);
                                                resultMessage = String.format(messageTemplate, spTime);
                                            }

                                        } else {
                                            // Reached when message has no translate key, including
                                            // when message is a plain string.
                                            resultMessage = extraData.getJSONObject("result").getJSONObject("result").getString("message");
                                        }

                                        // resultMessage is written before this post, and the
                                        // runnable reads it later on the UI thread.
                                        activity.runOnUiThread(new UpgradeMessageRunnable(this));

                                    } else {
                                        // commit() writes synchronously on this background thread,
                                        // so the RefreshNeeded flag is stored before the success
                                        // dialog appears.
                                        activity.prefs.edit().putInt("RefreshNeeded", 1).commit();
                                        JSONObject buildingData = extraData.getJSONObject("result").getJSONObject("result");

                                        final JSONObject finalBuildingData = buildingData;
                                        // The inner result object carries the success message that
                                        // UpgradeResultRunnable reads.
                                        activity.runOnUiThread(new UpgradeResultRunnable(this, finalBuildingData));

                                    }
                                } else {
                                    String finalServermessage = serverMessage;
                                    activity.runOnUiThread(new ServerMessageRunnable2(this, finalServermessage));

                                }
                                break;


                            default:
                                final int finalStatusCode = statusCode;
                                // Any status other than 200 shows the code in a dialog that closes
                                // the screen when its button is pressed.
                                activity.runOnUiThread(new ServerErrorRunnable(this, finalStatusCode));
                                break;
                        }

                    }

                    // Reached after every handled response, including a null one, so the catch
                    // paths below run only on exceptions.
                    return null;
                } catch (JSONException ex) {
                    // A malformed or unexpected JSON reply is only logged; no dialog appears and
                    // the task falls through to the final return.
                    ex.printStackTrace();
                } catch (ConnectTimeoutException ex) {
                    // A connect timeout goes to UpgradeRetryRunnable, which retries silently while
                    // activity.unusedFlag3 is below 2 and asks the user after that.
                    activity.runOnUiThread(new UpgradeRetryRunnable(this));
                } catch (IOException ex) {
                    // Other I/O failures are handled the same way.
                    activity.runOnUiThread(new UpgradeRetryRunnable(this));
                    return null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any other failure shows its exception text in the error dialog, which finishes
                // the activity when dismissed.
                activity.runOnUiThread(new ServerMessageRunnable2(this, ex.toString()));
                return null;
            }
            return null;

        }


    }
