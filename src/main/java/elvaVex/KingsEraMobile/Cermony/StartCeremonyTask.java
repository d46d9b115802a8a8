/*
 * Asks the server to start one ceremony type for the activity's city, optionally in all cities,
 * and reports the result on the UI thread. Its inputs come from activity fields set beforehand:
 * pendingStatus by StartCeremonyListener and runningFlag by SelectToggleListener. As with the
 * fetch, the request is encrypted with sValue and posted with tValue as token. On code "0" the
 * per-city messages are joined into pendingMessage for ShowResultRunnable. Other codes, error
 * text, non-200 statuses and exceptions each go to a separate runnable.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class StartCeremonyTask extends AsyncTask {
    final CermonyActivity activity;

    StartCeremonyTask(CermonyActivity activity) {
        this.activity = activity;
    }

    protected Void startCeremony(final Void... params) {
        try {
            // The type from pendingStatus is quoted, but runningFlag is inserted bare. It must
            // hold a JSON literal such as true or false for the request to parse.
            String owner = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"startCeremony\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"startInAllCity\":%s}}", activity.cityId, activity.pendingStatus, activity.runningFlag);
            owner = RequestCipher.encrypt(owner, activity.sValue);
            HttpResponse response = ApiClient
                    .postApiV2((new StringBuilder(String.valueOf(activity.serverUrl)))
                            .append("devices_webservice.php?token=")
                            .append(activity.tValue).toString(), owner, activity);
            if (response != null) {
                final int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    String json = EntityUtils.toString(response
                            .getEntity());
                    json = RequestCipher.decrypt(json, activity.sValue);
                    final JSONArray jsonArray;
                    String error = ResponseErrorParser.parseResultMessage(json);
                    // Parsing continues only when parseResultMessage returns exactly "No". Other
                    // values go to ErrorMessageRunnable as text.
                    if (error.equals("No")) {
                        JSONObject jResponse = new JSONObject(json);
                        String code = jResponse.getJSONObject("result").getString("code");
                        // On success, result.result is an array of per-city entries, each needing
                        // message and city_name. Otherwise result.result is an object holding
                        // message.
                        if (code.equals("0")) {
                            jsonArray = jResponse.getJSONObject("result").getJSONArray("result");
                            activity.pendingMessage = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String message = jsonArray.getJSONObject(i).getString("message");
                                String cityName = jsonArray.getJSONObject(i).getString("city_name");
                                // Each entry adds city name, message and a blank line. Two cities
                                // give "A\nm1\n\nB\nm2\n\n". The text is cleared before the loop.
                                activity.pendingMessage += cityName + "\n" + message + "\n\n";
                            }
                            // pendingMessage is complete before ShowResultRunnable is posted, so
                            // the dialog reads the finished text from the activity.
                            activity.runOnUiThread(new ShowResultRunnable(this));
                        } else {
                            String message = jResponse.getJSONObject("result").getJSONObject("result").getString("message");
                            activity.runOnUiThread(new ShowStartErrorRunnable(this, message));
                        }
                    } else {
                        activity.runOnUiThread(new ErrorMessageRunnable(this, error));
                    }
                } else {
                    activity.runOnUiThread(new ServerErrorRunnable(this, statusCode));
                }
            }

        } catch (ClientProtocolException e) {
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (ConnectTimeoutException ce) {
            // A connect timeout goes to RetryLoadRunnable, as do protocol and other IO
            // errors.
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (IOException e) {
            activity.runOnUiThread(new RetryLoadRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike in the fetch, unexpected exceptions such as malformed JSON also go to
            // RetryLoadRunnable rather than to an error dialog.
            activity.runOnUiThread(new RetryLoadRunnable(this));
        }

        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object doInBackground(final Object... params) {
        // Every execute call in these classes passes new Void[0], so this cast succeeds.
        return startCeremony((Void[]) params);
    }

    @Override
    protected void onPreExecute() {
    }

}
