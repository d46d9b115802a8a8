/*
 * Asks the game server, on a background thread, to delete this device. It sends the JSON-RPC
 * method deleteDevice with empty params, encrypted with the activity's server key and posted with
 * its token. AnnouncementTask starts it after signing the user out. Nothing is shown to the user,
 * and any exception ends the task.
 */
package elvaVex.KingsEraMobile.startup;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

// حذف دستگاه کاربر
class DeleteDeviceTask extends AsyncTask<Void, Void, Void> {
    StartupActivity activity;

    DeleteDeviceTask(StartupActivity currentActivity) {
        activity = currentActivity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteDevice(params);
    }

    protected Void deleteDevice(Void... params) {
        try {

            String plainText = "{\"jsonrpc\":\"2.0\",\"method\":\"deleteDevice\",\"params\":{}}";

            plainText = RequestCipher.encrypt(plainText, activity.serverKey);

            HttpResponse response = ApiClient.postApiV1("http://www.game-server.example/devices_webservice.php?token="
                    + activity.token, plainText, activity);

            // A null response throws here, and the catch below ends the task the same way as any
            // other failure.
            int resStatus = response.getStatusLine().getStatusCode();

        } catch (Exception err) {
        }

        return null;
    }
}
