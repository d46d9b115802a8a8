/*
 * Rebuilds the city list from a cached server response off the UI thread. It decrypts the text
 * stored under serverName + "CityResponse" with the session token, reads the array at
 * result.result, turns each entry into a CityDetails and then posts CityListUpdateRunnable to show
 * the list. Any exception is printed and no update is posted.
 */
package elvaVex.KingsEraMobile.City;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.RequestCipher;

class CityListParseTask extends AsyncTask<Void, Void, Void> {
    final CityListActivity activity;

    CityListParseTask(CityListActivity activity) {
        this.activity = activity;
    }

    protected Void parseCityList(Void... voidsParam) {

        try {

            String jsonMessage = RequestCipher.decrypt(activity.cachePrefs.getString(activity.serverName + "CityResponse", ""), activity.sessionToken);

            JSONObject jsonResponse = new JSONObject(jsonMessage);

            JSONObject resultObj = jsonResponse.getJSONObject("result");
            JSONArray cityArray = resultObj.getJSONArray("result");

            // The new list replaces activity.cities before the loop, so a failure midway leaves a
            // partial list there while the old adapter stays on screen.
            activity.cities = new ArrayList<CityDetails>();

            for(int i = 0; i < cityArray.length(); i++) {
                JSONObject cityObj = cityArray.getJSONObject(i);
                CityDetails city = new CityDetails();

                // getString throws when a key is missing, which ends the whole parse at that
                // entry.
                String name        = cityObj.getString("name");
                String population = cityObj.getString("population");
                String position = cityObj.getString("position");
                String id = cityObj.getString("id");

                city.setName(name);
                city.setPopulation(population);
                city.setPosition(position);
                city.setId(id);

                activity.cities.add(city);
            }

            activity.runOnUiThread(new CityListUpdateRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... voidsParam) {

        return parseCityList(voidsParam);
    }
}
