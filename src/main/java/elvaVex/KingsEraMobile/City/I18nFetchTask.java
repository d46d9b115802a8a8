/*
 * Fetches the app's display texts from the server in the background. It sends an encrypted
 * getInternationalizationTexts JSON-RPC call, and on HTTP 200 decrypts the reply and stores the
 * whole JSON under "Json_i18n_Valus" in kingsEraPrefs. Other status codes post I18nErrorRunnable,
 * a connect timeout posts RetryConnectRunnable, and other failures end the task without a dialog.
 */
package elvaVex.KingsEraMobile.City;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

class I18nFetchTask extends AsyncTask<Void, Void, Void> {
    final CityListActivity activity;

    I18nFetchTask(CityListActivity activity) {
        this.activity = activity;
    }

    protected Void fetchI18nTexts(Void... voidsParam) {
        try {
            String requestMessage = "{\"jsonrpc\":\"2.0\"," +
                    "\"method\":\"getInternationalizationTexts\"," +
                    "\"params\":{}}";

            String encryptedMessage = RequestCipher.encrypt(requestMessage, activity.sessionToken);

            HttpResponse response = ApiClient.postApiV2(activity.serverUrl
                    + "devices_webservice.php?token=" + activity.authToken, encryptedMessage, activity);

            // A null response from postApiV2 stores nothing and posts nothing.
            if (response != null) {
                int httpResponseStatusCode = response.getStatusLine().getStatusCode();
                if (httpResponseStatusCode == 200) {
                    String encryptedResponse = EntityUtils.toString(response.getEntity());
                    String decryptedResponse = RequestCipher.decrypt(encryptedResponse, activity.sessionToken);
                    // commit() writes synchronously on this background thread, so the texts are
                    // saved before the task ends.
                    activity.kingsEraPrefs.edit().putString("Json_i18n_Valus", decryptedResponse).commit();
                } else {
                    activity.runOnUiThread(new I18nErrorRunnable(this, httpResponseStatusCode));
                }
            }
        } catch (ClientProtocolException e) {
        } catch (ConnectTimeoutException connectException) {
            activity.runOnUiThread(new RetryConnectRunnable(this));
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... voidsParam) {
        return fetchI18nTexts(voidsParam);
    }

    @Override
    protected void onPreExecute() {
    }
}
