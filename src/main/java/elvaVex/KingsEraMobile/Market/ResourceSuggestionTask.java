/*
 * Fetches suggested resource amounts for two cities in one encrypted JSON-RPC call and hands each
 * city's part of the reply to the UI thread. The request names the origin cityId and the picked
 * selectedCityId. The reply's result.result is keyed by city id: the origin entry goes to
 * ResourceTextsRunnable and the destination entry to ResourceLabelsUpdater. A nonzero code, or a
 * protocol, IO or JSON failure, posts ErrorDialogShower instead. onPostExecute closes the progress
 * dialog after the background step returns.
 */
package elvaVex.KingsEraMobile.Market;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

/**
 * Asks the server for suggested amounts for the origin city (cityId) and the selected destination.
 * Only the cities present in the reply are filled.
 */
class ResourceSuggestionTask extends AsyncTask<Void, Void, Void> {
  ResourceSuggestionTask(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  protected Void fetchSuggestions(final Void arg0[]) {
    String jsonPayload = "";
    HttpResponse serverResponse = null;

    try {
      // Both ids are formatted in as strings; for example, cityId 7 and selectedCityId 9 give
      // "cityId":"7","cityId2":"9".
      jsonPayload = RequestCipher.encrypt(String.format(
                                            "{\"jsonrpc\":\"2.0\",\"method\":\"resourceSuggestionInMarketplace\",\"params\":{\"cityId\":\"%s\",\"cityId2\":\"%s\"}}",
                                            new Object[] {
                                              activity.cityId, activity.selectedCityId
                                            }), activity.sessionValue);
      // authToken travels in the query string and the encrypted JSON as the post body.
      serverResponse = ApiClient.postApiV2((new StringBuilder(String.valueOf(activity.serverUrl))).append("devices_webservice.php?token=").append(activity.authToken).toString(), jsonPayload, activity);
      // A null response, a status other than 200 or a parse result other than "No" ends with no
      // dialog. Only onPostExecute then closes the progress dialog.
      if (serverResponse != null) {
        final int statusCode = serverResponse.getStatusLine().getStatusCode();
        if (statusCode == 200) {
          String decryptedData = EntityUtils.toString(serverResponse.getEntity());
          decryptedData = RequestCipher.decrypt(decryptedData, activity.sessionValue);
          final String resultCheck = ResponseErrorParser.parseResultMessage(decryptedData);
          if (resultCheck.equals("No")) {
            final JSONObject jsonObject = new JSONObject(decryptedData);
            // getInt also accepts a numeric string, so both 0 and "0" count as success here.
            if (jsonObject.getJSONObject("result").getInt("code") == 0) {
              final JSONObject innerJson = jsonObject.getJSONObject("result");
              // Each key is checked with has() first, so a reply carrying only one city fills just
              // that side and raises no JSONException for the other.
              if (innerJson.getJSONObject("result").has(activity.cityId)) {
                final JSONObject resultData = innerJson.getJSONObject("result").getJSONObject(activity.cityId);
                activity.runOnUiThread(new ResourceTextsRunnable(this, resultData));
              }
              // When selectedCityId equals cityId, this same entry is posted to both runnables.
              if (innerJson.getJSONObject("result").has(activity.selectedCityId)) {
                final JSONObject resultData = innerJson.getJSONObject("result").getJSONObject(activity.selectedCityId);
                activity.runOnUiThread(new ResourceLabelsUpdater(this, resultData));
              }
            } else {
              // Expects result.result.message; if it is absent, the JSONException handler below
              // shows the exception text instead.
              final String errorMessage = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
              activity.runOnUiThread(new ErrorDialogShower(this, errorMessage));
            }
          }
        }
      }
    } catch (final ClientProtocolException e) {
      e.printStackTrace();
      activity.runOnUiThread(new ErrorDialogShower(this, e.toString()));
    } catch (final IOException e) {
      e.printStackTrace();
      activity.runOnUiThread(new ErrorDialogShower(this, e.toString()));
    } catch (final JSONException e) {
      e.printStackTrace();
      activity.runOnUiThread(new ErrorDialogShower(this, e.toString()));
    }
    return null;
  }

  protected Void doInBackground(final Void[] aobj) {
    return fetchSuggestions(aobj);
  }

  /**
   * Closes the progress dialog whatever the outcome; ResourceTextsRunnable closes it only on success.
   */
  protected void onPostExecute(final Void result) {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
  }

  /**
   * Supplies the ids, session key and token, and holds the views and progress dialog that the
   * runnables update.
   */
  final TadilManabeMarketActivity activity;
}
