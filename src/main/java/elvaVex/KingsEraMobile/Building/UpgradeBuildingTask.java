/*
 * Sends a buildingUpgrade request for the building named by extraName, encrypted with the
 * activity's sValue, and routes the decrypted reply. A result code of "0" marks success: it sets
 * resultCode and the RefreshNeeded preference, then shows the server message with a reload. Any
 * other code shows a refusal message, a parser error shows an error dialog, a non-200 status shows
 * the status, and a connect timeout goes to RetryUpgradeRunnable.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class UpgradeBuildingTask extends AsyncTask<Void, Void, Void>{
    /**
     * Filled on the background thread before ShowUpgradeMessageRunnable is posted, which reads it
     * on the UI thread.
     */
    String message=null;
	final BuildingDetailesActivity c;
	/**
	 * Sent as building_name and reused unchanged by each retry.
	 */
	String extraName;
	String errorTitle="خطا";
	
	UpgradeBuildingTask(BuildingDetailesActivity context,String extraName){
		this.c=context;
		this.extraName=extraName;
		
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		
		HttpResponse response = null;
		String r = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\","
				+"\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",c.cityId,extraName,"");
		
		try{
			String json = RequestCipher.encrypt(r,c.sValue);
			response = ApiClient.postApiV2(c.serverUrl+"devices_webservice.php?token="+c.tokenValue,json,c);
			// With a null response nothing is posted and the task ends.
			if (response!=null)
			{
				int status = response.getStatusLine().getStatusCode();
				if (status == 200) 
				{
					String statusString= EntityUtils.toString(response.getEntity());
					String fResponse=RequestCipher.decrypt(statusString, c.sValue);
					String errorMessage=ResponseErrorParser.parseResultMessage(fResponse);
					if(errorMessage.equals("No"))
					{
						JSONObject obj=new JSONObject(fResponse);
						if(obj.getJSONObject("result").getString("code").equals("0"))
						{
							// commit writes the flag synchronously before the message is shown.
							Editor edit = c.gamePrefs.edit();
							c.resultCode=1;
							edit.putInt("RefreshNeeded", 1);
							edit.commit();
							JSONObject nextInfo=obj.getJSONObject("result").getJSONObject("result");
							c.runOnUiThread(new ShowRefreshMessageRunnable(this, nextInfo));
						}
						else
						{
							// optJSONObject gives null when message is missing or not an object;
							// then it is read as a plain string.
							if(obj.getJSONObject("result").getJSONObject("result").optJSONObject("message")!=null)
							{
							if(obj.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate"))
							{ 
								String messageTranslate=obj.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
								// The wait time sits under the key "%s" in params, in seconds;
								// e.g. 3725 becomes "01:02:05", which then fills the first %s of
								// the translated template.
								int time=obj.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
								int hours = time / 3600;
								int remainder = time % 3600;
								int minutes = remainder / 60;
								int seconds = remainder % 60;
								String timeString = String.format("%1$02d", hours)+":"+String.format("%1$02d", minutes)+":"+ String.format("%1$02d", seconds);
								
								message=String.format(messageTranslate, timeString);
							}
							}
							else
							{
								message=obj.getJSONObject("result").getJSONObject("result").getString("message");
							}
							c.runOnUiThread(new ShowUpgradeMessageRunnable(this));
							
							
						}
					}
					else
					{
						c.runOnUiThread(new ShowErrorMessageRunnable(this, errorMessage));
						
					}
				}
				
				else
				{
					c.runOnUiThread(new ShowServerErrorRunnable(this, status));
				}

			}

		}
		catch(JSONException e)
		{
			e.printStackTrace();
			return null;
		}
		catch (ConnectTimeoutException e) 
		{
				c.runOnUiThread(new RetryUpgradeRunnable(this));
			
			return null;
		}
		catch (IOException ex)
		{
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
		
		return null;
	}

	
}
