/*
 * Sends the amounts typed into the activity's crop, stone, iron and wood fields to the server as
 * one encrypted JSON-RPC distributeResources call, on a background thread. The decrypted reply
 * decides the outcome: on a parsed result the texts go into tempTextA and tempTextB and
 * ResultDialogRunnable is posted to show them. Other replies and failures post
 * MessageDialogRunnable or StatusErrorDialogRunnable instead. A connect timeout posts
 * TimeoutRetryRunnable2, which may start a fresh instance of this task, so repeated attempts share
 * the activity's tempCountB counter.
 */
package elvaVex.KingsEraMobile.Market;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class DistributeResourcesTask2 extends AsyncTask<Void, Void, Void> {
  DistributeResourcesTask2(TadilManabeActivity tadilmanabeactivity) {
    activity = tadilmanabeactivity;
  }

  @SuppressLint("DefaultLocale")
  protected Void distributeResources(final Void arg0[]) {
    String queryString = "";
    String jsonString = "";
    HttpResponse serverResponse = null;
    // Builds the params object, where each resource maps cityId to the field's text. For example,
    // cityId 12 and a crop field holding 500 give "crop":{"12":"500"}.
    queryString = (new StringBuilder("{\"cityId\":\"")).append(activity.cityId).append("\",")
                  .append("\"resources\":")
                  .append(String.format("{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}",
                                        new Object[] {
                                          activity.cityId, activity.cropEdit.getText(), activity.cityId, activity.stoneEdit.getText(), activity.cityId, activity.ironEdit.getText(), activity.cityId, activity.woodEdit.getText()
                                        }))
                  .append("}").toString();
    // Wraps the params in a JSON-RPC 2.0 envelope, so the whole request, envelope included, is
    // encrypted with sValue below.
    queryString = (new StringBuilder("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":")).append(queryString).append("}").toString();
    try {
      queryString = RequestCipher.encrypt(queryString, activity.sValue);
      // The token travels in the query string and the encrypted JSON as the post body.
      serverResponse = ApiClient.postApiV2((new StringBuilder(String.valueOf(activity.serverUrl))).append("devices_webservice.php?token=").append(activity.tokenValue).toString(), queryString, activity);
      if (serverResponse != null) {
        final int statusCode = serverResponse.getStatusLine().getStatusCode();
        if (statusCode == HttpStatus.SC_OK) {
          jsonString = RequestCipher.decrypt(EntityUtils.toString(serverResponse.getEntity()), activity.sValue);
          final String resultMessage = ResponseErrorParser.parseResultMessage(jsonString);
          // Only the result "No" leads to reading the body as a JSON result; any other value is
          // itself shown as the error message.
          if (resultMessage.equals("No")) {
            final JSONObject respJson = new JSONObject(jsonString);
            // The code is compared as a string: "0" is success, and any other value takes the
            // nested result.result.message as the dialog text.
            if (!respJson.getJSONObject("result").getString("code").equals("0")) {
              activity.tempTextA = "\u062E\u0637\u0627";
              activity.tempTextB = respJson.getJSONObject("result").getJSONObject("result").getString("message");
            } else {
              activity.tempTextA = "\u0627\u0646\u062C\u0627\u0645\u0020\u0634\u062F";
              activity.tempTextB = "\u062A\u0639\u062F\u06CC\u0644\u0020\u0627\u0646\u062C\u0627\u0645\u0020\u0634\u062F";
              // Success is recorded under Tadil_Done in prefs. commit writes synchronously.
              activity.prefs.edit().putInt("Tadil_Done", 1).commit();
            }
            // This dismissal happens on the background thread, before the result dialog is posted.
            activity.progressDialog.dismiss();
            activity.runOnUiThread(new ResultDialogRunnable(this));
          } else {
            activity.runOnUiThread(new MessageDialogRunnable(this, resultMessage));
          }
        } else {
          activity.runOnUiThread(new StatusErrorDialogRunnable(this, statusCode));
        }
      } else {
        // A null response ends the task here with no dialog posted and the progress dialog left
        // showing.
        return null;
      }
    } catch (ClientProtocolException e) {} catch (ConnectTimeoutException connectTimeoutException) {
      // Only a connect timeout leads to a retry. Protocol failures end the task without a
      // dialog; other IO and parse failures close the progress dialog and show the error.
      activity.runOnUiThread(new TimeoutRetryRunnable2(this));
    } catch (IOException e) {
      activity.progressDialog.dismiss();
      activity.runOnUiThread(new MessageDialogRunnable(this, String.valueOf(e)));
    } catch (Exception e) {
      // Catches everything not handled above, such as a JSONException when result or code is
      // missing; the dialog shows the exception's string form.
      e.printStackTrace();
      activity.progressDialog.dismiss();
      activity.runOnUiThread(new MessageDialogRunnable(this, String.valueOf(e)));
    }
    return null;
  }

  protected void onPreExecute() {
    // Pre-execution setup - currently no-op
  }

  /**
   * Runs off the UI thread; all view work is done by the runnables posted from
   * distributeResources.
   */
  protected Void doInBackground(final Void aobj[]) {
    return distributeResources(aobj);
  }

  /**
   * Supplies the request inputs, session key, token and preferences, and receives the result texts
   * the dialogs read.
   */
  final TadilManabeActivity activity;
}
