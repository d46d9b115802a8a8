/*
 * Fetches the city view HTML in the background and shows it in the activity's web view. It builds
 * a cityView request from the city id, the screen size and three display flags in kingsEraPrefs,
 * encrypts it with the session token and posts it. A 200 reply is checked by ResponseErrorParser,
 * and its result.result.html is handed to writeIndexHtml. LoadCityViewRunnable then loads
 * index.html on the UI thread. Unlike CityDetailTask, the reply is parsed as received, without
 * RequestCipher.decrypt. An error result shows a message dialog, a non-200 status shows a status
 * dialog, and I/O errors post ConnectRetryRunnable.
 */
package elvaVex.KingsEraMobile.City;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityViewLoadTask extends AsyncTask<Void, Void, Void> {

    // ─── Fetches the interactive city view HTML from the server ──────────────
    final CityViewActivity activity;

    CityViewLoadTask(CityViewActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected Void doInBackground(Void... values) {
        // Each flag defaults to 1 when unset, and %s renders the ints as strings; e.g. width 720
        // with no flags saved gives "width":"720" and three "1" values.
        String requestBody = String.format(
                "{\"jsonrpc\":\"2.0\",\"method\":\"cityView\",\"params\":{\"city_id\":\"%s\","
                + "\"device_info\":{\"os\":\"%s\",\"width\":\"%s\",\"height\":\"%s\"},"
                + "\"enable_building_name\":\"%s\",\"enable_building_level\":\"%s\","
                + "\"disable_night_mode\":\"%s\"}}",
                activity.cityId,
                "Android",
                DeviceInfo.getScreenWidth(activity),
                DeviceInfo.getScreenHeight(activity),
                activity.kingsEraPrefs.getInt("BuildingNameFlag", 1),
                activity.kingsEraPrefs.getInt("BuildingLevelFlag", 1),
                activity.kingsEraPrefs.getInt("NightModeFlag", 1));
        try {
            try {
                String encrypted = RequestCipher.encrypt(requestBody, activity.sessionToken);
                HttpResponse response = ApiClient.postApiV2(
                    activity.serverUrl + "devices_webservice.php?token=" + activity.authToken,
                    encrypted, activity);
                if (response != null) {
                    int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == 200) {
                        String responseBody = EntityUtils.toString(response.getEntity());
                        // The raw body is checked here, not a decrypted one.
                        String resultMessage = ResponseErrorParser.parseResultMessage(responseBody);
                        if (resultMessage.equals("No")) {
                            String result = new JSONObject(responseBody)
                                .getJSONObject("result").getJSONObject("result").getString("html");
                            // The runnable that loads index.html is posted only after
                            // writeIndexHtml returns.
                            activity.writeIndexHtml(result);
                            activity.runOnUiThread(new LoadCityViewRunnable(this));
                        } else {
                            // Any result other than "No" is shown verbatim, and that dialog's
                            // button finishes the activity.
                            activity.runOnUiThread(new ShowMessageDialogRunnable(this, resultMessage));
                        }
                    } else {
                        activity.runOnUiThread(new ShowStatusCodeDialogRunnable(this, statusCode));
                    }
                }
            } catch (ClientProtocolException e) {
                // Protocol error — offered a retry.
                activity.runOnUiThread(new ConnectRetryRunnable(this));
            }
        } catch (ConnectTimeoutException e) {
            // Timeouts and other I/O errors go to ConnectRetryRunnable, and anything
            // else is only printed.
            activity.runOnUiThread(new ConnectRetryRunnable(this));
        } catch (IOException e) {
            // Network error — offered a retry.
            activity.runOnUiThread(new ConnectRetryRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing reads the Void result in the code shown.
        return null;
    }

    @Override
    protected void onPreExecute() {
        // Triggered before doInBackground() begins.
    }
}
