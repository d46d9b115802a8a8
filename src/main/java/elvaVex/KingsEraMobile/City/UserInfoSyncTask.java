/*
 * Fetches the user's info in the background and caches the reply in kingsEraPrefs under
 * "UserInfoCache". It encrypts the fixed userInfoRequest template with the session token and posts
 * it through ApiClient.postApiV1. A 200 reply is decrypted only to check the result. The cached
 * value is the body as received, before decryption, so the cache holds the same form the server
 * sent. Nothing is posted to the UI thread.
 */
package elvaVex.KingsEraMobile.City;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;

import elvaVex.KingsEraMobile.RequestTemplates;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

// =============================================================================
// BACKGROUND SYNC TASK
// =============================================================================

class UserInfoSyncTask extends AsyncTask<Void, Void, Void> {

    final CityListActivity activity;

    UserInfoSyncTask(CityListActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs off the UI thread. The two caught failures are only printed, nothing is shown to the
     * user, and the method always returns null.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String requestBody = RequestCipher.encrypt(RequestTemplates.userInfoRequest, activity.sessionToken);
            HttpResponse response = ApiClient.postApiV1(
                activity.serverUrl + "devices_webservice.php?token=" + activity.authToken,
                requestBody, activity);

            // A null response or any status other than 200 leaves the existing cache untouched.
            if (response != null && response.getStatusLine().getStatusCode() == 200) {
                String responseBody = EntityUtils.toString(response.getEntity());
                // The cache is written only after the decrypted body reports no error.
                String decrypted = RequestCipher.decrypt(responseBody, activity.sessionToken);
                String errorCode = ResponseErrorParser.parseResultMessage(decrypted);

                if (errorCode.equals("No")) {
                    // commit writes synchronously, on this background thread, and its boolean
                    // result is not checked.
                    activity.kingsEraPrefs.edit().putString("UserInfoCache", responseBody).commit();
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {}
}
