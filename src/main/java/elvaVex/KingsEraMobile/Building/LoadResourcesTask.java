/*
 * Fetches the city's resources and armies and turns them into activity.armyList for the resource
 * list. doInBackground sends an encrypted resourcesAndArmies request for activity.cityId and
 * decrypts the reply. On success it fills the list and posts ShowResourcesRunnable; on failure it
 * posts an error Runnable or a retry Runnable. The list is replaced on this background thread and
 * read later on the UI thread.
 */
package elvaVex.KingsEraMobile.Building;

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

class LoadResourcesTask extends AsyncTask<Void, Void, Void>
{

	
	final BuildingDetailesActivity activity;

	LoadResourcesTask(BuildingDetailesActivity buildingdetailesactivity)
	{
		activity = buildingdetailesactivity;
	}
	
	
	protected void onPreExecute()
	{
	}

	protected Void doInBackground(Void... params)
	{
		Object key;
		String s;
		String text;
		JSONObject resultObject;
		Iterator armyKeys;
		Iterator resourceKeys;
		String request;
		String url;
		HttpResponse httpresponse;
		
	    try
	    {
	    request = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
            new Object[] {
            activity.cityId
	        });
			s = RequestCipher.encrypt(request, activity.sValue);
			// The URL is serverUrl, followed by devices_webservice.php?token= and
			// activity.tokenValue.
			url = String.valueOf(activity.serverUrl).concat("devices_webservice.php?");
            url = (new StringBuilder(url)).append("token=").append(activity.tokenValue).toString();
			httpresponse = ApiClient.postApiV2(url, s, activity);
			if(httpresponse != null)
				{
					int statusCode = httpresponse.getStatusLine().getStatusCode();
					if(statusCode == 200){
						text = RequestCipher.decrypt(EntityUtils.toString(httpresponse.getEntity()),
						                       activity.sValue);
		        String sResutlMessage = ResponseErrorParser.parseResultMessage(text);
		        // Only a parser result of No means success; any other text goes to the error
		        // dialog unchanged.
		        if(sResutlMessage.equals("No")){
			        resultObject = (new JSONObject(text)).getJSONObject("result").getJSONObject("result");
					// A new list replaces the old one, so rows from a previous load never remain.
					activity.armyList = new ArrayList();
					armyKeys = resultObject.getJSONObject("armies").keys();
					resourceKeys = resultObject.getJSONObject("resources").keys();
					// RESOURCES LIST
					
					// null marks a section header row
					activity.armyList.add(null);
					
		            // For resources {wood, stone} and armies {archer}, the finished list is null,
		            // wood, stone, null, archer: a marker, then the resources, a second marker,
		            // then the armies.
		            while(resourceKeys.hasNext()) {
		            	ResourceItem r1 = new ResourceItem();
		              key = resourceKeys.next();
		              JSONObject tmp = resultObject.getJSONObject("resources").getJSONObject((String) key);
		              // s and text, which held the request and the reply earlier, are reused for
		              // each entry's name and count.
		              s= tmp.getString("name_i18n");
		              text= tmp.getString("count");
		              r1.setName(s);
		              r1.setCount(text);
		              r1.setKey((String) key);
		              activity.armyList.add(r1);
		            }
		            activity.armyList.add(null);
					
					// ARMY LIST
					
		            while(armyKeys.hasNext()) {
		            	ResourceItem r2 = new ResourceItem();
		              key = armyKeys.next();
		              JSONObject tmp = resultObject.getJSONObject("armies").getJSONObject((String) key);
		              s= tmp.getString("name_i18n");
		              text= tmp.getString("count");
		              r2.setName(s);
		              r2.setCount(text);
		              r2.setKey((String) key);
		              activity.armyList.add(r2);
		            }
		            
					 
					activity.runOnUiThread(new ShowResourcesRunnable(this));
		 		     
		          }else{
		        	  activity.runOnUiThread(new ShowErrorMessageRunnable2(this, sResutlMessage));
		          }
			}else{
				// A non-200 status is shown with its code. A null response posts nothing.
				activity.runOnUiThread(new ShowStatusErrorRunnable(this, statusCode));
			}
			
		}
	    }
	 catch(ClientProtocolException clientprotocolexception)
	    {
	    	activity.runOnUiThread(new ShowErrorMessageRunnable2(this, clientprotocolexception.toString()));
	    	
		}
	    catch(ConnectTimeoutException connecttimeoutexception)
	    {
	    	// Timeouts go to RetryLoadRunnable, which decides between a silent retry and a prompt.
	    	activity.runOnUiThread(new RetryLoadRunnable(this));
	    }
	    
	    
	    catch(IOException e)
	    {
	    	activity.runOnUiThread(new ShowErrorMessageRunnable2(this, e.toString()));
	    }
	    catch(Exception e){
	    	// Any other exception, such as a JSONException from a missing name_i18n or count, is
	    	// only printed. No dialog is shown and refreshList is not updated.
	    	e.printStackTrace();
	    }
	    return null;
	}
}
