/*
 * Rebuilds one building's detail view from a cached, encrypted server response, with no network
 * call. The task reads the cached string from the activity's cachePrefs, decrypts it with the
 * activity's sValue, and copies fields of result.result into the activity's fields on the worker
 * thread. After each group of fields is written, it posts a runnable with runOnUiThread, so the UI
 * work runs on the main thread after those writes. Any exception stops parsing at that point and
 * skips every runnable not yet posted, including the final ShowContentRunnable3.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.RequestCipher;

class BuildingDetailsTask
        extends AsyncTask<Void, Void, Void>
{
    /**
     * Activity that receives the parsed values and whose UI thread runs the posted runnables; the
     * task holds it for its whole run.
     */
    final BuildingDetailesActivity activity;

    BuildingDetailsTask(BuildingDetailesActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    // can use UI thread here
    protected void onPreExecute()
    {
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // Delegates all work to loadDetails and always returns null, because results reach the
        // activity through its fields.
        return loadDetails(params);
    }

    // done on worker thread (separate from UI thread)
    protected Void loadDetails(Void... params)
    {
        try
        {
            // The cache key joins serverName, cityId and buildingName with the suffix
            // LastResponse; the stored value is still encrypted and is decrypted next with sValue.
            String encoded = this.activity.cachePrefs.getString(this.activity.serverName + this.activity.cityId + this.activity.buildingName + "LastResponse", "");
            String strResponse = RequestCipher.decrypt(encoded, this.activity.sValue);
            // The payload sits two levels deep, under result and then result again; a missing
            // level throws and lands in the catch below.
            JSONObject jsonBuilding = new JSONObject(strResponse).getJSONObject("result").getJSONObject("result");

            this.activity.nameI18n = jsonBuilding.getString("name_i18n");
            this.activity.name = jsonBuilding.getString("name");
            this.activity.descriptionI18n = jsonBuilding.getString("description_i18n");

            // A fresh list is assigned on each run, so entries from an earlier load are not
            // carried over.
            this.activity.pendingList = new ArrayList<BuildingData>();

            // load extras for origin building
            if (jsonBuilding.has("extra"))
            {
                JSONArray extras = jsonBuilding.getJSONArray("extra");
                if (extras.length() != 0)
                {
                    for (int i = 0; i < extras.length(); i++)
                    {
                        // Each extra becomes a BuildingData. Its name comes from extra_name, or
                        // from nextinfo.extra_name when the extra has none, and status becomes the
                        // description. The title comes from name_i18n, which is read without a has
                        // check, so an extra lacking it throws and aborts the whole load.
                        BuildingData resourceItem = new BuildingData();

                        // name
                        if (extras.getJSONObject(i).has("extra_name"))
                        {
                            resourceItem.setName(extras.getJSONObject(i).getString("extra_name"));
                        }
                        else
                        {
                            if (extras.getJSONObject(i).has("nextinfo"))
                            {
                                resourceItem.setName(extras.getJSONObject(i).getJSONObject("nextinfo").getString("extra_name"));
                            }
                        }

                        // description
                        if (extras.getJSONObject(i).has("status"))
                        {
                            resourceItem.setDescription(extras.getJSONObject(i).getString("status"));
                        }

                        // title
                        resourceItem.setTitle(extras.getJSONObject(i).getString("name_i18n"));
                        // Only extras with a non-zero building_extra_level are kept; an extra with
                        // level 0 or with no level is built but dropped. For example, levels 0 and
                        // 2 leave one pending entry.
                        if (extras.getJSONObject(i).has("building_extra_level"))
                        {
                            if (extras.getJSONObject(i).getInt("building_extra_level") != 0)
                            {
                                this.activity.pendingList.add(resourceItem);
                            }
                        }
                    }
                }
            }

            if (jsonBuilding.has("production_text_i18n"))
            {
                this.activity.emptyText = jsonBuilding.getString("production_text_i18n");
            }

            // crop_consumption is read without a check, so a response lacking it skips everything
            // after this point.
            this.activity.cropConsumption = jsonBuilding.getString("crop_consumption");

            if (jsonBuilding.has("operators"))
            {
                JSONArray opratrs = jsonBuilding.getJSONArray("operators");
                this.activity.buildingList = new ArrayList<OperationItem>();
                for (int i = 0; i < opratrs.length(); i++)
                {
                    OperationItem item = new OperationItem();
                    // title
                    JSONObject operator = opratrs.getJSONObject(i);
                    item.setAction(operator.getString("name"));
                    item.setTitle(operator.getString("name_i18n"));
                    // Operators named send_troops are parsed but left out of buildingList; all
                    // others keep their order.
                    if (!operator.getString("name").equals("send_troops"))
                    {
                        this.activity.buildingList.add(item);
                    }
                }
                // Posted only when the response has operators, and only after buildingList is
                // complete.
                this.activity.runOnUiThread(new ListHeightRunnable(this));
            }

            // status is required here; in_progress starts the countdown with built_time, and any
            // other value posts nothing.
            if (jsonBuilding.getString("status").equals("in_progress"))
            {
                // The value is held in a final local so the runnable gets the number read on this
                // thread.
                final long time = jsonBuilding.getLong("built_time");
                this.activity.runOnUiThread(new CountdownStarter(this, time));
            }

            this.activity.buildingLevel = jsonBuilding.getString("building_level");
            this.activity.runOnUiThread(new ResourceTextUpdater(this));

            // When nextinfo exists, its four prices, next crop consumption and time are stored and
            // DetailsTextUpdater is posted; otherwise HideViewRunnable is posted. Exactly one of
            // the two is posted unless reading nextinfo throws.
            if (jsonBuilding.has("nextinfo"))
            {
                JSONObject next = jsonBuilding.getJSONObject("nextinfo");
                this.activity.ironPrice = next.getString("iron_price");
                this.activity.woodPrice = next.getString("wood_price");
                this.activity.stonePrice = next.getString("stone_price");
                this.activity.cropPrice = next.getString("crop_price");
                this.activity.nextCropConsumption = next.getString("crop_consumption");
                this.activity.nextTime = next.getInt("time");
                if (next.has("production_text_i18n"))
                {
                    this.activity.nextProductText = next.getString("production_text_i18n");
                }
                this.activity.runOnUiThread(new DetailsTextUpdater(this));
            }
            else
            {
                this.activity.runOnUiThread(new HideViewRunnable(this));
            }

            // Posted last, so it is queued after every other runnable this method posts; it is
            // skipped when any earlier step throws.
            this.activity.runOnUiThread(new ShowContentRunnable3(this));
        }
        catch (Exception ex)
        {
            // Failures are only printed; the activity gets no error callback.
            ex.printStackTrace();
        }
        return null;
    }
}
