/*
 * Rebuilds the resource list from the last city resource reply kept in the fragment's cachePrefs,
 * with no network call. It decrypts and parses that reply and fills a list in the fixed row order
 * the adapter expects. It also writes each stock and hourly production figure into the fragment.
 * The list is then published through the static ResourceFragment.resourceItems, and
 * ResourceLoadUiUpdate is posted to the UI thread.
 */
package elvaVex.KingsEraMobile.city;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.support.RequestCipher;

class ResourceLoadTask2 extends AsyncTask<Void, Void, Void> {

		final ResourceFragment city;

		ResourceLoadTask2(ResourceFragment f) {
			city = f;
		}

		protected Void loadResources(Void... params) {
			try {
				// The cache key joins the server name, a fixed text and the city id, so each city
				// on each server has its own entry; the stored value is decrypted with serverKey.
				String tmp = RequestCipher.decrypt(city.cachePrefs.getString(
						city.serverName + "CityResourceLastRespons" + city.cityId, ""), 
						city.serverKey);
				JSONObject response = new JSONObject(tmp);
				JSONObject tmpobj = response.getJSONObject("result").getJSONObject("result");
				// filled here and handed to the ticker only when complete
				List<ResourceItem> resourceItems = new ArrayList<ResourceItem>();
				// header row for resources
				resourceItems.add(null);

				// count is read twice: as a string for display and as a double for the stock. For
				// example, "1520.5" shows as text and sets woodStock to 1520.5.
				JSONObject wood = tmpobj.getJSONObject("resources").getJSONObject("wood");
				ResourceItem woodRes = new ResourceItem();
				woodRes.setCount(wood.getString("count"));
				woodRes.setName(wood.getString("name_i18n"));
				woodRes.setKey("wood");
				city.woodStock = wood.getDouble("count");
				resourceItems.add(woodRes);

				JSONObject iron = tmpobj.getJSONObject("resources").getJSONObject("iron");
				ResourceItem ironRes = new ResourceItem();
				ironRes.setCount(iron.getString("count"));
				ironRes.setName(iron.getString("name_i18n"));
				ironRes.setKey("iron");
				city.ironStock = iron.getDouble("count");
				resourceItems.add(ironRes);

				JSONObject stone = tmpobj.getJSONObject("resources").getJSONObject("stone");
				ResourceItem stoneRes = new ResourceItem();
				stoneRes.setCount(stone.getString("count"));
				stoneRes.setName(stone.getString("name_i18n"));
				stoneRes.setKey("stone");
				city.stoneStock = stone.getDouble("count");
				resourceItems.add(stoneRes);

				JSONObject crop = tmpobj.getJSONObject("resources").getJSONObject("crop");
				ResourceItem cropRes = new ResourceItem();
				cropRes.setCount(crop.getString("count"));
				cropRes.setName(crop.getString("name_i18n"));
				cropRes.setKey("crop");
				city.cropStock = crop.getDouble("count");
				resourceItems.add(cropRes);

				// cropConsumption gets a row but no stock field on the fragment.
				JSONObject cropConsumption = tmpobj.getJSONObject("resources").getJSONObject("cropConsumption");
				ResourceItem cropConsumptionRes = new ResourceItem();
				cropConsumptionRes.setCount(cropConsumption.getString("count"));
				cropConsumptionRes.setName(cropConsumption.getString("name_i18n"));
				cropConsumptionRes.setKey("cropConsumption");
				resourceItems.add(cropConsumptionRes);

				// header row for armies
				resourceItems.add(null);

				JSONArray armyNames = response.getJSONObject("result").getJSONObject("result")
						.getJSONArray("armies");
				// getInt drops any fraction, so a production of 12.7 per hour is stored as 12.
				city.woodPerHour = response.getJSONObject("result").getJSONObject("result")
						.getJSONObject("productionPerHour").getInt("wood");
				city.ironPerHour = response.getJSONObject("result").getJSONObject("result")
						.getJSONObject("productionPerHour")
						.getInt("iron");
				city.stonePerHour = response.getJSONObject("result").getJSONObject("result")
						.getJSONObject("productionPerHour")
						.getInt("stone");
				city.cropPerHour = response.getJSONObject("result").getJSONObject("result")
						.getJSONObject("productionPerHour")
						.getInt("crop");
				// Army rows follow the second header in server order and start at position 7; each
				// army's name field becomes the key the adapter lowercases to find its icon.
				for (int i = 0; i < armyNames.length(); i++) {

					String army = armyNames.getJSONObject(i).getString("name");
					String count = armyNames.getJSONObject(i).getString("count");
					String name = armyNames.getJSONObject(i).getString("name_i18n");
					ResourceItem armyRes = new ResourceItem();
					armyRes.setCount(count);
					armyRes.setName(name);
					armyRes.setKey(army);
					resourceItems.add(armyRes);

				}
				// Assigned only after every field has parsed. Any exception, caught below with no
				// action, leaves the previous list in place, but stock fields set before the
				// failure keep their new values.
				ResourceFragment.resourceItems = resourceItems;
				// ResourceLoadUiUpdate reads the static field rather than the local list, and the
				// two runnables are posted in this order.
				if (city.getActivity() != null) {
					city.getActivity().runOnUiThread(new ResourceLoadUiUpdate(this));
					city.getActivity().runOnUiThread(new ResourceLoadNoOp(this));
				}
			} catch (Exception e) {
				
			}

			return null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			return loadResources(params);
		}
	}
