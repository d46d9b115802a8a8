/*
 * Fetches one city's details from the server, caches the raw encrypted reply, and turns it into
 * two lists for the building list screen. It builds a JSON-RPC cityDetail request, encrypts it
 * with the activity's sValue and posts it through ApiClient; a 200 reply is decrypted and checked
 * by ResponseErrorParser before parsing. Resources and army counts fill the static
 * BuildingListActivity.buildings list, which is handed to the UI first; then each buildingInfo
 * entry becomes a BuildingInfo in activity.buildingItems. Failures go to dialog runnables on the
 * UI thread, and connect timeouts go to RetryRunnable2, which may start a new task.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingListTask
        extends AsyncTask<Void, Void, Void>
{
    /**
     * Shared with every runnable this task posts; those runnables reach the activity through
     * task.activity.
     */
    final BuildingListActivity activity;

    BuildingListTask(BuildingListActivity activity)
    {
        super();
        this.activity = activity;
    }

    protected void onPreExecute()
    {
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Returns null on every path; results travel through activity fields and the static
        // buildings list.
        return loadList(params);
    }

    protected Void loadList(Void... params)
    {
        // String.format places cityId inside params, so with cityId 42 the body asks for method
        // cityDetail with params cityId set to the string 42.
        String request = String.format(new String("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}"), new Object[]{this.activity.cityId});
        try
        {
            String encRequest = RequestCipher.encrypt(request, this.activity.sValue);
            // The token travels in the query string and the encrypted request in the POST body;
            // the activity is passed along to ApiClient.
            HttpResponse response = ApiClient.postApiV2(this.activity.serverUrl + "devices_webservice.php?token=" + this.activity.tValue, encRequest, this.activity);

            // A null response matches no branch, so nothing is cached, parsed or shown.
            if (response != null)
            {
                int statusCode = response.getStatusLine().getStatusCode();

                // Any status other than 200 goes to ServerErrorDialogRunnable together with the
                // code.
                if (statusCode == HttpStatus.SC_OK)
                {
                    String strResponse = EntityUtils.toString(response.getEntity());

                    String decrypted = RequestCipher.decrypt(strResponse, this.activity.sValue);
                    String errorMessage = ResponseErrorParser.parseResultMessage(decrypted);
                    // Only the parser result No lets parsing continue; any other string is shown
                    // as the message of ErrorDialogRunnable.
                    if (errorMessage.equals("No"))
                    {
                        //cache response
                        this.activity.cachePrefs.edit().putString(this.activity.serverName + this.activity.cityId + "LastResponse", strResponse).commit();

                        // The still-encrypted body has just been saved under serverName plus
                        // cityId plus LastResponse with a synchronous commit. Resetting
                        // unusedFlag1 to 0 after a good reply restarts the count that
                        // RetryRunnable2 uses to allow two silent retries on timeouts.
                        this.activity.unusedFlag1 = 0;
                        JSONObject jsonList = new JSONObject(decrypted);
                        JSONObject jsonListInfo = jsonList.getJSONObject("result").getJSONObject("result");

                        // server_time is read as an int from the same result.result object.
                        this.activity.requestStartTime = jsonList.getJSONObject("result").getJSONObject("result").getInt("server_time");

                        // The five campaignDetail values are read as strings without checks; a
                        // missing key throws, goes to the generic catch, and shows the exception
                        // text.
                        this.activity.cachedKey = jsonListInfo.getJSONObject("campaignDetail").getString("attacks");

                        this.activity.cachedValue = jsonListInfo.getJSONObject("campaignDetail").getString("protect");

                        this.activity.unusedText2 = jsonListInfo.getJSONObject("campaignDetail").getString("return");

                        this.activity.unusedText3 = jsonListInfo.getJSONObject("campaignDetail").getString("attacks_to_this_city");

                        this.activity.unusedText4 = jsonListInfo.getJSONObject("campaignDetail").getString("protects_to_this_city");

                        // The list is static, so all instances of the activity share it, and each
                        // successful load replaces it.
                        BuildingListActivity.buildings = new ArrayList<Object>();
                        // Both key iterators are taken before the list is filled, and each entry
                        // is looked up again by its key inside the loops.
                        Iterator<String> iterator2 = jsonListInfo.getJSONObject("armyCount").keys();
                        Iterator<String> iterator = jsonListInfo.getJSONObject("resources").keys();

                        // Layout of buildings: a null at index 0, then one ResourceItem per
                        // resource, another null, then one ResourceItem per army entry. With 2
                        // resources and 3 army types it holds 7 items, with nulls at indexes 0 and
                        // 3.
                        BuildingListActivity.buildings.add(null);

                        while (iterator.hasNext())
                        {
                            // Each ResourceItem keeps the JSON key, the localized name and the
                            // count string exactly as sent.
                            ResourceItem resourceItem = new ResourceItem();
                            String key = iterator.next();
                            JSONObject resources = jsonListInfo.getJSONObject("resources").getJSONObject(key);
                            String title = resources.getString("name_i18n");
                            String count = resources.getString("count");
                            resourceItem.setName(title);
                            resourceItem.setCount(count);
                            resourceItem.setKey(key);
                            BuildingListActivity.buildings.add(resourceItem);
                        }

                        BuildingListActivity.buildings.add(null);

                        while (iterator2.hasNext())
                        {
                            ResourceItem resourceItem = new ResourceItem();
                            String key = iterator2.next();
                            JSONObject army = jsonListInfo.getJSONObject("armyCount").getJSONObject(key);
                            String title = army.getString("name_i18n");
                            String count = army.getString("count");
                            resourceItem.setName(title);
                            resourceItem.setCount(count);
                            resourceItem.setKey(key);
                            BuildingListActivity.buildings.add(resourceItem);
                        }
                        // Posted before buildingInfo is parsed, so the resource list reaches the
                        // UI even if the building parse below throws.
                        this.activity.runOnUiThread(new SetListAdapterRunnable(this));

                        JSONArray jsonListInfo2 = jsonListInfo.getJSONArray("buildingInfo");

                        this.activity.buildingItems = new ArrayList<Object>();

                        // INITIALIZE ARRAY
                        this.activity.cityNames = new String[jsonListInfo2.length()];
                        // cityNames is sized to buildingInfo, and slot i holds the name of
                        // building i, in the same order as buildingItems.
                        for (int i = 0; i < jsonListInfo2.length(); i++)
                        {

                            JSONObject buildingInfo = jsonListInfo2.getJSONObject(i);

                            BuildingInfo item = new BuildingInfo();
                            String buildingTitle = buildingInfo.getString("name_i18n");
                            item.setTitle(buildingTitle);
                            item.setCode(buildingInfo.getString("name"));
                            this.activity.cityNames[i] = buildingInfo.getString("name");
                            // This replaces the name_i18n title set two lines above, so the item
                            // keeps the value returned by getLevelDrawableId for "3" and the
                            // building name.
                            item.setTitle(this.activity.getLevelDrawableId("3", buildingInfo.getString("name")));

                            // A building_level key marks a built building. Its level string
                            // becomes the description, and four state flags start false before
                            // status adjusts them.
                            if (buildingInfo.has("building_level"))
                            {
                                item.setIsBuilt(Boolean.valueOf(true));
                                item.setIsProducing(Boolean.valueOf(false));
                                item.setIsMaxLevel(Boolean.valueOf(false));
                                item.setHasNext(Boolean.valueOf(false));
                                item.setDescription(buildingInfo.getString("building_level"));

                                // canDemolish is true only when the built building has nextinfo.
                                if (buildingInfo.has("nextinfo"))
                                {
                                    item.setCanDemolish(Boolean.valueOf(true));
                                }
                                else
                                {
                                    item.setCanDemolish(Boolean.valueOf(false));
                                }

                                //Set sub-buildings
                                if (buildingInfo.has("extra"))
                                {
                                    JSONArray extras = buildingInfo.getJSONArray("extra");
                                    // A non-empty extra array sets canUpgrade and gets a new
                                    // listItems list, so each building's operators list is its
                                    // own. An empty or missing array sets canUpgrade false and
                                    // leaves operators unset.
                                    if (extras.length() > 0)
                                    {
                                        item.setCanUpgrade(Boolean.valueOf(true));
                                        this.activity.listItems = new ArrayList<BuildingData>();
                                        for (int j = 0; j < extras.length(); j++)
                                        {
                                            // Each extra's flags are set in three passes: first by
                                            // status, then by building_extra_level, and finally
                                            // available by nextinfo. Later passes overwrite
                                            // earlier ones.
                                            BuildingData building = new BuildingData();
                                            JSONObject extraBuilding = extras.getJSONObject(j);

                                            building.setTitle(extraBuilding.getString("name_i18n"));
                                            // in_build keeps the entry visible and unlocked, while
                                            // in_progress locks and hides it; both store
                                            // built_time. Any other status, or none, only clears
                                            // locked and visible.
                                            if (extraBuilding.has("status"))
                                            {
                                                String desc = extraBuilding.getString("status");
                                                building.setDescription(desc);
                                                if (desc.equals("in_build"))
                                                {
                                                    building.setFinished(Boolean.valueOf(false));
                                                    building.setEnabled(Boolean.valueOf(false));
                                                    building.setAvailable(Boolean.valueOf(false));
                                                    building.setLocked(Boolean.valueOf(false));
                                                    building.setVisible(Boolean.valueOf(true));
                                                    building.setTime(extraBuilding.getLong("built_time"));
                                                }
                                                else
                                                {
                                                    if (desc.equals("in_progress"))
                                                    {
                                                        building.setAvailable(Boolean.valueOf(false));
                                                        building.setFinished(Boolean.valueOf(false));
                                                        building.setLocked(Boolean.valueOf(true));
                                                        building.setVisible(Boolean.valueOf(false));
                                                        building.setTime(extraBuilding.getLong("built_time"));
                                                    }
                                                    else
                                                    {
                                                        building.setLocked(Boolean.valueOf(false));
                                                        building.setVisible(Boolean.valueOf(false));
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                building.setLocked(Boolean.valueOf(false));
                                                building.setVisible(Boolean.valueOf(false));
                                            }

                                            // For a positive level, status must be present because
                                            // it is read without a check. Example: status
                                            // in_progress, level 2 and nextinfo present give
                                            // locked true, visible false, enabled true, finished
                                            // false, image 2 and available true.
                                            if (extraBuilding.getInt("building_extra_level") > 0)
                                            {
                                                String desc = extraBuilding.getString("status");
                                                building.setEnabled(Boolean.valueOf(true));
                                                building.setFinished(false);

                                                if (desc.equals("in_build"))
                                                {
                                                    building.setFinished(Boolean.valueOf(false));
                                                    building.setAvailable(Boolean.valueOf(false));
                                                    building.setVisible(Boolean.valueOf(true));
                                                    building.setLocked(Boolean.valueOf(false));
                                                    building.setTime(extraBuilding.getLong("built_time"));
                                                }
                                                else
                                                {
                                                    if (desc.equals("in_progress"))
                                                    {
                                                        building.setAvailable(Boolean.valueOf(false));
                                                        building.setFinished(Boolean.valueOf(false));
                                                        building.setLocked(Boolean.valueOf(true));
                                                        building.setVisible(Boolean.valueOf(false));
                                                        building.setTime(extraBuilding.getLong("built_time"));
                                                    }
                                                    else
                                                    {
                                                        building.setLocked(Boolean.valueOf(false));
                                                        building.setVisible(Boolean.valueOf(false));
                                                    }
                                                }
                                                // The level string is also used as the image value,
                                                // and extra_name is required for any positive level.
                                                building.setImage(extraBuilding.getString("building_extra_level"));
                                                building.setName(extraBuilding.getString("extra_name"));
                                                building.setEnabled(Boolean.valueOf(true));
                                                building.setAvailable(Boolean.valueOf(true));
                                            }
                                            else
                                            {
                                                // A level of exactly 0 ends with finished true and
                                                // available, enabled, visible and locked all false,
                                                // whatever status set; only description and time
                                                // survive from the status pass. A negative level
                                                // matches neither branch and keeps the flags from
                                                // the status pass.
                                                if (extraBuilding.getInt("building_extra_level") == 0)
                                                {
                                                    if (extraBuilding.has("status"))
                                                    {
                                                        String desc = extraBuilding.getString("status");
                                                        building.setDescription(desc);
                                                        if (desc.equals("in_build"))
                                                        {
                                                            building.setFinished(Boolean.valueOf(false));
                                                            building.setEnabled(Boolean.valueOf(false));
                                                            building.setAvailable(Boolean.valueOf(false));
                                                            building.setLocked(Boolean.valueOf(false));
                                                            building.setVisible(Boolean.valueOf(true));
                                                            building.setTime(extraBuilding.getLong("built_time"));
                                                        }
                                                        else
                                                        {
                                                            if (desc.equals("in_progress"))
                                                            {
                                                                building.setAvailable(Boolean.valueOf(false));
                                                                building.setFinished(Boolean.valueOf(false));
                                                                building.setLocked(Boolean.valueOf(true));
                                                                building.setVisible(Boolean.valueOf(false));
                                                                building.setTime(extraBuilding.getLong("built_time"));
                                                            }
                                                            else
                                                            {
                                                                building.setLocked(Boolean.valueOf(false));
                                                                building.setVisible(Boolean.valueOf(false));
                                                            }
                                                        }
                                                    }
                                                    building.setAvailable(Boolean.valueOf(false));
                                                    building.setEnabled(Boolean.valueOf(false));
                                                    building.setFinished(Boolean.valueOf(true));
                                                    building.setVisible(Boolean.valueOf(false));
                                                    building.setLocked(Boolean.valueOf(false));

                                                    // The name comes from info.extra_name, or else from
                                                    // nextinfo.extra_name; with neither present, no name
                                                    // is set.
                                                    if (extraBuilding.has("info"))
                                                    {
                                                        building.setName(extraBuilding.getJSONObject("info").getString("extra_name"));
                                                    }
                                                    else if (extraBuilding.has("nextinfo"))
                                                    {
                                                        building.setName(extraBuilding.getJSONObject("nextinfo").getString("extra_name"));
                                                    }
                                                    building.setImage(extraBuilding.getString("building_extra_level"));
                                                }
                                            }

                                            // This final pass decides available for every extra:
                                            // it is true exactly when nextinfo is present,
                                            // overriding the values set above.
                                            if (extraBuilding.has("nextinfo"))
                                            {
                                                building.setAvailable(Boolean.valueOf(true));
                                            }
                                            else
                                            {
                                                building.setAvailable(Boolean.valueOf(false));
                                            }

                                            this.activity.listItems.add(building);
                                        }
                                        item.setOperators(this.activity.listItems);
                                    }
                                    else
                                    {
                                        item.setCanUpgrade(Boolean.valueOf(false));
                                    }
                                }
                                else
                                {
                                    item.setCanUpgrade(Boolean.valueOf(false));
                                }

                                // The building status is also stored through setIconUrl, and the
                                // checks below compare it with four fixed strings; a status
                                // matching none of them leaves the flags as set above.
                                String descTest = buildingInfo.getString("status");
                                item.setIconUrl(descTest);

                                if (descTest.equals("can not build"))
                                {
                                    item.setIsProducing(Boolean.valueOf(false));
                                    item.setCanDemolish(Boolean.valueOf(false));
                                    item.setHasNext(Boolean.valueOf(false));
                                    item.setIsMaxLevel(Boolean.valueOf(false));

                                    // prerequire supplies a name passed to setImageUrl and an
                                    // array of strings copied in order into extras.
                                    if (buildingInfo.has("prerequire"))
                                    {
                                        item.setImageUrl(buildingInfo.getJSONObject("prerequire").getString("name_i18n"));
                                        JSONArray jari = buildingInfo.getJSONObject("prerequire").getJSONArray("prerequire_data");
                                        String[] sings = new String[jari.length()];
                                        for (int ssss = 0; ssss < sings.length; ssss++)
                                        {
                                            sings[ssss] = jari.getString(ssss);
                                        }
                                        item.setExtras(sings);
                                    }
                                }
                                // can build turns producing on; unlike can not build, it leaves
                                // canDemolish as the nextinfo check set it.
                                if (descTest.equals("can build"))
                                {
                                    item.setIsProducing(Boolean.valueOf(true));
                                    item.setHasNext(Boolean.valueOf(false));
                                    item.setIsMaxLevel(Boolean.valueOf(false));

                                    if (buildingInfo.has("prerequire"))
                                    {
                                        item.setImageUrl(buildingInfo.getJSONObject("prerequire").getString("name_i18n"));
                                        JSONArray jari = buildingInfo.getJSONObject("prerequire").getJSONArray("prerequire_data");
                                        String[] sings = new String[jari.length()];
                                        for (int ssss = 0; ssss < sings.length; ssss++)
                                        {
                                            sings[ssss] = jari.getString(ssss);
                                        }
                                        item.setExtras(sings);
                                    }
                                }
                                // in_build and in_progress exclude each other, and both read
                                // built_time, which must be present for a built building in either
                                // state. in_build sets isMaxLevel true, while in_progress sets
                                // hasNext true.
                                if (descTest.equals("in_build"))
                                {
                                    item.setIsProducing(Boolean.valueOf(false));
                                    item.setCanDemolish(Boolean.valueOf(false));
                                    item.setIsMaxLevel(Boolean.valueOf(true));
                                    item.setHasNext(Boolean.valueOf(false));
                                    item.setBuiltTime(buildingInfo.getLong("built_time"));
                                }
                                else
                                {
                                    if (descTest.equals("in_progress"))
                                    {
                                        item.setCanDemolish(Boolean.valueOf(false));
                                        item.setIsProducing(Boolean.valueOf(false));
                                        item.setHasNext(Boolean.valueOf(true));
                                        item.setIsMaxLevel(Boolean.valueOf(false));
                                        item.setBuiltTime(buildingInfo.getLong("built_time"));
                                    }
                                }
                            }
                            else
                            {
                                // Unbuilt buildings get isBuilt, canDemolish and canUpgrade false
                                // and never have extras processed. They follow the same status
                                // rules as built ones, except that built_time is not read.
                                if (buildingInfo.has("building_level") == false)
                                {
                                    item.setIsBuilt(Boolean.valueOf(false));
                                    item.setCanDemolish(Boolean.valueOf(false));
                                    item.setCanUpgrade(Boolean.valueOf(false));
                                    String desc = buildingInfo.getString("status");
                                    item.setIconUrl(desc);
                                    if (desc.equals("can not build"))
                                    {
                                        item.setIsProducing(Boolean.valueOf(false));
                                        item.setCanDemolish(Boolean.valueOf(false));
                                        item.setHasNext(Boolean.valueOf(false));
                                        item.setIsMaxLevel(Boolean.valueOf(false));

                                        if (buildingInfo.has("prerequire"))
                                        {
                                            item.setImageUrl(buildingInfo.getJSONObject("prerequire").getString("name_i18n"));
                                            JSONArray jari = buildingInfo.getJSONObject("prerequire").getJSONArray("prerequire_data");
                                            String[] sings = new String[jari.length()];
                                            for (int ssss = 0; ssss < sings.length; ssss++)
                                            {
                                                sings[ssss] = jari.getString(ssss);
                                            }
                                            item.setExtras(sings);
                                        }
                                    }
                                    if (desc.equals("can build"))
                                    {
                                        item.setIsProducing(Boolean.valueOf(true));
                                        item.setHasNext(Boolean.valueOf(false));
                                        item.setIsMaxLevel(Boolean.valueOf(false));

                                        if (buildingInfo.has("prerequire"))
                                        {
                                            item.setImageUrl(buildingInfo.getJSONObject("prerequire").getString("name_i18n"));
                                            JSONArray jari = buildingInfo.getJSONObject("prerequire").getJSONArray("prerequire_data");
                                            String[] sings = new String[jari.length()];
                                            for (int ssss = 0; ssss < sings.length; ssss++)
                                            {
                                                sings[ssss] = jari.getString(ssss);
                                            }
                                            item.setExtras(sings);
                                        }
                                    }
                                    if (desc.equals("in_build"))
                                    {
                                        item.setIsProducing(Boolean.valueOf(false));
                                        item.setCanDemolish(Boolean.valueOf(false));
                                        item.setIsMaxLevel(Boolean.valueOf(true));
                                        item.setHasNext(Boolean.valueOf(false));
                                    }
                                    else
                                    {
                                        if (desc.equals("in_progress"))
                                        {
                                            item.setCanDemolish(Boolean.valueOf(false));
                                            item.setIsProducing(Boolean.valueOf(false));
                                            item.setHasNext(Boolean.valueOf(true));
                                            item.setIsMaxLevel(Boolean.valueOf(false));
                                        }
                                    }
                                }
                            }
                            // Every buildingInfo entry is added, whatever its status.
                            this.activity.buildingItems.add(item);
                        }
                        // The progress dialog, when one exists, is dismissed before the detail
                        // adapter is posted; returning here skips the error dialog below.
                        if (this.activity.progressDialog != null)
                        {
                            this.activity.progressDialog.dismiss();
                        }
                        this.activity.runOnUiThread(new SetDetailAdapterRunnable(this));
                        return null;
                    }

                    // Reached only when the parser result is not No, and the parser's text becomes
                    // the dialog message.
                    this.activity.runOnUiThread(new ErrorDialogRunnable(this, errorMessage));
                }
                else
                {
                    this.activity.runOnUiThread(new ServerErrorDialogRunnable(this, statusCode));
                }
            }
        }
        catch (ClientProtocolException localClientProtocolException)
        {
        }
        catch (ConnectTimeoutException localConnectTimeoutException)
        {
            // Connect timeouts go to RetryRunnable2, which chooses between a silent retry and a
            // dialog. This catch and the ClientProtocolException one must stay before the
            // IOException catch: both exceptions are IOException subclasses, and Java rejects a
            // catch made unreachable by an earlier one.
            this.activity.runOnUiThread(new RetryRunnable2(this));
            return null;
        }
        catch (IOException localIOException)
        {
            // Other I/O failures end the task with no dialog and leave the progress dialog as it
            // is, just as a ClientProtocolException does by falling through to the final return.
            return null;
        }
        catch (Exception e)
        {
            // Anything else, such as a key missing from the reply, is printed; the progress dialog
            // is closed if present, and the exception text is shown through ErrorDialogRunnable,
            // whose button closes the activity.
            e.printStackTrace();
            if (this.activity.progressDialog != null)
            {
                this.activity.progressDialog.dismiss();
            }
            this.activity.runOnUiThread(new ErrorDialogRunnable(this, e.toString()));
        }
        return null;
    }
}
