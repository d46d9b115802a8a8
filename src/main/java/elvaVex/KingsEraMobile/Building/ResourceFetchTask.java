/*
 * Fetches a city's resources and armies off the UI thread and reports back through runOnUiThread.
 * fetchResources encrypts a JSON-RPC request with the activity's sValue, posts it with the tValue
 * token, then decrypts the reply and parses it into one flat list. On success it stores the list
 * in the static BuildingListActivity.buildings before posting AdapterRefreshRunnable, which reads
 * it. An error message or an unexpected exception posts ErrorDialogRunnable2, a non-200 status
 * posts ServerErrorDialogRunnable2, and a network failure posts RetryRunnable3.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

@SuppressLint("DefaultLocale") 
class ResourceFetchTask extends AsyncTask<Void, Void, Void> {

	final BuildingListActivity activity;

	 ResourceFetchTask(BuildingListActivity activity) {
		this.activity=activity;
	}
	
	protected Void fetchResources(Void... params) {
		
			// For cityId 42 the body is
			// {"jsonrpc":"2.0","method":"resourcesAndArmies","params":{"cityId":"42"}}. The id
			// sits inside quotes, so it is always sent as a string.
			final String inputs=String.format("{"+'"'+"jsonrpc"+'"'+":"+'"'+"2.0"+'"'+","+'"'+"method"+'"'+":"+'"'+"resourcesAndArmies"+'"'+","+'"'+"params"+'"'+":{"+'"'+"cityId"+'"'+":"+'"'+"%s"+'"'+"}"+"}",activity.cityId);									
			HttpResponse response;
			String server_url;
				try {
					String encryptedRequest = RequestCipher.encrypt(inputs,activity.sValue);
					server_url = activity.serverUrl + "devices_webservice.php?token=" + activity.tValue;
					response = ApiClient.postApiV2(server_url, encryptedRequest,activity);						
					// A null response posts nothing, so the UI gets neither data nor a dialog.
					if (response!=null)
					{
						final int resp =response.getStatusLine().getStatusCode();if (resp== 200){
							String obj = EntityUtils.toString(response.getEntity());							
							obj = RequestCipher.decrypt(obj,activity.sValue);
							String msg=ResponseErrorParser.parseResultMessage(obj);

							// A parsed message of "No" means success; any other text is shown as
							// the error.
							if(msg.equals("No")){
								JSONObject jObject = new JSONObject(obj);									
								JSONObject resultObject = jObject.getJSONObject("result");									
								// The payload sits under result.result, which holds the resources
								// and armies objects.
								resultObject = resultObject.getJSONObject("result");
								ArrayList<ResourceItem> buildings = new ArrayList<ResourceItem>();
								JSONObject armyObject=resultObject.getJSONObject("armies");
								Iterator<?> armyKey= armyObject.keys();
								JSONObject resourcesObject=resultObject.getJSONObject("resources");
								Iterator<?> resourceKey= resourcesObject.keys();
								// Null entries mark the start of each group. With two resources
								// and one army the list is [null, r1, r2, null, a1], so readers
								// must handle null elements.
								buildings.add(null);
								while(resourceKey.hasNext() ){
										ResourceItem genHeaderObj=new ResourceItem();
								
									String keyString = (String)resourceKey.next();    
									// resultObject is reused for each entry. Armies and resources
									// were already taken from it, so nothing later needs its old
									// value.
									resultObject=resourcesObject.getJSONObject(keyString);
									String name = resultObject.getString("name_i18n");
									String count=resultObject.getString("count");
									genHeaderObj.setName(name);
									genHeaderObj.setCount(count);
									genHeaderObj.setKey(keyString);
									buildings.add(genHeaderObj);
								}
								buildings.add(null);
								while(armyKey.hasNext()){
									ResourceItem genHeaderObj=new ResourceItem();
									String keyString = (String)armyKey.next();    
									resultObject=armyObject.getJSONObject(keyString);
									String name = resultObject.getString("name_i18n");
									String count = resultObject.getString("count");
									genHeaderObj.setName(name);
									genHeaderObj.setCount(count);
									genHeaderObj.setKey(keyString);
									buildings.add(genHeaderObj);
								}
																					
								BuildingListActivity.buildings = buildings;
								activity.runOnUiThread(new AdapterRefreshRunnable(this));
							}else{
								activity.runOnUiThread(new ErrorDialogRunnable2(this, msg));
							}
						}else {
							activity.runOnUiThread(new ServerErrorDialogRunnable2(this, resp));
						}
					}
					
				} catch (ClientProtocolException e) {
					activity.runOnUiThread(new RetryRunnable3(this));
				} catch (ConnectTimeoutException e) {
					// A connect timeout, ClientProtocolException and IOException all schedule
					// RetryRunnable3.
					activity.runOnUiThread(new RetryRunnable3(this));
				}
				
				catch (IOException e) {				
					// This catch must stay below the two above it: both of those exception types
					// extend IOException, and Java rejects a subclass catch placed after its
					// superclass.
					activity.runOnUiThread(new RetryRunnable3(this));
				}
				catch (Exception e) {
					// Anything else, such as a JSONException from a missing key, is shown through
					// its toString text.
					e.printStackTrace();
					activity.runOnUiThread(new ErrorDialogRunnable2(this, e.toString()));
				}
		// Results travel only through the posted runnables, so the return value is always null.
		return null;
	}

	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return fetchResources(params);
	}
	
	
}
