/*
 * Sends one acceptOffer JSON-RPC call for the activity's city and selected offer, then routes the
 * outcome to a dialog run on the UI thread. The request is encrypted with sValue and posted to
 * serverUrl's devices_webservice.php with the tValue token, and the body is decrypted with the
 * same sValue. A parsed message of "No" means no error, and the result code then picks the success
 * or error dialog. Network exceptions go to the retry dialog and any other exception to the server
 * error dialog. Most paths dismiss the loading dialog, but the network-failure paths leave it
 * showing.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

/**
 * Accepts the offer whose id is in activity.selectedOfferId and reports the outcome in a dialog.
 * Connect timeouts go to AcceptOfferRetryDialog.
 */
class AcceptOfferTask extends AsyncTask {
    /**
     * Supplies the request inputs and owns the loading dialog; every dialog Runnable reaches it
     * through owner.activity.
     */
    final MarketOffersListOpratorActivity activity;

    AcceptOfferTask(MarketOffersListOpratorActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"DefaultLocale"})
    protected Void acceptOffer(Void... param) {
        // offer_id comes from selectedOfferId, which OfferAcceptConfirmListener sets before
        // execute.
        String plainRequest = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"acceptOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}",new Object[]{this.activity.cityId,this.activity.selectedOfferId});
        try {
            String encryptedRequest = RequestCipher.encrypt(plainRequest, this.activity.sValue);
            // A null response skips every branch, so no dialog appears and the loading dialog
            // stays open.
            HttpResponse response = ApiClient.postApiV2(new StringBuilder(String.valueOf(this.activity.serverUrl)).append("devices_webservice.php?token=").append(this.activity.tValue).toString(), encryptedRequest, this.activity);
            if (response != null) {
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    String jsonResult = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), this.activity.sValue);
                    String resultMessage = ResponseErrorParser.parseResultMessage(jsonResult);
                    // Any message other than "No" is treated as an error text and is shown as it
                    // is by AcceptOfferServerErrorDialog.
                    if (resultMessage.equals("No")) {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // The code is read as an int: 0 shows the localized message_i18n, and any
                        // other value shows result.result.message.
                        if (jsonObject.getJSONObject("result").getInt("code") == 0) {
                            this.activity.runOnUiThread(new AcceptOfferMessageDialog(this, jsonObject.getJSONObject("result").getJSONObject("result").getString("message_i18n")));
                        } else {
                            this.activity.loadingDialog.dismiss();
                            this.activity.runOnUiThread(new AcceptOfferErrorDialog(this, jsonObject));
                        }
                        // Reached after either branch while the Runnable is only queued, so the
                        // loading dialog can close before the alert appears.
                        this.activity.loadingDialog.dismiss();
                    } else {
                        this.activity.loadingDialog.dismiss();
                        this.activity.runOnUiThread(new AcceptOfferServerErrorDialog(this, resultMessage));
                    }
                } else {
                    this.activity.loadingDialog.dismiss();
                    this.activity.runOnUiThread(new AcceptOfferHttpErrorDialog(this, statusCode));
                }
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException and ConnectTimeoutException both extend IOException, so all
            // three catches post the same retry dialog. The two subclasses must come before the
            // IOException catch for the code to compile.
            this.activity.runOnUiThread(new AcceptOfferRetryDialog(this));
        } catch (ConnectTimeoutException e2) {
            this.activity.runOnUiThread(new AcceptOfferRetryDialog(this));
        } catch (IOException e3) {
            this.activity.runOnUiThread(new AcceptOfferRetryDialog(this));
        } catch (Exception e4) {
            // Catches everything else, including JSON errors from missing keys. String.valueOf
            // turns a null exception message into the text "null".
            e4.printStackTrace();
            this.activity.loadingDialog.dismiss();
            this.activity.runOnUiThread(new AcceptOfferServerErrorDialog(this, String.valueOf(e4.getMessage())));
        }
        return null;
    }

    @Override
    protected Object doInBackground(Object... v) {
        // The cast works because the callers pass new Void[0], so the varargs array is itself a
        // Void[].
        return acceptOffer((Void[]) v);
    }

    /**
     * Nothing is prepared here; the confirm listener creates and shows the loading dialog before
     * execute.
     */
    @Override
    protected void onPreExecute() {
    }
}
