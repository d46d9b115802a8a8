/*
 * Fetches the city's resources and armies from the game server in the background and turns the
 * reply into the fragment's item list and production figures. On success it caches the raw reply,
 * sets stocks, hourly rates and capacities on the fragment, then posts AdapterUpdater and
 * ProductionRestarter to the UI thread. Error replies go to ResultErrorDialog, statuses other than
 * 200 go to ConnectionErrorDialog and connect timeouts go to RetryTask. All UI work goes through
 * runOnUiThread because doInBackground runs off the main thread.
 */
package elvaVex.KingsEraMobile.city;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.Building.ResourceItem;
import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

@SuppressLint("DefaultLocale")
class ResourceLoadTask extends AsyncTask<Void, Void, Void> {
	final ResourceFragment task;
	
	ResourceLoadTask(ResourceFragment task) {
		this.task = task;
		
	}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		HttpResponse response=null;
		// Builds a JSON-RPC 2.0 call to resourcesAndArmies; cityId is inserted as-is between the
		// quotes.
		String request=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",task. cityId);			
		try {
		 // The request is encrypted with serverKey before posting, and the reply is decrypted with
		 // the same key.
		 request = RequestCipher.encrypt(request, task.serverKey);			 
			 response = ApiClient
						.postApiV2(
								task.serverUrl + "devices_webservice.php?token="
										+ task.authToken, request, task
										.getActivity());
			
			// A null response ends the task with no dialog and no update.
			if(response != null) {
				final int responseCode = response.getStatusLine().getStatusCode();
				switch(responseCode) {
				case 200:
					
					String data = EntityUtils.toString(response.getEntity());
					String nodata=RequestCipher.decrypt(data, task.serverKey);
					String ErrorMSG=ResponseErrorParser.parseResultMessage(nodata);
					// The parser returns No for a reply without an error; any other text is shown
					// to the user by ResultErrorDialog.
					if(ErrorMSG.equals("No"))
					{
					
						// The still-encrypted body is cached under the same key that
						// ResourceFragment checks before it launches ResourceLoadTask2.
						task.cachePrefs.edit().putString(task.serverName+"CityResourceLastRespons"+task.cityId, data).commit();
						JSONObject jsonResponse=new JSONObject(nodata);
						JSONObject jsonResponseRes=jsonResponse.getJSONObject("result").getJSONObject("result");
						// ProductionTicker relies on this index layout: 0 null, 1 wood, 2 iron, 3
						// stone, 4 crop, 5 cropConsumption, 6 null, armies from 7. The list is filled
						// here and handed to the ticker only when complete.
						List<ResourceItem> resourceItems = new ArrayList<ResourceItem>();
						resourceItems.add(0,null);
						
						JSONObject jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("wood");
						ResourceItem item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("wood");
						// This double becomes the starting stock that ProductionTicker adds to
						// between loads.
						task.woodStock =  jsonResult.getDouble("count");
						resourceItems.add(1,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("iron");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("iron");
						task.ironStock = jsonResult.getDouble("count");
						resourceItems.add(2,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("stone");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("stone");
						task.stoneStock = jsonResult.getDouble("count");
						resourceItems.add(3,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("crop");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("crop");
						task.cropStock = jsonResult.getDouble("count");
						resourceItems.add(4,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("cropConsumption");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("cropConsumption");
						resourceItems.add(5,item);
						// Adds a null at index 6, so armies start at index 7.
						resourceItems.add(null);
						
						JSONArray specialTab = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONArray("armies");
						// These hourly rates and warehouse capacities give ProductionTicker its
						// increments and caps.
						task.woodPerHour =jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("wood");;
						task.ironPerHour = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("iron");
						task.stonePerHour = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("stone");
						task.cropPerHour = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("crop");
						
						task.wood_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("wood");
						task.iron_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("iron");
						task.stone_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("stone");
						task.crop_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("crop");
						
						// Each army is appended with its name as key and name_i18n as display
						// name; an empty array leaves the list at seven entries.
						for (int i = 0; i < specialTab.length(); i++) {
							String name = specialTab.getJSONObject(i).getString("name");
							
							String  count= specialTab.getJSONObject(i).getString("count");
							String name_i18n = specialTab.getJSONObject(i).getString("name_i18n");
							ResourceItem items = new ResourceItem();
							items.setCount(count);
							items.setName(name_i18n);
							items.setKey(name);
							resourceItems.add(items);
						}
						// The shared list is assigned only after parsing completes, so a parse
						// failure leaves the previous list in place.
						task.resourceItems = resourceItems;
						// Both updates are posted only when getActivity() is non-null. AdapterUpdater is
						// queued first, so the adapter exists before ticks call
						// notifyDataSetChanged.
						if (task.getActivity()!=null) {
							task.getActivity().runOnUiThread(new AdapterUpdater(this));
							task.getActivity().runOnUiThread(new ProductionRestarter(this));
						}
						
					}else{
						task.getActivity().runOnUiThread(new ResultErrorDialog(this,ErrorMSG));
					}
					break;
				default:
					// Any other status, for example 500, is shown in ConnectionErrorDialog, whose
					// only button finishes the activity.
					final int showError=responseCode;
					task.getActivity().runOnUiThread(new ConnectionErrorDialog(this,showError ));
					
					break;
				}
				
			}
		} catch (ClientProtocolException e) {
			
		} catch (ConnectTimeoutException e) {
			// ConnectTimeoutException is a subclass of IOException, so it has to be caught before
			// the IOException clause. RetryTask reloads up to twice before asking the user.
			if (task.getActivity() != null) {
				task.getActivity().runOnUiThread(new RetryTask(this));
			}
			
			
		} catch (IOException e) {
		}
		catch (Exception e){
			// JSON errors, such as a missing key, end up here and are only printed.
			e.printStackTrace();
		}
		return null;
	}
}
