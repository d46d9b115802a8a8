/*
 * Sends one distributeResources JSON-RPC call built from the activity's origin and destination
 * inputs and reports the result in a dialog on the UI thread. cityMode sets the shape: "OwnCity"
 * sends one amount per resource keyed by cityId, and "OtherCity" sends two, keyed by cityId and
 * selectedCityId. The body is encrypted with sessionValue, posted with authToken and decrypted the
 * same way. A dialog appears only for a 200 response whose parsed message is "No". Every failure
 * is just printed, and this task never touches the loading dialog.
 */
package elvaVex.KingsEraMobile.Market;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ResourceDistributeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Supplies cityMode, the city ids, the eight input fields and the credentials, and is also the
     * context for the result dialogs.
     */
    final TadilManabeMarketActivity activity;

    ResourceDistributeTask(TadilManabeMarketActivity activity) {
        this.activity = activity;
    }

    protected Void distributeResources(Void... voids) {
        // Stays null when cityMode is neither value, and encrypt then receives null; if that
        // throws, the catch-all logs it.
        String plainRequest = null;
        try {
            // Own city: only the origin city's amounts; other city: origin and destination amounts
            if (this.activity.cityMode.equals("OwnCity")) {
                // For example, cityId 7 with origin inputs 10, 20, 30 and 40 gives resources
                // {"crop":{"7":"10"},"stone":{"7":"20"},"iron":{"7":"30"},"wood":{"7":"40"}}.
                plainRequest =String.format("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}}}", new Object[]{this.activity.cityId, this.activity.cityId, this.activity.cropOriginValueInput.getText().toString(), this.activity.cityId, this.activity.stoneOriginValueInput.getText().toString(), this.activity.cityId, this.activity.ironOriginValueInput.getText().toString(), this.activity.cityId, this.activity.woodOriginValueInput.getText().toString(), this.activity.selectedCityId});
            } else if (this.activity.cityMode.equals("OtherCity")) {
                // Each resource maps both ids, for example {"crop":{"7":"10","9":"5"}} for cityId
                // 7 and selectedCityId 9. Input text is inserted as typed, so an empty field sends
                // "".
                plainRequest= String.format("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":{\"crop\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\",\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\",\"%s\":\"%s\"}}}}", new Object[]{this.activity.cityId, this.activity.cityId, this.activity.cropOriginValueInput.getText().toString(), this.activity.selectedCityId, this.activity.cropDestinationInput.getText().toString(), this.activity.cityId, this.activity.stoneOriginValueInput.getText().toString(), this.activity.selectedCityId, this.activity.stoneDestinationInput.getText().toString(), this.activity.cityId, this.activity.ironOriginValueInput.getText().toString(), this.activity.selectedCityId, this.activity.ironDestinationInput.getText().toString(), this.activity.cityId, this.activity.woodOriginValueInput.getText().toString(), this.activity.selectedCityId, this.activity.woodDestinationInput.getText().toString()});
            }
            String encryptedRequest = RequestCipher.encrypt(plainRequest, this.activity.sessionValue);
            HttpResponse response = ApiClient.postApiV2(new StringBuilder(String.valueOf(this.activity.serverUrl)).append("devices_webservice.php?token=").append(this.activity.authToken).toString(), encryptedRequest, this.activity);
            // A null response or a status other than 200 ends the task with no dialog and no log.
            if (response != null && response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String jsonResult = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), this.activity.sessionValue);
                // Any parsed message other than "No" also ends without a dialog.
                if (ResponseErrorParser.parseResultMessage(jsonResult).equals("No")) {
                    JSONObject distributeResult = new JSONObject(jsonResult);
                    // Here code is compared as a string: "0" shows the success dialog, and any
                    // other value shows result.result.message.
                    if (distributeResult.getJSONObject("result").getString("code").equals("0")) {
                        this.activity.runOnUiThread(new DistributeSuccessDialog(this));
                    } else {
                        this.activity.runOnUiThread(new DistributeErrorDialog(this, distributeResult.getJSONObject("result").getJSONObject("result").getString("message")));
                    }
                }
            }
        } catch (ClientProtocolException e) {
            // Each catch only prints the stack trace, so the user sees no dialog when the request
            // fails.
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } catch (JSONException e3) {
            e3.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... v) {
        return distributeResources(v);
    }
}
