package elvaVex.KingsEraMobile.Setting;

import android.os.AsyncTask;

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
     * Perform the device delete request. The response status is read but not inspected.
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

            response.getStatusLine().getStatusCode();

        } catch (Exception ignored) {
        }
        return null;
    }
}
