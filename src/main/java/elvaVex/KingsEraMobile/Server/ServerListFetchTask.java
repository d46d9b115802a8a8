/*
 * Loads the list of playing servers off the UI thread and hands the outcome back to the activity.
 * fetchServerList sends an encrypted JSON-RPC "servers" request with the activity's token through
 * ApiClient and decrypts the reply with the same key. On success, it caches the raw reply, fills
 * welcomeMessage, username and serverList, and then starts FetchServersTask. Failures, except a
 * null response that ends silently, are posted with runOnUiThread, because dialogs must be shown
 * on the UI thread: network errors go to FetchRetryRunnable, non-200 statuses to
 * ServerErrorDialogRunnable, and server or parsing errors to ServerMessageDialogRunnable.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ServerListFetchTask
        extends AsyncTask<Void, Void, Void> {
    final ServerListActivity activity;

    ServerListFetchTask(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @SuppressLint({"DefaultLocale"})
    protected Void fetchServerList(Void... params) {
        try {
            String jsonResult;
            // The request asks only for servers of type playing, and each parsed entry is marked
            // "playing" below.
            String jsonRequest = "{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"playing\"}}";
            String message = RequestCipher.encrypt(jsonRequest, ServerListActivity.serverKey);

            HttpResponse responseGet = ApiClient.postApiV1(
                    "http://www.api-host.example/devices_webservice.php?token=" + activity.token,
                    message, activity);

            // A null response skips every branch, and the method returns null without showing
            // anything.
            if (responseGet != null) {
                int responseCode = responseGet.getStatusLine().getStatusCode();
                if (responseCode == 200) {
                    HttpEntity resEntity = responseGet.getEntity();
                    String rawResult = EntityUtils.toString(resEntity);
                    jsonResult = RequestCipher.decrypt(rawResult, ServerListActivity.serverKey);
                    Log.e("result server list", jsonResult);

                    // Parsing continues only when the parsed message equals "No"; any other text
                    // is shown to the user as the error.
                    String errorMessage = ResponseErrorParser.parseResultMessage(jsonResult);
                    if (errorMessage.equals("No")) {
                        // The still encrypted response is cached
                        activity.cachePrefs.edit().putString("ServersLastResponse", rawResult).commit();
                        JSONObject resources = new JSONObject(jsonResult);
                        resources = resources.getJSONObject("result");
                        resources = resources.getJSONObject("result");
                        JSONArray serverArr = resources.getJSONArray("servers");
                        activity.welcomeMessage = resources.getString("welcome_message_i18n");
                        activity.username = resources.getString("username");
                        activity.serverList = new ArrayList<ServerInfo>();

                        for (int i = 0; i < serverArr.length(); i++) {
                            JSONObject jsonObject = serverArr.getJSONObject(i);
                            // speedLevel gets the translated speed, while speed keeps the raw
                            // value that is later used for the row icon.
                            String speed = activity.translateSpeed(jsonObject.getString("speed"));
                            String speedFa = jsonObject.getString("speed");
                            String theme = jsonObject.getString("theme");
                            String serverName = jsonObject.getString("server_name");
                            // The name is cut at its first dot, e.g. "alpha.example" becomes
                            // "alpha", and is then upper-cased; a name without a dot makes
                            // substring throw, which lands in the generic catch.
                            serverName = serverName.substring(0, jsonObject.getString("server_name").indexOf("."));
                            String playerCount = jsonObject.getString("total_player");
                            String date = jsonObject.getString("start_date_i18n");
                            String address = jsonObject.getString("address");
                            ServerInfo info = new ServerInfo();
                            info.setServerName(serverName.toUpperCase(Locale.ENGLISH));
                            info.setSpeedLevel(speed);
                            // The first five characters of the start date are dropped, so a
                            // ten-character value keeps its last five; a value shorter than five
                            // characters throws.
                            info.setStartDate(date.substring(5, date.length()));
                            info.setPlayerCount(playerCount);
                            info.setAddress(address);
                            info.setSpeed(speedFa);
                            info.setTheme(theme);
                            info.setStatus("playing");
                            activity.serverList.add(info);
                        }
                        // FetchServersTask starts only after serverList is fully built.
                        FetchServersTask newServersTask = new FetchServersTask(activity);
                        newServersTask.execute();
                    } else {
                        activity.runOnUiThread(new ServerMessageDialogRunnable(this, errorMessage));
                    }
                    return null;
                } else {
                    activity.runOnUiThread(new ServerErrorDialogRunnable(this, responseCode));
                }
            }
        } catch (ClientProtocolException e) {
            // ClientProtocolException and ConnectTimeoutException are subclasses of IOException
            // and must be caught before it; all three lead to the same retry handling.
            activity.runOnUiThread(new FetchRetryRunnable(this));
        } catch (ConnectTimeoutException e) {
            activity.runOnUiThread(new FetchRetryRunnable(this));
        } catch (IOException e) {
            activity.runOnUiThread(new FetchRetryRunnable(this));
        } catch (Exception e) {
            // Any other failure, such as a JSONException, shows the exception's text in the
            // message dialog.
            e.printStackTrace();
            activity.runOnUiThread(new ServerMessageDialogRunnable(this, e.toString()));
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchServerList(params);
    }
}
