/*
 * Loads the data the offer form needs, in the background. It sends a prepareCreateOffer JSON-RPC
 * call for the activity's cityId, encrypted with sValue and posted with tValue as the URL token,
 * then decrypts the reply. A "No" result supplies merchant and description text for
 * ShowMerchantInfoRunnable, which reveals the form. Other result strings and unexpected exceptions
 * go to PrepareErrorRunnable, non-200 statuses to PrepareStatusCodeErrorRunnable, and network
 * failures to PrepareConnectionRetryRunnable.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class PrepareCreateOfferTask extends AsyncTask<Void, Exception, Void>
{
  final MarketSendOfferOpratorActivity activity;

  PrepareCreateOfferTask(final MarketSendOfferOpratorActivity activity2) {
    this.activity = activity2;
  }
  
  protected void onPreExecute() {
  }

  @SuppressLint("DefaultLocale")
  protected Void doInBackground(Void... infos) {
        HttpResponse response;
        String json;
        // cityId is the only parameter, inserted as a quoted string.
        final String request = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"prepareCreateOffer\",\"params\":{\"cityId\":\"%s\"}}", new Object[] { this.activity.cityId });
        try {
          String r = RequestCipher.encrypt(request, this.activity.sValue);
          String targetURL = this.activity.serverUrl+"devices_webservice.php?token="+this.activity.tValue;
          response = ApiClient.postApiV2(targetURL, r,this.activity);
          // If the response is null, no runnable is posted and the progress dialog is not
          // dismissed.
          if (response != null) {
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                json = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), this.activity.sValue);
                String result = ResponseErrorParser.parseResultMessage(json);
                // On "No", both merchants_i18n and description_i18n must be present. Otherwise the
                // JSONException lands in the generic catch, which shows it and finishes the screen.
                if (result.equals("No")) {
                    final JSONObject obj = new JSONObject(json);
                    final JSONObject errorObj = obj.getJSONObject("result").getJSONObject("result");
                    final String merchants = errorObj.getString("merchants_i18n");
                    final String desc = errorObj.getString("description_i18n");
                    this.activity.runOnUiThread(new ShowMerchantInfoRunnable(this, merchants, desc));
                    // The progress dialog is closed only here and in the generic catch; the retry
                    // and status-code paths leave it showing.
                    this.activity.progressDialog.dismiss();
                }
                else {
                    // Any result other than "No" is itself used as the dialog text.
                    this.activity.runOnUiThread(new PrepareErrorRunnable(this, result));
                }
            }
            else {
                this.activity.runOnUiThread(new PrepareStatusCodeErrorRunnable(this, statusCode));
            }
          }
        }
        catch (final ClientProtocolException ex2) {
            // ClientProtocolException and ConnectTimeoutException are IOException subtypes, so
            // they must precede the IOException clause; all three share the retry runnable.
            this.activity.runOnUiThread(new PrepareConnectionRetryRunnable(this));
        }
        catch (ConnectTimeoutException connTimeOut) {
            this.activity.runOnUiThread(new PrepareConnectionRetryRunnable(this));
        }
        catch (final IOException ex3) {
            this.activity.runOnUiThread(new PrepareConnectionRetryRunnable(this));
        }
        catch (Exception e) {
            e.printStackTrace();
            this.activity.progressDialog.dismiss();
            this.activity.runOnUiThread(new PrepareErrorRunnable(this, String.valueOf(e)));
        }
        return null;
    }

}
