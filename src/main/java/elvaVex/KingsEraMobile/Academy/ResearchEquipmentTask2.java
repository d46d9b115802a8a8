/*
 * Loads the equipment research list for the activity's city and type off the UI thread. Each JSON
 * entry becomes a ResearchItem in activity.upgradeList, and ShowEquipmentListRunnable is posted to
 * show the list. The request is encrypted with activity.sValue, and the reply is decrypted with
 * the same key. Server error texts and non-200 statuses get dialogs that finish the activity;
 * network failures go to RetryResearchRunnable.
 */
package elvaVex.KingsEraMobile.Academy;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ResearchEquipmentTask2 extends AsyncTask<Void , String, Void> {
   
    final  AcademyResearchDefenseEquipmentActivity activity;
    
    
       ResearchEquipmentTask2(AcademyResearchDefenseEquipmentActivity activity) {
	this.activity = activity;
    }
    
    

    @Override
    protected void onPreExecute() {

    };

protected Void doInBackground(Void... arg0) {

try {
    int i2 =0;    
   	
   	String sCmd = "";
   	    		
    // With cityId 42 and type "def", the params read {"cityId":"42","type":"def"}.
    String sCmdPlain = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"researchEquipment\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\"}}", activity.cityId,activity.type);
    sCmd = RequestCipher.encrypt(sCmdPlain, activity.sValue);
   	
   	HttpResponse response;
       
   	response =	ApiClient.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tValue, sCmd, this.activity);
   
   	
   	// A null response leads straight to the final return null with no dialog.
   	if (response!=null)
     {
 	   int nStatus = response.getStatusLine().getStatusCode();
 	    
 	  if (nStatus==HttpStatus.SC_OK)
 	  {
 		    HttpEntity entity = response.getEntity();
			String out = EntityUtils.toString(entity);
			String out_res;
			out_res=RequestCipher.decrypt(out, activity.sValue);
			
			String body = ResponseErrorParser.parseResultMessage(out_res);
			if (!body.equals("No"))
			{

				activity.runOnUiThread(new ShowErrorMessageRunnable(this,body));
				return null;
			}
			else
			{
			JSONObject jsonBody = new JSONObject(out_res);
			JSONArray upgradeArray = jsonBody.getJSONObject("result").getJSONArray("result");
			// activity.upgradeList is replaced before parsing, so a JSON failure partway through
			// leaves it holding only the items added so far.
			activity.upgradeList = new ArrayList<ResearchItem>();
			for ( i2 = 0; i2 < upgradeArray.length(); i2++) {
				ResearchItem item = new ResearchItem();
				JSONObject upgrade = upgradeArray.getJSONObject(i2);
				// Only status "in_progress" marks the item in progress and reads queue_free_time;
				// any other status, or a missing key, gives false.
				if (upgrade.has("status"))
				{
					if (upgrade.getString("status").equals("in_progress"))
					{
						item.setInProgress(true);
						item.setQueueFreeTime(upgrade.getInt("queue_free_time"));
					}
					else
					{
						item.setInProgress(false);
					}
				}
				
				else
				{
					item.setInProgress(false);
				}
				item.setInfo(upgrade.getString("level_message_i18n"));
				item.setName(upgrade.getString("name"));
				
				// With next_level present, the item gets position 1, its four prices as strings
				// and a research time. can_research 1 gives true, 0 gives false, and any other
				// value calls neither setter. Without next_level, the item gets position 0 and
				// canResearch false.
				if (upgrade.has("next_level"))
				{
					item.setPosition(1);
				item.setWoodPrice(upgrade.getJSONObject("next_level").getString("wood_price"));
				item.setIronPrice(upgrade.getJSONObject("next_level").getString("iron_price"));
				item.setStonePrice(upgrade.getJSONObject("next_level").getString("stone_price"));
				item.setCropPrice(upgrade.getJSONObject("next_level").getString("crop_price"));
				if (upgrade.getJSONObject("next_level").getInt("can_research") == 0)
				{
					item.setCanResearch(false);
				}
				else if (upgrade.getJSONObject("next_level").getInt("can_research") == 1)
				{
					item.setCanResearch(true);
				}
				
				item.setTime(upgrade.getJSONObject("next_level").getInt("time"));
				
				}
				else
				{
					item.setPosition(0);
					item.setCanResearch(false);
					
				}
				activity.upgradeList.add(item);
			}
			
			
				
			
				// Posted only after every entry has parsed, so the adapter is built from the
				// complete list.
				activity.runOnUiThread(new ShowEquipmentListRunnable(this));
			
 		
 		return null;
			}
 	  }
 	  
 	  else
 	  {
 		  
 		 // A non-200 status shows the status code; dismissing that dialog finishes the activity.
 		 activity.runOnUiThread(new ShowServerErrorRunnable(this,nStatus));
 	   
 	  }
     
     }
   	
 }
     catch(ClientProtocolException e1){
		activity.runOnUiThread(new RetryResearchRunnable(this));
       
      
    }
    
    catch(ConnectTimeoutException connex){
       
		// A connect timeout, like protocol and other I/O errors, leads to a retry.
		activity.runOnUiThread(new RetryResearchRunnable(this));
      
    }
    
    catch(IOException e){
		activity.runOnUiThread(new RetryResearchRunnable(this));
                  
                
    }
    
    catch (Exception e)
    {
    	// Other exceptions, such as a missing JSON key, are only printed; no dialog or list update
    	// follows.
    	e.printStackTrace();
    }
    return null;
    }

	
   

	

}
