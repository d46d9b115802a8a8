/*
 * Sends the Research_army call with the activity's cityId, armyName and upgradeType off the UI
 * thread, and posts a dialog runnable back for each outcome. The request is encrypted with
 * activity.sValue, and the reply is decrypted with the same key. Network failures post
 * ResourceRetryRunnable. When the success dialog is dismissed, ArmyMessageOkListener reloads the
 * equipment list.
 */
package elvaVex.KingsEraMobile.Academy;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ResearchArmyTask3 extends AsyncTask<Void , String, Void> {
   
    final  AcademyResearchDefenseEquipmentActivity activity;
    
   
       ResearchArmyTask3(AcademyResearchDefenseEquipmentActivity activity) {
	this.activity = activity;
    }
    
    

    @Override
    protected void onPreExecute() {
    
    };

	
    protected Void doInBackground(Void... arg0) {

try {
   	
   	String sCmd = "";
   	    		
    // With cityId 42, armyName "pike" and upgradeType "1", the params become
    // {"cityId":"42","army_name":"pike","type":"1"}.
    String sCmdPlain = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}", activity.cityId, activity.armyName, activity. upgradeType);
    sCmd = RequestCipher.encrypt(sCmdPlain, activity.sValue);
   	
   	HttpResponse response;
       
   	response =	ApiClient.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tValue, sCmd, this.activity);
   
   	
   	// A null response skips every branch, so no dialog is shown.
   	if (response!=null)
     {
 	   int nStatus = response.getStatusLine().getStatusCode();

 	  if (nStatus==HttpStatus.SC_OK)
 	  {
 		    HttpEntity entity = response.getEntity();
			String out = EntityUtils.toString(entity);
			String out_res;
			out_res=RequestCipher.decrypt(out, activity.sValue);
			JSONObject jsonBody;
			String body = ResponseErrorParser.parseResultMessage(out_res);
			// Any parseResultMessage value other than "No" is shown as an error text; dismissing
			// it finishes the activity.
			if (!body.equals("No"))
			{
				
				activity.runOnUiThread(new ShowArmyErrorMessageRunnable(this,body));
				
			}
			else
			{
 		 jsonBody = new JSONObject(out_res);
			// Code 0 shows result.result.message_i18n. Any other code shows result.result.message
			// in a dialog that only closes itself, so the activity stays open.
			if  (jsonBody.getJSONObject("result").getInt("code")==0)
			{
				String message = jsonBody.getJSONObject("result").getJSONObject("result").getString("message_i18n");
					activity.runOnUiThread(new ShowArmyMessageRunnable(this,message));
			}
			else
			{
				activity.progressDialog.dismiss();
				activity.runOnUiThread(new ShowArmyResultErrorRunnable(this,jsonBody));
				
				
			}
			}
			
 	  }
 	  
 	  else
	    {
	        
	    	activity.runOnUiThread(new ShowArmyStatusErrorRunnable(this,nStatus));	    	
	    }
     
     }
   	
 }
     catch(ClientProtocolException e1){
		activity.runOnUiThread(new ResourceRetryRunnable(this));
       
      
    }
    
    catch(ConnectTimeoutException connex){
       
		// Connect timeouts, protocol errors and other I/O errors take the retry path.
		activity.runOnUiThread(new ResourceRetryRunnable(this));
      
    }
    
    catch(IOException e){
		activity.runOnUiThread(new ResourceRetryRunnable(this));
                
                
    }
    
    catch (Exception e)
    {
    	e.printStackTrace();
		// Other exceptions are shown as text in the error dialog, which finishes the activity when
		// dismissed. These include a JSONException from a missing key or from
		// ShowArmyResultErrorRunnable's constructor.
		activity.runOnUiThread(new ShowArmyErrorMessageRunnable(this, e.toString()));
    }
    return null;
    }

   
	

}
