/*
 * Fetches the current city's resource and army counts for the extra-details screen. It builds a
 * resourcesAndArmies JSON-RPC request, encrypts it with the activity's cipher value, and posts it
 * with the token in the URL. The reply is decrypted and parsed into the activity's items list.
 * Outcomes reach the UI thread through runnables: the row adapter on success, an error dialog for
 * server errors, non-200 status and I/O failures, and RetryRunnable on a connect timeout.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ResourcesLoadTask extends AsyncTask<Void, Void, Void>{
	final BuildingExtraDetailesActivity activity;
	ResourcesLoadTask(BuildingExtraDetailesActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
	}

	@SuppressLint("DefaultLocale")
	protected Void loadResources(Void... params) {
		String resources =String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}", activity.cityId);
		try{
			String encryptedReq = RequestCipher.encrypt(resources, activity.sValue);
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tValue, encryptedReq, activity);

			// A null response runs none of the branches below, so neither rows nor a dialog
			// appear.
			if(response != null) {
				int status=response.getStatusLine().getStatusCode(); 
				if(status==200){
					HttpEntity entity=response.getEntity();
					String resReq=EntityUtils.toString(entity);
					String decryptedRes=RequestCipher.decrypt(resReq, activity.sValue);
					String errm=ResponseErrorParser.parseResultMessage(decryptedRes);
					// Only the exact result "No" counts as success; any other value is shown to
					// the user as the error text.
					if(errm.equals("No")){
						JSONObject resonseJ =new JSONObject(decryptedRes);
						JSONObject resultData =resonseJ.getJSONObject("result").getJSONObject("result");
						activity.items=new ArrayList<BuildingItem>();
						Iterator ai=resultData.getJSONObject("armies").keys();
						Iterator ri=resultData.getJSONObject("resources").keys();
						String armyKey;
						String resKey;
						String armyName,resourceName;
						BuildingItem item;
						String count;
						JSONObject node;
						// Rows are a null marker, every resource, a second null, then every army,
						// each group in keys() order. For example, two resources and three armies
						// give seven rows, with nulls at 0 and 3.
						activity.items.add(null);
						while (ri.hasNext()) {
							item=new BuildingItem();
							resKey= (String) ri.next();
							node=resultData.getJSONObject("resources").getJSONObject(resKey);
							resourceName=node.getString("name_i18n");
							count=node.getString("count");
							item.setName(resourceName);
							item.setCount(count);
							item.setKey(resKey);
							activity.items.add(item);
						}
						activity.items.add(null);
						while (ai.hasNext()) {
							item=new BuildingItem();
							armyKey = (String) ai.next();
							node=resultData.getJSONObject("armies").getJSONObject(armyKey);
							armyName=node.getString("name_i18n");
							count=node.getString("count");
							item.setName(armyName);
							item.setCount(count);
							item.setKey(armyKey);
							activity.items.add(item);
						}
						if(activity.items!=null){
							activity.runOnUiThread(new ResourcesAdapterRunnable(this));
						}
					}
					else {
						activity.runOnUiThread(new ShowErrorRunnable3(this, errm));
					}
				}
				else{
					activity.runOnUiThread(new ServerErrorRunnable2(this, status));
				}
			}

		}catch(ClientProtocolException e)
		{
			activity.runOnUiThread(new ShowErrorRunnable3(this, e.toString()));
			return null;
		}catch (ConnectTimeoutException ce){
			// Only a connect timeout leads to a retry; protocol and other I/O errors are shown to
			// the user as error text, parse errors are only printed.
			activity.runOnUiThread(new RetryRunnable(this));
		}catch (IOException e) {
			// ConnectTimeoutException is an IOException subtype, so its catch must stay above this
			// one; otherwise timeouts would show as errors instead of retrying.
			activity.runOnUiThread(new ShowErrorRunnable3(this, e.toString()));
			return null;
		}
		catch(Exception e){
			// Other failures, such as a JSON parse error, are only printed: no dialog appears and
			// the list adapter is not replaced.
			e.printStackTrace();
			return null;

		}
		return null;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return loadResources(arg0);

	}
}
