/*
 * Runs off the UI thread to fetch a device token and open a web screen with it. It encrypts a
 * login-token request with the activity's sValue, posts it with tValue in the query, decrypts the
 * reply with the same key, and on result code "0" starts AcountMarkaziActivity with a URL and
 * title chosen by lastTarget. Most failures become a message for ErrorMessageRunnable or a status
 * code for ServerErrorRunnable, posted through runOnUiThread because dialogs must be built on the
 * UI thread. The activity's sValue, tValue, lastTarget and loadingDialog must be set before
 * execute is called.
 */
package elvaVex.KingsEraMobile.Setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

/**
 * AsyncTask that requests a token from the device web service
 * and opens the appropriate web screen based on lastTarget.
 */
@SuppressWarnings("WeakerAccess")
class AccountTokenTask extends AsyncTask<Void, Void, Void> {

    /**
     * Package-private because ErrorMessageRunnable, ServerErrorRunnable and their button listeners
     * reach the activity through this field to build dialogs and finish the screen.
     */
    final SettingActivity activity;

    AccountTokenTask(SettingActivity host) {
        activity = host;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... voids) {
        // The outer try takes whatever the inner catches do not, such as a JSON error from a
        // missing key, and shows its toString text.
        try {
            try {
                // The same sValue key is used to decrypt the reply body further down.
                final String LoginRequestWS_encrypted = RequestCipher.encrypt(RequestTemplates.loginTokenRequest, activity.sValue);

                HttpResponse response = ApiClient.postApiV1("http://www.game-server.example/devices_webservice.php?token=" + activity.tValue, LoginRequestWS_encrypted, activity);

                if (response != null) {
                    // Closed on every answer, not only on success, so no outcome leaves it up.
                    if (activity.loadingDialog != null)
                        activity.loadingDialog.dismiss();
                    // Despite its name, isLogin holds the HTTP status code.
                    int isLogin = response.getStatusLine().getStatusCode();

                    // Only 200 reads the body; any other status, for example 500, is shown as a
                    // number by ServerErrorRunnable.
                    if (isLogin == 200) {
                        String receivedDevicesResultEnc = EntityUtils.toString(response.getEntity());
                        String receivedDevicesResult = RequestCipher.decrypt(receivedDevicesResultEnc, activity.sValue);
                        String retMsg;

                        retMsg = ResponseErrorParser.parseResultMessage(receivedDevicesResult);
                        // parseResultMessage yields "No" when there is no error text; any other
                        // string is shown as the error.
                        if (!retMsg.equals(("No"))) {
                            activity.runOnUiThread(new ErrorMessageRunnable(this, retMsg));
                        } else {
                            // The decrypted reply nests its data as result.code and
                            // result.result.token or result.result.message.
                            JSONObject serverReplay2 = new JSONObject(receivedDevicesResult);

                            final String deviceCode = serverReplay2.getJSONObject("result").getString("code");
                            // A code other than "0" takes the server's message from
                            // result.result.message.
                            if (deviceCode.equals("0")) {
                                //success
                                final String deviceToken = serverReplay2.getJSONObject("result").getJSONObject("result").getString("token");

                                // Navigation happens only while loadingDialog is non-null, so a
                                // null dialog ends the task with no screen and no message.
                                if (activity.loadingDialog != null) {
                                    activity.loadingDialog.dismiss();

                                    Intent intent = new Intent(activity, AcountMarkaziActivity.class);

                                    // A lastTarget matching none of the three names still starts
                                    // the activity, with no URL or TITLE extra.
                                    if (activity.lastTarget.equals("SiteMarkazi")) {
                                        intent.putExtra("URL", "http://www.game-server.example/router.php?controller=store&stoken=" + deviceToken);
                                        intent.putExtra("TITLE", "اکانت مرکزی");
                                    } else if (activity.lastTarget.equals("SupportService")) {
                                        intent.putExtra("URL", "http://www.game-server.example/router.php?controller=support&stoken=" + deviceToken);
                                        intent.putExtra("TITLE", "پشتیبانی");
                                    } else if (activity.lastTarget.equals("MainSite")) {
                                        intent.putExtra("URL", "http://game-server.example/service.php?action=device_signin&stoken=" + deviceToken);
                                        intent.putExtra("TITLE", "سایت مرکزی");
                                    }

                                    activity.startActivity(intent);

                                }
                            } else {
                                activity.runOnUiThread(new ErrorMessageRunnable(this, serverReplay2.getJSONObject("result").getJSONObject("result").getString("message")));
                            }
                        }
                    } else {
                        // Passes the raw status so the dialog can show it.
                        activity.runOnUiThread(new ServerErrorRunnable(this, isLogin));
                    }
                } else {
                    // ApiClient answers null when the post itself fails.
                    activity.runOnUiThread(new ErrorMessageRunnable(this, "\u0650Error in server connection. "));
                }
            } catch (ClientProtocolException ignore) {
            } catch (ConnectTimeoutException ignore2) {
            } catch (IOException ignore3) {
                // Only this catch shows the connection message; ClientProtocolException and
                // ConnectTimeoutException are caught above and end the task silently.
                activity.runOnUiThread(new ErrorMessageRunnable(this, "\u0650Error in server connection. "));
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.runOnUiThread(new ErrorMessageRunnable(this, e.toString()));
        }
        // No onPostExecute is overridden, so all UI work goes through runOnUiThread.
        return null;
    }

    @Override
    protected void onPreExecute() {
    }

}
