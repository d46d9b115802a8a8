/*
 * Asks the server to complete the extra building construction for activity.cityId and reports the
 * outcome on the UI thread. doInBackground builds a JSON-RPC request, encrypts it with
 * RequestCipher and activity.sValue, posts it to the token URL, then decrypts and inspects the
 * reply. Each outcome posts a different Runnable to the activity. errorMessage is the state shared
 * with ShowCompletionErrorRunnable, which reads it after this thread has set it.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class CompleteConstructionTask extends AsyncTask<Void, Void,Void>
{
	final BuildingExtraDetailesActivity activity;
	/**
	 * Set on the background thread just before ShowCompletionErrorRunnable is posted, and null
	 * until an error occurs.
	 */
	String errorMessage = null;
	
	CompleteConstructionTask(BuildingExtraDetailesActivity ebuildingdetailesactivity)
	{
		activity = ebuildingdetailesactivity;
	}
	
	protected void onPreExecute()
	{
	}

	protected Void doInBackground(Void... params)
	{
		String s;
		String query;
		String jsonString;
		JSONObject jsonObject;
		HttpResponse httpresponse;
		
		// For cityId 42 the body reads
		// {"jsonrpc":"2.0","method":"completeExtraBuildingConstruction","params":{"cityId":"42"}}.
		query = (new StringBuilder("{\"jsonrpc\":\"2.0\",\"method\":\"completeExtraBuildingConstruction\",\"params\":{\"cityId\":\""+activity.cityId+"\"}}")).toString();
		try
		{ 
			s = RequestCipher.encrypt(query, activity.sValue);
			query = (new StringBuilder(String.valueOf(activity.serverUrl))).append("devices_webservice.php?").append("token=").append(activity.tValue).toString();
		    httpresponse = ApiClient.postApiV2(query, s, activity);
			if(httpresponse != null){
				int statusCode = httpresponse.getStatusLine().getStatusCode();
				if(statusCode == 200){
					jsonString = RequestCipher.decrypt(EntityUtils.toString(httpresponse.getEntity()), activity.sValue);
					String sResultMessage = ResponseErrorParser.parseResultMessage(jsonString);
					// Parsing continues only when the parser returns the string No; any other
					// result is shown as the failure text.
					if(sResultMessage.equals("No")){
			         	jsonObject = new JSONObject(jsonString);
			         	
			         	// A result code other than the string 0 is treated as an error, and its
			         	// text is read from result.result.message.
			         	if(!jsonObject.getJSONObject("result").getString("code").equals("0"))
			         	{			         		
			         		errorMessage = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
			         		activity.runOnUiThread(new ShowCompletionErrorRunnable(this));

			         	} else{
			         		// commit writes RefreshNeeded=1 synchronously, before the success
			         		// dialog is posted.
			         		activity.prefs.edit().putInt("RefreshNeeded", 1).commit();
			         		JSONObject result = jsonObject.getJSONObject("result").getJSONObject("result");
			         		activity.runOnUiThread(new ShowCompletionMessageRunnable(this, result));
			         	}
					} else{
						activity.runOnUiThread(new ShowCompletionFailRunnable(this, sResultMessage));
					}
				} else{
					activity.runOnUiThread(new ConnectErrorDialog(this, statusCode));
				}
			}

		} catch(ConnectTimeoutException e)
		{
			// Only timeouts lead to a retry; other exceptions are printed and shown as an error.
			activity.runOnUiThread(new RetryConnectRunnable(this));
		}
		catch(Exception e){
			e.printStackTrace();
			errorMessage = e.getMessage();
			activity.runOnUiThread(new ShowCompletionErrorRunnable(this));
		}
		return null;
	}
}
