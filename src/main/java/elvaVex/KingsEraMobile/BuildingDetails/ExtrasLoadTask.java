/*
 * Rebuilds the screen's list of building extras from the last cached server response, off the UI
 * thread. The cached text is decrypted with the screen's sValue and parsed as JSON. Each extra of
 * the matching building becomes a BuildingData whose flags drive how BuildingsAdapter draws its
 * row. When extras are found, SetAdapterRunnable2 installs the adapter on the UI thread. Any
 * exception is printed and stops the parse.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.BuildingData;
import elvaVex.KingsEraMobile.support.RequestCipher;

class ExtrasLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Supplies the cache, the key parts and the decryption value, and receives the parsed extras.
     */
    final BuildingDetailFragment screen;

    ExtrasLoadTask(BuildingDetailFragment screen) {
        this.screen = screen;
    }

    @Override
    protected void onPreExecute() {

    }

    protected Void parseBuildingExtras(Void... params) {
        try {
            // The key joins serverName, cityId, the static BuildingsDetailesActivity.buildingName
            // and a fixed suffix, while the match below uses screen.buildingName. The two must
            // name the same building for any extras to appear.
            String lastResponse = screen.cachePrefs.getString(
                    screen.serverName + screen.cityId + BuildingsDetailesActivity.buildingName +
                            "ExtraListLastResponse", "");
            String decryptedResponse = RequestCipher.decrypt(lastResponse, screen.sValue);
            JSONObject response = new JSONObject(decryptedResponse);
            // Extras sit under result.result.buildingInfo; if any level of that path is missing,
            // the call throws and the catch takes over.
            JSONArray buildingInfo = response
                    .getJSONObject("result")
                    .getJSONObject("result")
                    .getJSONArray("buildingInfo");

            for (int i = 0; i < buildingInfo.length(); i++) {
                JSONObject result = buildingInfo.getJSONObject(i);
                // Only an entry whose name equals screen.buildingName and which has an extra array
                // is used. If several match, the last non-empty one replaces the list.
                if (!result.getString("name").equals(screen.buildingName) ||
                        !result.has("extra")) continue;

                JSONArray extras = result.getJSONArray("extra");
                if (extras.length() > 0) {
                    // The new list is assigned only here, so an empty extra array keeps the
                    // previous screen.extras and posts no adapter.
                    screen.extras = new ArrayList<>();

                    for (int j = 0; j < extras.length(); j++) {
                        BuildingData extra = new BuildingData();
                        JSONObject extraitems = extras.getJSONObject(j);

                        extra.setTitle(extraitems.getString("name_i18n"));

                        // The first pass sets flags from the status alone: in_build marks a
                        // running build (visible, with built_time), and in_progress marks a
                        // running upgrade (locked, with built_time). The level checks below then
                        // override several of these flags.
                        if (extraitems.has("status")) {
                            String value = extraitems.getString("status");
                            extra.setStatus(value);
                            if (value.equals("in_build")) {
                                extra.setFinished(false);
                                extra.setEnabled(false);
                                extra.setAvailable(false);
                                extra.setLocked(false);
                                extra.setVisible(true);
                                extra.setBuiltTime(extraitems.getLong("built_time"));
                            } else if (value.equals("in_progress")) {
                                extra.setAvailable(false);
                                extra.setFinished(false);
                                extra.setLocked(true);
                                extra.setVisible(false);
                                extra.setBuiltTime(extraitems.getLong("built_time"));
                            } else {
                                extra.setLocked(false);
                                extra.setVisible(false);
                            }
                        } else {
                            extra.setLocked(false);
                            extra.setVisible(false);
                        }

                        // A level above zero means the extra exists, so it is enabled and gets its
                        // level text and extra_name. The status is checked again because this
                        // branch partly resets the first pass's flags. A negative level matches
                        // neither branch, leaving the level and name unset.
                        if (extraitems.getInt("building_extra_level") > 0) {
                            // A built extra with no status reads it as "".
                            String status = extraitems.optString("status");
                            extra.setEnabled(true);
                            extra.setFinished(false);
                            if (status.equals("in_build")) {
                                extra.setFinished(false);
                                extra.setAvailable(false);
                                extra.setVisible(true);
                                extra.setLocked(false);
                                extra.setBuiltTime(extraitems.getLong("built_time"));
                            } else if (status.equals("in_progress")) {
                                extra.setAvailable(false);
                                extra.setFinished(false);
                                extra.setLocked(true);
                                extra.setVisible(false);
                                extra.setBuiltTime(extraitems.getLong("built_time"));
                            } else {
                                extra.setLocked(false);
                            }
                            extra.setBuildingExtraLevel(extraitems.getString("building_extra_level"));
                            extra.setName(extraitems.getString("extra_name"));
                            extra.setEnabled(true);
                            // Set true here, but the nextinfo check after the level branches
                            // decides the final value.
                            extra.setAvailable(true);
                        } else if (extraitems.getInt("building_extra_level") == 0) {
                            if (extraitems.has("status")) {
                                String value = extraitems.getString("status");
                                extra.setStatus(value);
                                if (value.equals("in_build")) {
                                    extra.setFinished(false);
                                    extra.setEnabled(false);
                                    extra.setAvailable(false);
                                    extra.setLocked(false);
                                    extra.setVisible(true);
                                    extra.setBuiltTime(extraitems.getLong("built_time"));
                                } else if (value.equals("in_progress")) {
                                    extra.setAvailable(false);
                                    extra.setFinished(false);
                                    extra.setLocked(true);
                                    extra.setVisible(false);
                                    extra.setBuiltTime(extraitems.getLong("built_time"));
                                } else {
                                    extra.setLocked(false);
                                }
                            }
                            extra.setAvailable(false);
                            extra.setEnabled(false);
                            extra.setFinished(true);
                            extra.setLocked(false);

                            // The name comes from info when present, otherwise from nextinfo; with
                            // neither, no name is set here.
                            if (extraitems.has("info"))
                                extra.setName(extraitems.getJSONObject("info").getString("extra_name"));
                            else if (extraitems.has("nextinfo"))
                                extra.setName(extraitems.getJSONObject("nextinfo").getString("extra_name"));

                            extra.setBuildingExtraLevel(extraitems.getString("building_extra_level"));
                        }

                        // The final availability depends only on nextinfo and overrides every
                        // earlier setAvailable. In BuildingsAdapter it decides whether a built
                        // extra shows the upgrade button.
                        if (extraitems.has("nextinfo")) {
                            extra.setAvailable(true);
                        } else {
                            extra.setAvailable(false);
                        }

                        screen.extras.add(extra);
                    }

                    if (screen.extras.size() > 0) {
                        // Views may only be touched on the UI thread, so the adapter is installed
                        // through runOnUiThread rather than from this worker thread.
                        screen.getActivity().runOnUiThread(new SetAdapterRunnable2(this));
                    }
                }
            }

            // Posted after the scan whether or not any extras were found.
            screen.getActivity().runOnUiThread(new NoOpRunnable2(this));

        } catch (Exception e) {
            // JSON errors, such as a missing key, end up here; they are printed, and nothing after
            // the throwing line runs.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The parse runs on the AsyncTask worker thread. onPreExecute is empty, so nothing runs on
        // the UI thread first.
        return parseBuildingExtras(params);
    }
}
