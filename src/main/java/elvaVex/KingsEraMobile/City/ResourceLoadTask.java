package elvaVex.KingsEraMobile.city;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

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
		// JSON-RPC 2.0 body, with city_id inserted as a string value.
		String request=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",task. city_id);			
		try {
		 // Encrypted with session_token; the reply is decrypted with the same token.
		 request = RequestCipher.encrypt(request, task.session_token);			 
			 response = ApiClient
						.postApiV2(
								task.ServerNet + "devices_webservice.php?token="
										+ task.auth_token, request, task
										.b());
			
			// A null response falls through, and nothing is shown.
			if(response != null) {
				final int responseCode = response.getStatusLine().getStatusCode();
				switch(responseCode) {
				case 200:
					
					String data = EntityUtils.toString(response.getEntity());
					String nodata=RequestCipher.decrypt(data, task.session_token);
					String ErrorMSG=ResponseErrorParser.parseResultMessage(nodata);
					// "No" from the parser means there is no error. Anything else is shown to the
					// user and ends the activity.
					if(ErrorMSG.equals("No"))
					{
					
						// Caches the reply as received, still encrypted, under the same key
						// onCreateView checks.
						task.cache_Pref.edit().putString(task.ServerName+"CityResourceLastRespons"+task.city_id, data).commit();
						JSONObject jsonResponse=new JSONObject(nodata);
						JSONObject jsonResponseRes=jsonResponse.getJSONObject("result").getJSONObject("result");
						// ProductionTicker relies on this index layout: 0 null, 1 wood, 2 iron, 3
						// stone, 4 crop, 5 cropConsumption, 6 null, armies from 7.
						task.dejazir = new ArrayList<ResourceItem>();
						task.dejazir.add(0,null);
						
						JSONObject jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("wood");
						ResourceItem item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("wood");
						// Running totals restart from the server counts on every load.
						task.dFwood =  jsonResult.getDouble("count");
						task.dejazir.add(1,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("iron");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("iron");
						task.dFiron = jsonResult.getDouble("count");
						task.dejazir.add(2,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("stone");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("stone");
						task.dFSton = jsonResult.getDouble("count");
						task.dejazir.add(3,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("crop");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("crop");
						task.dFCro = jsonResult.getDouble("count");
						task.dejazir.add(4,item);
						
						jsonResult=jsonResponseRes.getJSONObject("resources").getJSONObject("cropConsumption");
						item = new ResourceItem();
						item.setCount(jsonResult.getString("count"));
						item.setName(jsonResult.getString("name_i18n"));
						item.setKey("cropConsumption");
						task.dejazir.add(5,item);
						task.dejazir.add(null);
						
						JSONArray specialTab = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONArray("armies");
						// Hourly rates and warehouse capacities are read as ints. ProductionTicker
						// uses them for growth and the cap.
						task.per_Hour_Wood =jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("wood");;
						task.per_Hour_Iron = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("iron");
						task.per_Hour_Stone = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("stone");
						task.per_Hour_Crop = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("productionPerHour").getInt("crop");
						
						task.wood_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("wood");
						task.iron_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("iron");
						task.stone_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("stone");
						task.crop_max = jsonResponse.getJSONObject("result").getJSONObject("result").getJSONObject("warehouseCapacity").getInt("crop");
						
						for (int i = 0; i < specialTab.length(); i++) {
							String name = specialTab.getJSONObject(i).getString("name");
							
							String  count= specialTab.getJSONObject(i).getString("count");
							String name_i18n = specialTab.getJSONObject(i).getString("name_i18n");
							ResourceItem items = new ResourceItem();
							items.setCount(count);
							items.setName(name_i18n);
							items.setKey(name);
							task.dejazir.add(items);
						}
						// Both updates are posted only when b() is non-null. AdapterUpdater is
						// queued first, so the adapter exists before ticks call
						// notifyDataSetChanged.
						if (task.b()!=null) {
							task.b().runOnUiThread(new AdapterUpdater(this));
							task.b().runOnUiThread(new ProductionRestarter(this));
						}
						
					}else{
						task.b().runOnUiThread(new ResultErrorDialog(this,ErrorMSG));
					}
					break;
				// Any status other than 200 shows its code in a dialog.
				default:
					final int showError=responseCode;
					task.b().runOnUiThread(new ConnectionErrorDialog(this,showError ));
					
					break;
				}
				
			}
		} catch (ClientProtocolException e) {
			
		} catch (ConnectTimeoutException e) {
			// Only connect timeouts lead to a retry; protocol and other IO errors end without any
			// message.
			task.b().runOnUiThread(new RetryTask(this));
			
			
		} catch (IOException e) {
		}
		catch (Exception e){
			// JSON errors end here, after the cache write above has already happened.
			e.printStackTrace();
		}
		return null;
	}
}
