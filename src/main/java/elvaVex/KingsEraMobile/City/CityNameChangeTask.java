/*
 * Sends a rename request for the city chosen in the rename dialog and reports the outcome on the
 * UI thread. It builds a JSON-RPC changeCityName call from activity.renameCityId and
 * renameCityName, encrypts it with the session token and posts it to devices_webservice.php with
 * the auth token in the query. A successful reply reloads the city list and shows the server's
 * message; server, parse and HTTP errors each post their own dialog runnable, and connection
 * failures go to CityNameRetryRunnable. A null response posts nothing.
 */
package elvaVex.KingsEraMobile.City;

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

class CityNameChangeTask extends AsyncTask<Void, Void, Void> {
    final CityListActivity activity;

    CityNameChangeTask(CityListActivity activity) {
        this.activity = activity;
    }

    protected Void sendCityNameChange(Void... voidsParam) {

        try {
            try {
                // JSONObject.quote adds the surrounding quotes and escapes the name, which is why
                // the second placeholder has none; a name He said "hi" becomes "He said \"hi\"",
                // while the template itself quotes the id, so 42 is sent as "42".
                String modifiedRequest = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"changeCityName\",\"params\":{\"cityId\":\"%s\",\"city_name\":%s}}", activity.renameCityId, JSONObject.quote(activity.renameCityName));

                String request = RequestCipher.encrypt(modifiedRequest,activity.sessionToken);

                HttpResponse response = ApiClient.postApiV2(activity.serverUrl
                        + "devices_webservice.php?token=" + activity.authToken, request, activity);

                if (response != null) {
                    int httpResponseStatusCode = response.getStatusLine().getStatusCode();
                    if (httpResponseStatusCode == 200) {
                        String jsonMessage = EntityUtils.toString(response.getEntity());

                        String decryptedJsonMessage = RequestCipher.decrypt(jsonMessage,activity.sessionToken);
                        String result = ResponseErrorParser.parseResultMessage(decryptedJsonMessage);

                        if (result.equals("No")) { // If there was no error during response processing

                            JSONObject jsonResponse = new JSONObject(decryptedJsonMessage);

                            String statusCode = jsonResponse.getJSONObject("result").getString("code");

                            if (statusCode.equals("0")) { // No error from server

                                new CityListLoader(activity).execute();

                                String message  = jsonResponse.getJSONObject("result").getJSONObject("result").getString("message");

                                activity.runOnUiThread(new CityNameSuccessRunnable(this, message));

                            } else { // Error from server

                                String message  = jsonResponse.getJSONObject("result").getJSONObject("result").getString("message");

                                activity.runOnUiThread(new CityNameErrorRunnable(this, message));

                            }
                        } else { // Error in response processing
                            activity.runOnUiThread(new ServerErrorRunnable(this, result));
                        }
                    } else { // Non-200 HTTP response
                        activity.runOnUiThread(new StatusCodeErrorRunnable(this, httpResponseStatusCode));
                    }
                }
            } catch (ClientProtocolException clientProtocolException) {
                // Caught inside so that a ClientProtocolException, itself an IOException, shows
                // its message instead of reaching the retry path below; String.valueOf turns a
                // null message into "null".
                activity.runOnUiThread(new ServerErrorRunnable(this, String.valueOf(clientProtocolException.getMessage())));
            }
        } catch (ConnectTimeoutException connectException) {
            // ConnectTimeoutException extends IOException, so it has to be caught before
            // IOException; both lead to the same automatic retry.
            activity.runOnUiThread(new CityNameRetryRunnable(this));
        } catch (IOException ioException) {
            activity.runOnUiThread(new CityNameRetryRunnable(this));
        } catch (Exception exception) {
            // Any other failure, such as a JSONException from a missing field, shows its message
            // through ServerErrorRunnable.
            exception.printStackTrace();
            activity.runOnUiThread(new ServerErrorRunnable(this, String.valueOf(exception.getMessage())));
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voidsParam) {

        return sendCityNameChange(voidsParam);
    }
}
