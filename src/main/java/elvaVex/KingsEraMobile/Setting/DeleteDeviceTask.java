/*
 * Asks the server to delete the current device without touching the UI. It builds a JSON-RPC 2.0
 * deleteDevice request with empty params, encrypts it with the activity's sValue and posts it via
 * postApiV2 with tValue as the token query. The body of the reply is never read; only the status
 * is checked.
 */
package elvaVex.KingsEraMobile.Setting;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

/**
 * Sends a device delete request to the server.
 */
@SuppressWarnings("WeakerAccess")
class DeleteDeviceTask extends AsyncTask<Void, Void, Void> {

    private final SettingActivity activity;

    DeleteDeviceTask(SettingActivity host) {
        activity = host;
    }

    /**
     * Perform the device delete request. A failed request or non-success status is logged.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // JSON-RPC 2.0 request to delete current device
            final String deleteDeviceRequest =
                    "{"
                            + "\"jsonrpc\":\"2.0\","
                            + "\"method\":\"deleteDevice\","
                            + "\"params\":{}"
                            + "}";

            String webServiceContents = RequestCipher.encrypt(deleteDeviceRequest, activity.sValue);

            // POST to device webservice
            HttpResponse response = ApiClient.postApiV2(
                    "http://www.game-server.example/devices_webservice.php?token=" + activity.tValue,
                    webServiceContents,
                    activity);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status outside 200 to 299, for example 404, is logged as a warning.
            if (statusCode < 200 || statusCode >= 300) {
                Log.w("DeleteDeviceTask", "Device delete failed with status " + statusCode);
            }

        } catch (Exception e) {
            // Errors from encryption or the post are logged with their stack trace and the task
            // still returns null.
            Log.w("DeleteDeviceTask", "Device delete request failed", e);
        }
        return null;
    }
}
