/*
 * Fetches a city's detail from the game web service in the background and turns the extras of the
 * fragment's current building into a list of BuildingData. doInBackground hands off to
 * loadCityDetail, which builds a JSON-RPC cityDetail request, encrypts it with the fragment's
 * sValue, posts it, caches the raw reply, decrypts it and walks result.result.buildingInfo. The
 * BuildingDetailFragment passed in holds the state: cityId, keys, URLs and preferences are read
 * from it, and the parsed list is written back to its buildings field. View changes are posted
 * through runOnUiThread: SetAdapterRunnable on success, or the error and retry runnables
 * otherwise.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CityDetailTask extends AsyncTask<Void, Void, Void> {
    CityDetailTask(BuildingDetailFragment screen1) {
        super();
        screen = screen1;
    }

    @Override
    protected void onPreExecute() {
    }

    /**
     * Runs on the AsyncTask worker thread, and its only return statement returns null; its results
     * are the changes it makes on screen and the runnables it posts to the UI thread. A null
     * HttpResponse ends the call with no dialog and no retry.
     */
    protected Void loadCityDetail(Void... params) {
        try {
          // String.format puts cityId inside quotes, so the server receives it as a JSON string.
          String query = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}", screen.cityId);
          String encodedQuery = RequestCipher.encrypt(query, screen.sValue);
            // tValue travels in the URL as the token parameter, and the encrypted query is sent as
            // the body.
            HttpResponse response = ApiClient.postApiV2(screen.serverUrl + "devices_webservice.php?token=" + screen.tValue, encodedQuery, screen.getActivity());
            if (response != null) {
                int responseStatusCode = response.getStatusLine().getStatusCode();
                if (responseStatusCode == HttpStatus.SC_OK) {
                    String responseString = EntityUtils.toString(response.getEntity());
                    // The reply is stored before decryption, so the preference holds the encrypted
                    // text. The key joins its parts with no separators: server s1, city 42 and
                    // building farm give s142farmExtraListLastResponse. commit writes
                    // synchronously, on this worker thread.
                    screen.cachePrefs.edit().putString(screen.serverName + screen.cityId + BuildingsDetailesActivity.buildingName + "ExtraListLastResponse", responseString).commit();
                    responseString = RequestCipher.decrypt(responseString, screen.sValue);
                    // The code treats the value "No" as the no-error case and shows any other
                    // value as an error message.
                    String resultMessage = ResponseErrorParser.parseResultMessage(responseString);
                    if (resultMessage.equals("No")) {
                        // If result, the nested result or buildingInfo is missing, a JSONException
                        // is thrown, and the final catch only prints it.
                        JSONArray result = new JSONObject(responseString).getJSONObject("result").getJSONObject("result").getJSONArray("buildingInfo");
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject o = result.getJSONObject(i);
                            String name = o.getString("name");
                            // Only the entry whose name equals screen.buildingName and that has an
                            // extra array is mapped; the code skips every other building.
                            if (name.equals(screen.buildingName) && o.has("extra")) {
                                JSONArray array = o.getJSONArray("extra");
                                // An empty extra array leaves screen.buildings and the adapter as
                                // they were.
                                if (array.length() > 0) {
                                    // A fresh list replaces the fragment's earlier one, so a
                                    // repeated load does not append duplicates.
                                    screen.buildings = new ArrayList<BuildingData>();
                                    for (int j = 0; j < array.length(); j++) {
                                        BuildingData bd = new BuildingData();
                                        JSONObject obj = array.getJSONObject(j);
                                        bd.setTitle(obj.getString("name_i18n"));
                                        // This first pass sets flags from status alone. The level
                                        // branches below may overwrite them, and the nextinfo
                                        // check at the end of each iteration decides available.
                                        if (obj.has("status")) {
                                            String status = obj.getString("status");
                                            bd.setStatus(status);
                                            // Both in_build and in_progress read built_time with
                                            // getLong. If the key is missing, it throws and aborts
                                            // the whole parse, including the extras already read.
                                            if (status.equals("in_build")) {
                                                bd.setFinished(false);
                                                bd.setEnabled(false);
                                                bd.setAvailable(false);
                                                bd.setLocked(false);
                                                bd.setVisible(true);
                                                bd.setBuiltTime(obj.getLong("built_time"));
                                            } else if (status.equals("in_progress")) {
                                                bd.setAvailable(false);
                                                bd.setFinished(false);
                                                bd.setLocked(true);
                                                bd.setVisible(false);
                                                bd.setBuiltTime(obj.getLong("built_time"));
                                            } else {
                                                bd.setLocked(false);
                                                bd.setVisible(false);
                                            }

                                        } else {
                                            bd.setLocked(false);
                                            bd.setVisible(false);
                                        }
                                        // A level above zero marks the extra as enabled and not
                                        // finished, and takes its name from this object's
                                        // extra_name. A negative level takes neither branch, so
                                        // its name and level stay unset.
                                        if (obj.getInt("building_extra_level") > 0) {
                                            // optString returns an empty string when status is
                                            // absent, so such an extra falls to the final else and
                                            // stays unlocked.
                                            String status = obj.optString("status");
                                            bd.setEnabled(true);
                                            bd.setFinished(false);
                                            if (status.equals("in_build")) {
                                                bd.setFinished(false);
                                                bd.setAvailable(false);
                                                bd.setVisible(true);
                                                bd.setLocked(false);
                                                bd.setBuiltTime(obj.getLong("built_time"));
                                            } else if (status.equals("in_progress")) {
                                                bd.setAvailable(false);
                                                bd.setFinished(false);
                                                bd.setLocked(true);
                                                bd.setVisible(false);
                                                bd.setBuiltTime(obj.getLong("built_time"));
                                            } else
                                                bd.setLocked(false);

                                            bd.setBuildingExtraLevel(obj.getString("building_extra_level"));
                                            bd.setName(obj.getString("extra_name"));
                                            bd.setEnabled(true);
                                            // The nextinfo check after the level branches
                                            // overwrites this available value.
                                            bd.setAvailable(true);
                                        } else if (obj.getInt("building_extra_level") == 0) {
                                            if (obj.has("status")) {
                                                String status = obj.getString("status");
                                                bd.setStatus(status);
                                                if (status.equals("in_build")) {
                                                    bd.setFinished(false);
                                                    bd.setEnabled(false);
                                                    bd.setAvailable(false);
                                                    bd.setLocked(false);
                                                    bd.setVisible(true);
                                                    bd.setBuiltTime(obj.getLong("built_time"));
                                                } else if (status.equals("in_progress")) {
                                                    bd.setAvailable(false);
                                                    bd.setFinished(false);
                                                    bd.setLocked(true);
                                                    bd.setVisible(false);
                                                    bd.setBuiltTime(obj.getLong("built_time"));
                                                } else
                                                    bd.setLocked(false);
                                            }
                                            bd.setAvailable(false);
                                            bd.setEnabled(false);
                                            bd.setFinished(true);
                                            bd.setLocked(false);
                                            // The name comes from info.extra_name, or from
                                            // nextinfo.extra_name when info is absent. With
                                            // neither, the name stays unset.
                                            if (obj.has("info"))
                                                bd.setName(obj.getJSONObject("info").getString("extra_name"));
                                            else if (obj.has("nextinfo")) {
                                                bd.setName(obj.getJSONObject("nextinfo").getString("extra_name"));
                                            }
                                            bd.setBuildingExtraLevel(obj.getString("building_extra_level"));
                                        }
                                        // Example: a level 2 extra with a nextinfo object ends up
                                        // available, and one without nextinfo ends up unavailable,
                                        // whatever the branches above set.
                                        if (obj.has("nextinfo"))
                                            bd.setAvailable(true);
                                        else
                                            bd.setAvailable(false);
                                        screen.buildings.add(bd);

                                    }
                                    // The adapter runnable is posted only after the loop, so the
                                    // adapter is built from the complete list.
                                    if (screen.buildings.size() > 0)
                                        screen.getActivity().runOnUiThread(new SetAdapterRunnable(this));
                                }
                            }
                        }
                        screen.getActivity().runOnUiThread(new NoOpRunnable(this));
                    } else {
                        screen.getActivity().runOnUiThread(new ShowErrorRunnable(this, resultMessage));
                    }
                } else {
                    // A non-200 reply shows the status code, and the dialog's button finishes the
                    // activity.
                    screen.getActivity().runOnUiThread(new ShowStatusErrorRunnable(this, responseStatusCode));

                }
            }
        } catch (ClientProtocolException e) {
        } catch (ConnectTimeoutException e) {
            // Connect timeouts and other I/O failures lead to a retry. Protocol errors end the task silently.
            screen.getActivity().runOnUiThread(new RetryCityDetailRunnable(this));
        } catch (IOException e) {
            // Java requires the ClientProtocolException and ConnectTimeoutException catches, both
            // subclasses of IOException, to come before this one.
            screen.getActivity().runOnUiThread(new RetryCityDetailRunnable(this));
        } catch (Exception e) {
            // Any other failure, such as a JSONException from a missing key, is only printed: no
            // dialog appears and retryCount is not touched.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * AsyncTask calls this on its worker thread; the request logic lives in loadCityDetail.
     */
    @Override
  protected Void doInBackground(Void... params) {
    return loadCityDetail(params);
  }

    /**
     * The fragment that supplies the request inputs and receives the parsed list; the helper
     * runnables and listeners reach it through this field.
     */
    final BuildingDetailFragment screen;
}
