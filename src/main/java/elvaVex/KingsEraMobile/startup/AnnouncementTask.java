/*
 * Runs on a background thread each time StartupActivity resumes. It asks the game server for an
 * announcement and decides what the user sees. The JSON-RPC request is encrypted with the
 * activity's server key and posted with its token. A non-200 status leads to a server-error
 * dialog. A reply containing -32003 signs the user out and opens another screen. Otherwise the
 * decrypted reply yields an announcement, an error dialog or nothing. Each dialog is built by a
 * Runnable posted to the UI thread, because doInBackground cannot touch views.
 */
package elvaVex.KingsEraMobile.startup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.Splash.SplashVideoActivity;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

/* Looking For Unread Announcements */
class AnnouncementTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies prefs, token and server key for the request, and is the activity on which every
     * dialog and navigation happens; it is set once by the constructor.
     */
    StartupActivity activity;

    AnnouncementTask(StartupActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // All work happens in fetchAnnouncements; the result is always null.
        return fetchAnnouncements(params);
    }

    @SuppressLint("DefaultLocale")
    protected Void fetchAnnouncements(Void... params) {

        try {

            // JSON-RPC 2.0 call of the announcement method for the Android platform; it is
            // encrypted before it is sent.
            String plainText = "{\"jsonrpc\":\"2.0\",\"method\":\"announcement\",\"params\":{\"os\":\"Android\"}}";

            plainText = RequestCipher.encrypt(plainText, activity.serverKey);

            HttpResponse response = ApiClient.postApiV1("http://www.game-server.example/devices_webservice.php?token="
                    + activity.token, plainText, activity);

            // When the response is null, no branch runs and the task ends without showing
            // anything.
            if (response != null) {
                int resStatus = response.getStatusLine().getStatusCode();

                if (resStatus == HttpStatus.SC_OK) {

                    String serverResponse = EntityUtils.toString(response.getEntity());

                    // This check runs on the raw reply, before decryption. When it matches, the
                    // stored session is dropped in this order: sign-out flags are written, the
                    // next screen starts, this activity finishes, preferences are cleared and the
                    // device is deleted on the server.
                    if (serverResponse.contains("-32003")) {

                        activity.prefs.edit().putBoolean("FirstEnter", false).commit();
                        activity.prefs.edit().putBoolean("UserOut", true).commit();

                        // When the CanPlayVideo key is absent, canPlayVideo stays true and the
                        // user goes to EnterToGameActivity. A stored false sends the user to
                        // SplashVideoActivity instead.
                        Boolean canPlayVideo = true;
                        if (activity.prefs.contains("CanPlayVideo"))
                            canPlayVideo = activity.prefs.getBoolean("CanPlayVideo", false);
                        Intent i = null;
                        if (canPlayVideo)
                            i = new Intent(activity, EnterToGameActivity.class);
                        else
                            i = new Intent(activity, SplashVideoActivity.class);
                        activity.startActivity(i);

                        // finish does not stop this background thread, so the clearing and delete
                        // steps below still run.
                        activity.finish();

                        activity.clearPreferences();

                        // DeleteDeviceTask reads the token and serverKey fields of the activity.
                        // clearPreferences does not reset these fields, so the delete request
                        // still carries the old credentials.
                        DeleteDeviceTask deleteTask = new DeleteDeviceTask(activity);
                        deleteTask.execute();

                    } else {
                        // Every reply other than the -32003 case is decrypted with the same server
                        // key before it is parsed.
                        serverResponse = RequestCipher.decrypt(serverResponse, activity.serverKey);

                        String resultMessage = ResponseErrorParser.parseResultMessage(serverResponse);

                        // The literal No from parseResultMessage means normal parsing. Any other
                        // string is treated as an error text to show.
                        if (resultMessage.equals("No")) {
                            // Parse as normal

                            JSONObject json = new JSONObject(serverResponse);
                            JSONObject currentJsonObj;

                            // A code of 0 is success. -32003 is ignored here. Any other code shows
                            // result.result.message in a dialog that only closes itself.
                            int jsonResultCode = json.getJSONObject("result").getInt("code");

                            if (jsonResultCode == 0) {

                                final String content, id, title;

                                currentJsonObj = json.getJSONObject("result").getJSONObject("result");

                                // A success without a content field means there is no
                                // announcement. When content is present, id and title must be
                                // present too, or getString throws and the catch ends the task.
                                if (currentJsonObj.has("content")) {
                                    content = currentJsonObj.getString("content");
                                    id = currentJsonObj.getString("id");
                                    title = currentJsonObj.getString("title");

                                    // Each announcement id is shown once until preferences are
                                    // cleared. For id 7, the key Annoncment_7 is stored with title
                                    // / content as its value before the dialog is posted, so a
                                    // later resume sees the key and skips the dialog.
                                    if (!activity.prefs.contains("Annoncment_" + id)) {
                                        activity.prefs.edit()
                                                .putString("Annoncment_" + id, title + " / " + content)
                                                .commit();
                                        activity.runOnUiThread(new ShowAnnouncementRunnable(this, title, content));

                                    }

                                }

                            } else if (jsonResultCode != -32003) {
                                final String errMessage = json.getJSONObject("result")
                                        .getJSONObject("result").getString("message");
                                activity.runOnUiThread(new ShowErrorRunnable(this, errMessage));

                            }
                        } else {
                            // A parser error text goes to ShowErrorMessageRunnable, whose button
                            // also finishes the activity.
                            final String errorMessage = resultMessage;

                            activity.runOnUiThread(new ShowErrorMessageRunnable(this, errorMessage));

                        }
                    }
                } // end if status 200 OK
                else {
                    /* SomeThing happened */

                    final int serverError = resStatus;

                    // Any status other than 200, for example 500, is shown with its number, and
                    // closing that dialog finishes the activity.
                    activity.runOnUiThread(new ShowServerErrorRunnable(this, serverError));

                }

            }// end response not null

        }// end try
        catch (ClientProtocolException clientException) {
        }
        catch (ConnectTimeoutException timeOutException) {
        }
        catch (IOException ioException) {
        }
        catch (Exception err) {
            // Only exceptions not caught above are printed, such as a JSONException from a missing
            // field. Every exception ends the task without a dialog.
            err.printStackTrace();
        }

        // onPostExecute is not overridden, so the outcome reaches the user only through posted
        // runnables and started activities.
        return null;
    }

    @Override
    protected void onPreExecute() {
    }
}
