/*
 * Rebuilds the activity's city list on a background thread from a cached encrypted server reply,
 * not from the network. The cached string is decrypted with sessionValue, and each entry of
 * result.result becomes a CityDetails appended to activity.cities. The origin city's name and the
 * selector's enabled state are then set by runnables posted to the UI thread.
 */
package elvaVex.KingsEraMobile.Market;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.support.RequestCipher;

class LoadCitiesTask extends AsyncTask<Void, Void, Void> {
  LoadCitiesTask(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  protected Void loadCities(Void arg0[]) {
    try {
      String responseData;
      String rawData;
      JSONArray citiesArray;
      JSONObject cityJson;
      String cityName = "", cityPopulation = "", cityPosition = "", cityId = "";
      // The cache key is serverName followed by "CityResponse"; for example, serverName "s1" reads
      // the entry "s1CityResponse".
      responseData = activity.cachePrefs.getString((new StringBuilder(String.valueOf(activity.serverName))).append("CityResponse").toString(), "");
      rawData = RequestCipher.decrypt(responseData, activity.sessionValue);
      final JSONObject jsonObject = new JSONObject(rawData);
      citiesArray = jsonObject.getJSONObject("result").getJSONArray("result");
      // The new list replaces the old one before filling, so a failure partway through leaves only
      // the cities read so far.
      activity.cities = new ArrayList<>();
      int i = 0;
      while (i < citiesArray.length()) {
        cityJson = citiesArray.getJSONObject(i);
        CityDetails cityDetails = new CityDetails();
        cityName = cityJson.getString("name");
        cityPopulation = cityJson.getString("population");
        cityPosition = cityJson.getString("position");
        // Each field is read as a string; a missing key throws, and control leaves the loop for
        // the catch below.
        cityId = cityJson.getString("id");
        // The city whose id equals cityId is the origin. Its name is posted to the UI thread.
        if (cityId.equals(activity.cityId)) {
          activity.runOnUiThread(new SetCityNameRunnable(this, cityName));
        }
        cityDetails.setName(cityName);
        cityDetails.setPopulation(cityPopulation);
        cityDetails.setPosition(cityPosition);
        cityDetails.setId(cityId);
        activity.cities.add(cityDetails);
        i++;
      }
      // With one city or none there is nothing to pick. The selector is dimmed to 50% and
      // disabled, on the UI thread that owns it.
      activity.runOnUiThread(new Runnable() {
        public void run() {
          // For example, one city gives size 1, so the selector is dimmed and disabled. Two or
          // more enable it again, but its alpha is not restored here.
          if (activity.cities.size() <= 1) {
            TadilManabeMarketActivity.setViewAlpha(activity.otherCitySelector, 0.5F);
            activity.otherCitySelector.setClickable(false);
            activity.otherCitySelector.setEnabled(false);
          } else {
            activity.otherCitySelector.setClickable(true);
            activity.otherCitySelector.setEnabled(true);
          }
        }
      });
    } catch (Exception e) {
      // A failure is only logged, so the selector runnable is never posted and the selector keeps
      // whatever state it had.
      e.printStackTrace();
    }
    return null;
  }

  protected void onPreExecute() {
    // Pre-execution setup - currently no-op
  }

  protected Void doInBackground(Void aobj[]) {
    return loadCities(aobj);
  }

  final TadilManabeMarketActivity activity;
}
