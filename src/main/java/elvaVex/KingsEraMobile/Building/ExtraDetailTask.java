/*
 * Loads the details of one building extra in the background: it sends an encrypted extraDetail
 * JSON-RPC request built from the activity's city, building and extra names, decrypts the reply
 * and copies its fields onto the activity. UI work is then queued in order with runOnUiThread: the
 * build countdown when the extra is in progress, the current-level views, then either the
 * next-level views or hiding the next-level panel, and finally showing the content and dismissing
 * the progress dialog. Server error texts, non-200 codes and network failures go to
 * ExtraDetailErrorRunnable, ExtraDetailStatusErrorRunnable and ExtraDetailRetryRunnable.
 */
package elvaVex.KingsEraMobile.Building;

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

class ExtraDetailTask extends AsyncTask<Void, Void, Void> {
        final BuildingExtraDetailesActivity activity;

        ExtraDetailTask(BuildingExtraDetailesActivity activity) {
            this.activity = activity;
        }



        @Override
        protected void onPreExecute() {
        }

        ;


        @Override
        protected Void doInBackground(Void... params) {


            // Same request shape as buildingUpgrade, but with method extraDetail and the names
            // taken from the activity rather than from the task.
            String getExtraDet = "{\"jsonrpc\":\"2.0\",\"method\":\"extraDetail\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}";
            getExtraDet = String.format(getExtraDet, activity.cityId, activity.buildingName, activity.extraName);
            String serverMessage = "";
            try {
                // sValue both encrypts this body and decrypts the reply below.
                getExtraDet = RequestCipher.encrypt(getExtraDet, activity.sValue);
                HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.tValue, getExtraDet, activity);
                // When postApiV2 returns null, no runnable is posted and the task ends.
                if (response != null) {


                    int statusCode = response.getStatusLine().getStatusCode();

                    String result;

                    switch (statusCode) {
                        case 200:
                            result = EntityUtils.toString(response.getEntity());
                            result = RequestCipher.decrypt(result, activity.sValue);

                            // As in BuildingUpgradeTask, "No" is taken as no error; any other
                            // string is shown by ExtraDetailErrorRunnable.
                            serverMessage = ResponseErrorParser.parseResultMessage(result);
                            if (serverMessage.equals("No")) {
                                JSONObject extraData = new JSONObject(result);

                                // The payload sits two levels down, under result.result; a missing
                                // required key throws JSONException, which the last catch only
                                // logs.
                                final JSONObject extraData2 = extraData.getJSONObject("result").getJSONObject("result");
                                // These fields are written on the background thread before the
                                // runnables that read them are posted, so the UI sees the values
                                // from this reply.
                                activity.unusedText3 = extraData2.getString("extra_name");
                                activity.unusedText4 = extraData2.getString("description_i18n");
                                // production_text_i18n is optional; when it is absent, unusedLabel
                                // keeps whatever value it had before.
                                if (extraData2.has("production_text_i18n")) {
                                    activity.unusedLabel = extraData2.getString("production_text_i18n");

                                }
                                activity.unusedText2 = extraData2.getString("crop_consumption");

                                activity.unusedText6 = extraData2.getString("building_extra_level");

                                // Only an in_progress status starts the countdown; built_time is
                                // seconds since the epoch, since BuildTimerStartRunnable
                                // multiplies it by 1000.
                                if (extraData2.getString("status").equals("in_progress")) {
                                    long builtTime2 = extraData2.getLong("built_time");
                                    final long finalBuiltTime2 = builtTime2;
                                    activity.runOnUiThread(new BuildTimerStartRunnable(this, finalBuiltTime2));

                                }
                                // Posted before nextinfo is parsed, because it reads only the
                                // current-level fields set above.
                                activity.runOnUiThread(new ExtraDetailViewsRunnable(this));
                                // Without nextinfo, the next-level panel is hidden instead of
                                // filled.
                                if (extraData2.has("nextinfo")) {
                                    JSONObject nextInfo = extraData2.getJSONObject("nextinfo");
                                    activity.ironPrice = nextInfo.getString("iron_price");
                                    activity.woodPrice = nextInfo.getString("wood_price");
                                    activity.stonePrice = nextInfo.getString("stone_price");
                                    activity.cropPrice = nextInfo.getString("crop_price");
                                    activity.unusedText = nextInfo.getString("crop_consumption");
                                    // time, in seconds, is turned into HH:MM:SS by
                                    // NextInfoViewsRunnable.
                                    activity.unusedCount = nextInfo.getInt("time");
                                    if (nextInfo.has("production_text_i18n")) {
                                        activity.unusedText5 = nextInfo.getString("production_text_i18n");

                                    }

                                    activity.runOnUiThread(new NextInfoViewsRunnable(this));


                                } else {
                                    activity.runOnUiThread(new HideProgressRunnable2(this));

                                }
                                // Posted last, so the content becomes visible and the progress
                                // dialog closes only after every view update above has run.
                                activity.runOnUiThread(new ShowContentRunnable2(this));

                            } else {
                                String finalServermessage = serverMessage;
                                activity.runOnUiThread(new ExtraDetailErrorRunnable(this, finalServermessage));

                            }
                            break;

                        default:
                            final int finalStatusCode = statusCode;

                            // Any status other than 200 ends in an error dialog that closes the
                            // activity.
                            activity.runOnUiThread(new ExtraDetailStatusErrorRunnable(this, finalStatusCode));
                            break;

                    }


                }


                return null;
            } catch (ClientProtocolException ex) {
                activity.runOnUiThread(new ExtraDetailRetryRunnable(this));
            } catch (ConnectTimeoutException ex) {
                // ConnectTimeoutException and ClientProtocolException are both IOExceptions, so
                // the order of these catches matters. Network errors lead to a retry.
                activity.runOnUiThread(new ExtraDetailRetryRunnable(this));
            } catch (IOException ex) {
                activity.runOnUiThread(new ExtraDetailRetryRunnable(this));
            } catch (Exception ex) {
                // Anything else, including JSON errors from a malformed reply, is only logged, and
                // no dialog or retry follows.
                ex.printStackTrace();
            }

            return null;
        }


    }
