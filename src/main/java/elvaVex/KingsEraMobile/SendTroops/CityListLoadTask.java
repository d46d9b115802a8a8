/*
 * Rebuilds the activity's city list off the UI thread from a cached, encrypted server response.
 * The cached string is read from the activity's preferences under the server name followed by
 * "CityResponse" and decrypted with the activity's sValue. It is then parsed as JSON whose result
 * object holds a result array, and each entry's name, population, position and id strings become
 * one CityDetails.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.support.RequestCipher;

class CityListLoadTask extends AsyncTask<Void, Void, Void> {

	CityListLoadTask(LashgarKeshiEzamNiroActivity aThis) {
		activity=aThis;
	}
	final LashgarKeshiEzamNiroActivity activity;
	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		try {
			SharedPreferences settings = activity.cachePrefs;
			String rsp = "";
			rsp = settings.getString(activity.serverName+"CityResponse", "");
			rsp = RequestCipher.decrypt(rsp, activity.sValue);
			JSONObject json = new JSONObject(rsp);
			JSONObject returnResponse = json.getJSONObject("result");
			JSONArray resultResponse;
			resultResponse = returnResponse.getJSONArray("result");
			// The list is replaced before any entry is parsed, so a failure partway leaves
			// activity.cities holding only the entries read so far.
			activity.cities = new ArrayList<>();
			for (int i = 0; i < resultResponse.length(); i++) {
				JSONObject c = resultResponse.getJSONObject(i);
				CityDetails tempCity = new CityDetails();
				String stringName = c.getString("name");
				String stringPopulation = c.getString("population");
				String stringPosition = c.getString("position");
				String stringId = c.getString("id");
				tempCity.setName(stringName);
				tempCity.setPopulation(stringPopulation);
				tempCity.setPosition(stringPosition);
				tempCity.setId(stringId);

				activity.cities.add(tempCity);
			}
			// mode becomes 1 only after every entry is added; on any exception the trace is
			// printed and mode keeps its previous value.
			activity.mode = 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
