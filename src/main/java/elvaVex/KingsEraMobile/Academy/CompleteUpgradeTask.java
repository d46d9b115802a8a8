/*
 * Sends the completeUpgradeAccessoriesResearch call for the activity's city off the UI thread and
 * posts one dialog runnable back to it for each outcome. The request is encrypted with
 * activity.sValue, and the reply is decrypted with the same key. Network failures go to
 * RetryCompleteUpgradeRunnable, which may start a fresh CompleteUpgradeTask.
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

class CompleteUpgradeTask extends AsyncTask<Void , Void, Void> {
   
    final  AcademyResearchDefenseEquipmentActivity activity;
    
  
       CompleteUpgradeTask(AcademyResearchDefenseEquipmentActivity activity) {
	this.activity = activity;
    }
    
    

    @Override
    protected void onPreExecute() {
    };

    	

	
    protected Void doInBackground(Void... arg0) {

try {
   	
   	String sCmd = "";
   	    		
    // With cityId 42 the plain request reads
    // {"jsonrpc":"2.0","method":"completeUpgradeAccessoriesResearch","params":{"cityId":"42"}}
    // before encryption.
    String sCmdPlain = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeUpgradeAccessoriesResearch\",\"params\":{\"cityId\":\"%s\"}}",activity. cityId);
    sCmd = RequestCipher.encrypt(sCmdPlain, activity.sValue);
   	
   	HttpResponse response;

   	response =	ApiClient.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tValue, sCmd, this.activity);


   
   	
   	// A null response leaves every branch untaken, so the task ends with no dialog.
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
			// Any value from parseResultMessage other than "No" is treated as an error text and
			// shown; dismissing that dialog finishes the activity.
			if (!body.equals("No"))
			{
				
				activity.runOnUiThread(new ShowUpgradeErrorMessageRunnable(this,body));
				
			}
			else
			{
 		 jsonBody = new JSONObject(out_res);
			// Code 0 shows result.result.message_i18n as success; any other code shows
			// result.result.message after the progress dialog is dismissed.
			if  (jsonBody.getJSONObject("result").getInt("code")==0)
			{
				String message = jsonBody.getJSONObject("result").getJSONObject("result").getString("message_i18n");
					activity.runOnUiThread(new ShowUpgradeMessageRunnable(this,message));
			}
			else
			{
				activity.progressDialog.dismiss();
				activity.runOnUiThread(new ShowUpgradeResultErrorRunnable(this,jsonBody));
				
				
			}
			}
		
 	   
 	
 	  }
 	  
 	  else
 	  {
 		  
 		 activity.runOnUiThread(new ShowUpgradeStatusErrorRunnable(this,nStatus));
 	   
 	  }
     
     }
   	
 }
     catch(ClientProtocolException e1){
       
		activity.runOnUiThread(new RetryCompleteUpgradeRunnable(this));
    }
    
    catch(ConnectTimeoutException connex){
       
		activity.runOnUiThread(new RetryCompleteUpgradeRunnable(this));
      
    }
    
    catch(IOException e){
                    
		activity.runOnUiThread(new RetryCompleteUpgradeRunnable(this));
    }
    
    catch (Exception e)
    {
    	// Any other exception, such as a JSONException from a missing key, is only printed, so no
    	// dialog appears.
    	e.printStackTrace();
    }
    return null;
    }


	

}
