/*
 * Runs one campaignList request off the UI thread and merges the returned page into the activity.
 * It builds a JSON-RPC body from the activity's cityId, currentTab and requestPage, encrypts it
 * with sValue, posts it through ApiClient, then decrypts and parses the reply. On success it
 * stores the totals on the activity, appends one TroopInfo per data row to the list that
 * currentTab selects and posts UpdateListRunnable. Each failure branch instead posts a dialog or
 * RetryConnectionTask to the UI thread.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

@SuppressLint("NewApi")
class CampaignListTask extends AsyncTask<Void, Void, Void> {
	final LashgarKeshiActivity activity;
	CampaignListTask(LashgarKeshiActivity task){
		this.activity = task;
	}
	protected void onPreExecute()
	  {
		
	  }
	protected Void loadCampaigns(Void[] params) {
		// All three values are sent as JSON strings. requestPage has already been advanced by the
		// scroll listener that started this task, and currentTab chooses the campaign_type.
		String strReq = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"campaignList\",\"params\":{\"cityId\":\"%s\",\"campaign_type\":\"%s\",\"page\":\"%s\"}}", activity.cityId , activity.currentTab , activity.requestPage);  	                  
		 try 
		     {  	        	   		  		
			   // The body is encrypted with the activity's sValue and the token goes in the query
			   // string. The reply is decrypted with the same sValue below.
			   String encryptedString = RequestCipher.encrypt(strReq , activity.sValue);
	           HttpResponse httpResponse = ApiClient.postApiV2(activity.serverUrl+"devices_webservice.php?token="+activity.tokenValue, encryptedString , activity);
	
	             // A null response falls through every branch, so no dialog is shown and the lists
	             // stay as they were.
	             if (httpResponse != null) {
	            	 int statusCode = httpResponse.getStatusLine().getStatusCode();
	                 String result;
	                 JSONObject jObj;
	            	 switch (statusCode) {  
	            	 case 200:
	                	  	result = RequestCipher.decrypt(EntityUtils.toString(httpResponse.getEntity()) , activity.sValue);
	                	  	String error = ResponseErrorParser.parseResultMessage(result);
	                	  	// Only the exact text "No" lets parsing go on. Any other value from
	                	  	// parseResultMessage is shown as the error message.
	                	  	if (error.equals("No"))
	                	  {
	                	  	jObj = new JSONObject(result);
	                	   	int code = jObj.getJSONObject("result").getInt("code");
	                        // A result code other than 0 posts ServerMessageDialog with the whole
	                        // parsed reply and leaves the lists untouched.
	                        if (code == 0)
	                        {
						 JSONObject campaignListObj = jObj.getJSONObject("result").getJSONObject("result");
						 // The totals are stored on the activity for the UI thread, and
						 // UpdateListRunnable shows scheduleCount, attackCount and returnCount in
						 // the tab counters.
						 activity.expectedCount = jObj.getJSONObject("result").getJSONObject("result").getInt("all_rows");
						 activity.scheduleTotal = jObj.getJSONObject("result").getJSONObject("result").getInt("scheduleCount");
						 activity.attackTotal = jObj.getJSONObject("result").getJSONObject("result").getInt("attackCount");
	                	 activity.returnTotal = jObj.getJSONObject("result").getJSONObject("result").getInt("returnCount");
						JSONArray data = campaignListObj.getJSONArray("data");
	                     // Rows are appended and never cleared here, so each page adds to what
	                     // earlier pages left in the list.
	                     for (int i = 0; i < data.length(); i++) {
	                    	 TroopInfo troopInfo = new TroopInfo();
	                        JSONObject object = data.getJSONObject(i);
	                        troopInfo.setTroopsMovementType(object.getString("toops_movement_type"));
	                        troopInfo.setArrivalTime(object.getLong("arrival_time"));
	                        troopInfo.setArrivalTimeI18n(object.getString("arrival_time_i18n"));
	                        troopInfo.setDescriptionI18n(object.getString("description_i18n"));
	                        troopInfo.setCityName(object.getString("city_name"));
	                        // rowIndex is the index within this page, so it restarts at 0 on every
	                        // page.
	                        troopInfo.setRowIndex(i);
	                        // The attack tab fills backItems and the return tab fills
	                        // lashgarKeshiItems. A row built for any other currentTab value is
	                        // dropped.
	                        if (activity.currentTab.equals("attack"))	                        	
	                        activity.backItems.add(troopInfo); 
	                        else if (activity.currentTab.equals("schedule")) {
	                        	activity.scheduleItems.add(troopInfo);
	                        } else if (activity.currentTab.equals("return")) {
	                          activity.lashgarKeshiItems.add(troopInfo);
	                        }
	                      }
	                    // Posted for every successful page, even one with no rows.
	                    activity.runOnUiThread(new UpdateListRunnable(this));
	                        }
	                        else
	            	  		{
	                	  		activity.runOnUiThread(new ServerMessageDialog(this,jObj));
	            	  		}
	                	  }
	                	  else
	            	  	{
	                	  	activity.runOnUiThread(new ErrorMessageDialog(this,error));
	            	  	}
	                	  	break;
	                	  // Any HTTP status other than 200 posts ServerErrorDialog with that
	                	  // status.
	                	  default:	                		  
	                		  activity.runOnUiThread(new ServerErrorDialog(this,statusCode));
	                		  break;  
	                	  }
	              }
			}
		 catch (ClientProtocolException e)
		{
			activity.runOnUiThread(new RetryConnectionTask(this));
		}
		 catch (ConnectTimeoutException e2) {
			activity.runOnUiThread(new RetryConnectionTask(this));
		}
		catch (IOException e1) {
			activity.runOnUiThread(new RetryConnectionTask(this));
		}
		catch (Exception e)
	  		{
	  			// JSON errors and any other exception are printed and shown in ErrorMessageDialog.
	  			e.printStackTrace();
	  			activity.runOnUiThread(new ErrorMessageDialog(this,e.toString()));
	  		}
		return null;
		}
	/**
	 * Typed Void, so both a bare execute() and execute(new Void[0]) hand loadCampaigns a Void[].
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return loadCampaigns(params);
	}

}
