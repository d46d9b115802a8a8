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

/**
 * Sends a cancelOffer JSON-RPC call for the offer in selectedOfferId and reports each outcome
 * through a dialog posted to the UI thread.
 */
class CancelOfferTask extends AsyncTask<Void, Void, Void> {
  CancelOfferTask(MarketOffersListOpratorActivity activity) {
    this.activity = activity;
  }

  final MarketOffersListOpratorActivity activity;

  @SuppressLint("DefaultLocale")
  @Override
  protected Void doInBackground(Void... params) {
    // cityId and selectedOfferId go into the JSON text as is, so they must not contain double
    // quotes or backslashes.
    String queryCityDetails = String
        .format("{\"jsonrpc\":\"2.0\",\"method\":\"cancelOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}",
            activity.cityId, activity.selectedOfferId);
    try {
      // The request is encrypted with sValue and the reply is decrypted with the same key, while
      // tValue travels in the query string.
      String encryptedRequestData = RequestCipher.encrypt(queryCityDetails,
          activity.sValue);

      HttpResponse response = ApiClient.postApiV2(activity.serverUrl
          + "devices_webservice.php?token=" + activity.tValue,
          encryptedRequestData, activity);

      // A null response ends the task with no dialog.
      if (response != null) {
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == 200) {
          String webserviceResult = EntityUtils
              .toString(response.getEntity());
          webserviceResult = RequestCipher.decrypt(webserviceResult,
              activity.sValue);

          // "No" means the response carries no error message.
          String jsonResult = ResponseErrorParser
              .parseResultMessage(webserviceResult);
          if (jsonResult.equals("No")) {
            JSONObject jsonCityDetailsObj = new JSONObject(
                webserviceResult);

            // A result code of 0 means success and shows message_i18n; any other code shows
            // result.result.message.
            if (jsonCityDetailsObj
                .getJSONObject("result").getInt("code") == 0) {
              String message = jsonCityDetailsObj
                  .getJSONObject("result").getJSONObject("result")
                  .getString("message_i18n");
              activity.runOnUiThread(new ShowMessageRunnable(this, message));
              return null;
            } else {

              // This path dismisses loadingDialog before posting the JSON error.
              activity.loadingDialog.dismiss();
              // The JsonErrorRunnable constructor parses on this thread, so a missing field throws
              // here and lands in the generic catch.
              activity.runOnUiThread(new JsonErrorRunnable(this, jsonCityDetailsObj));
              return null;
            }

          } else {
            activity.runOnUiThread(new ErrorMessageRunnable(this, jsonResult));

          }

        } else {
          activity.runOnUiThread(new StatusCodeErrorRunnable(this, statusCode));

        }

      }
    } catch (ClientProtocolException e) {
      activity.loadingDialog.dismiss();
      activity.runOnUiThread(new ErrorMessageRunnable(this, e.toString()));
    } catch (ConnectTimeoutException e) {
      // This catch must stay above the IOException catch, because ConnectTimeoutException is an
      // IOException. Other IO and protocol errors dismiss loadingDialog and show an error message.
      activity.runOnUiThread(new TimeoutRetryRunnable(this));
      return null;

    } catch (IOException e) {
      activity.loadingDialog.dismiss();
      activity.runOnUiThread(new ErrorMessageRunnable(this, e.toString()));
    } catch (Exception e) {

      e.printStackTrace();
      activity.loadingDialog.dismiss();
      activity.runOnUiThread(new ErrorMessageRunnable(this, e.toString()));
    }
    return null;
  }


  @Override
  protected void onPreExecute() {

  }


}
