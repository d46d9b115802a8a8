/*
 * Rebuilds the activity's server list on an AsyncTask background thread from two encrypted replies
 * cached in cachePrefs. Each reply is decrypted with ServerListActivity.serverKey and read from
 * result.result. Servers from the first reply get status "playing" and those from the second get
 * "new", all appended in that order to a fresh pendingServers list. welcomeMessage and username
 * are read from both replies, so the second reply's values win. UpdateServerListRunnable2 is
 * posted to the UI thread only when both parses succeed; any exception skips that post.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerListParseTask extends AsyncTask<Void, Void, Void> {
        final ServerListActivity activity;

    ServerListParseTask(ServerListActivity serverlistactivity)
    {
        activity = serverlistactivity;
    }

        @SuppressLint("DefaultLocale")
        protected Void parseServers(Void... params) {
            try {
                String serverList = elvaVex.KingsEraMobile.support.RequestCipher.decrypt(activity.cachePrefs.getString("ServersLastResponse", ""), ServerListActivity.serverKey);
                JSONObject result = (new JSONObject(serverList)).getJSONObject("result")
                        .getJSONObject("result");
                JSONArray servers = result.getJSONArray("servers");
                activity.welcomeMessage = result.getString("welcome_message_i18n");
                activity.username = result.getString("username");

                // A fresh list replaces the old one, so repeated runs do not pile up entries; if
                // the second reply then fails to parse, this list holds only the first reply's
                // servers and is never shown.
                activity.pendingServers = new ArrayList<ServerInfo>();

                for (int i = 0; i < servers.length(); i++) {
                    JSONObject item = servers.getJSONObject(i);

                    ServerInfo info = new ServerInfo();

                    String speedLevel = activity.translateSpeed(item.getString("speed"));
                    String speed = item.getString("speed");
                    String server_name = item.getString("server_name");
                    // Only the text before the first dot is kept, so alpha.x becomes ALPHA after
                    // upper-casing; a name with no dot makes indexOf return -1, substring throws,
                    // and the whole parse is abandoned.
                    server_name = server_name.substring(0, server_name.indexOf("."));
                    // In this list theme is required: getString throws when the key is missing,
                    // unlike the optional theme in the second list.
                    String theme = item.getString("theme");
                    String totalPlayer = item.getString("total_player");
                    String startDate = item.getString("start_date_i18n");
                    String address = item.getString("address");

                    // Locale.ENGLISH keeps the upper-casing independent of the device locale.
                    info.setServerName(server_name.toUpperCase(Locale.ENGLISH));
                    info.setSpeedLevel(speedLevel);
                    // The first five characters are dropped, so a 12-character value keeps its
                    // last 7; a value shorter than five characters throws and aborts the parse.
                    info.setStartDate(startDate.substring(5, startDate.length()));
                    info.setPlayerCount(totalPlayer);
                    info.setAddress(address);
                    info.setSpeed(speed);
                    info.setTheme(theme);
                    info.setStatus("playing");

                    activity.pendingServers.add(info);
                }

                String newServerList = elvaVex.KingsEraMobile.support.RequestCipher.decrypt(activity.cachePrefs.getString("NewServersLastResponse", ""), ServerListActivity.serverKey);
                JSONObject result2 = (new JSONObject(newServerList)).getJSONObject("result")
                        .getJSONObject("result");
                JSONArray servers2 = result2.getJSONArray("servers");
                activity.welcomeMessage = result2.getString("welcome_message_i18n");
                activity.username = result2.getString("username");

                for (int i = 0; i < servers2.length(); i++) {
                    JSONObject item = servers2.getJSONObject(i);

                    ServerInfo info = new ServerInfo();

                    String speedLevel = activity.translateSpeed(item.getString("speed"));
                    String speed = item.getString("speed");
                    // theme stays null when the key is absent, so new servers can carry a null
                    // theme.
                    String theme = null;
                    if(item.has("theme"))
                    	theme = item.getString("theme");
                    String server_name = item.getString("server_name");
                    String totalPlayer = item.getString("total_player");
                    String startDate = item.getString("start_date_i18n");
                    String address = item.getString("address");

                    info.setServerName(server_name.toUpperCase(Locale.ENGLISH));
                    info.setSpeedLevel(speedLevel);
                    info.setStartDate(startDate.substring(5, startDate.length()));
                    info.setPlayerCount(totalPlayer);
                    info.setAddress(address);
                    info.setSpeed(speed);
                    info.setTheme(theme);
                    info.setStatus("new");

                    activity.pendingServers.add(info);
                }
                // Reached only after both lists parse; the post goes to the UI thread because the
                // runnable sets views.
                activity.runOnUiThread(new UpdateServerListRunnable2(this));

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

    @Override
    protected Void doInBackground(Void aobj[]) {
        return parseServers(aobj);
    }
}
