/*
 * Fetches one building extra's details from the game server on a background thread and pushes the
 * result to the fragment through runnables run on the UI thread. The request is a JSON-RPC call
 * built from the fragment's preferences and the activity's static names. It is encrypted with
 * sValue, posted with tValue as a token, and the reply is decrypted with the same key. On success
 * the parsed values go into fragment fields, and then, in order, the title, countdown,
 * current-level, next-level and reveal runnables are posted. Failures post an error dialog, a
 * status dialog or a retry instead.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class ExtraDetailTask extends AsyncTask<Void, Void, Void> {
    final BuildingDetailFragment fragment;
    /**
     * Next level's build time in seconds, which NextLevelUpdater formats for display.
     */
    int nextTime;

    ExtraDetailTask(BuildingDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(Void... params) {
    	
		// Values are put into the JSON with %s and without escaping, so each one must be free of
		// quotes and backslashes to keep the request valid.
		String query = String.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"extraDetail\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
						this.fragment.cityId,BuildingsExtrasActivity.buildingName,BuildingsExtrasActivity.extraName
		);
	    	
    	HttpResponse response;
		try {
			String encrypted = RequestCipher.encrypt(query,this.fragment.sValue);
			// ApiClient can return null; in that case this method posts nothing and the loading
			// dialog stays open.
			response = ApiClient.postApiV2(this.fragment.serverUrl+"devices_webservice.php?token="+this.fragment.tValue, encrypted, this.fragment.getActivity());
			if(response!=null){
				int i = response.getStatusLine().getStatusCode();
				
				if(i == 200){
					
					String responseString = EntityUtils.toString(response.getEntity());
					String decryptedResponse = RequestCipher.decrypt(responseString,this.fragment.sValue);
					// The parser returns "No" when the reply carries no error message; any other
					// text is shown to the user as the error.
					String result = ResponseErrorParser.parseResultMessage(decryptedResponse);
					
					if(result.equals("No"))
					{
						
						JSONObject json = new JSONObject(decryptedResponse);
						JSONObject jObject = json.getJSONObject("result");
						// The payload sits two levels down, under result.result.
						jObject = jObject.getJSONObject("result");
						this.fragment.extraName = jObject.getString("extra_name");
						this.fragment.extraDescription = jObject.getString("description_i18n");
						
						// Posted before the remaining fields are parsed; TitleUpdater needs only
						// extraName, which is already set.
						this.fragment.getActivity().runOnUiThread(
								new TitleUpdater(this)
						);
						
						// production_text_i18n is optional; if it is missing, productionText keeps
						// its earlier value.
						if(jObject.has("production_text_i18n"))
							this.fragment.productionText = jObject.getString("production_text_i18n");
						this.fragment.cropConsumption = jObject.getString("crop_consumption");
						
						this.fragment.buildingLevel = jObject.getString("building_extra_level");
						String status = jObject.getString("status");
						
						if(status.equals("in_progress"))
						{	
							// CountdownStarter treats built_time as the finish moment in epoch
							// seconds and subtracts the current time from it to get the timer
							// length.
							long upgradeRemainingTime = jObject.getLong("built_time");
							this.fragment.getActivity().runOnUiThread(
									new CountdownStarter(this,upgradeRemainingTime)
								);						    
											
						}
						
						this.fragment.getActivity().runOnUiThread(
								new DetailTextUpdater(this)
						);
						

						// When nextinfo is missing, the next-level panel is hidden instead of
						// being filled.
						if(jObject.has("nextinfo"))
						{
							JSONObject nextInfoObj  = jObject.getJSONObject("nextinfo");
							this.fragment.nextIronPrice = nextInfoObj.getString("iron_price");
							this.fragment.nextWoodPrice = nextInfoObj.getString("wood_price");
							this.fragment.nextStonePrice = nextInfoObj.getString("stone_price");
							this.fragment.nextCropPrice = nextInfoObj.getString("crop_price");
							this.fragment.nextCropConsumption = nextInfoObj.getString("crop_consumption");
							// A non-integer "time" value throws here. That lands in the generic
							// catch, so no further runnables are posted for this reply.
							nextTime = nextInfoObj.getInt("time");
							
							if(nextInfoObj.has("production_text_i18n"))
								this.fragment.nextProductionText = 	nextInfoObj.getString("production_text_i18n");
							
							this.fragment.getActivity().runOnUiThread(
									new NextLevelUpdater(this)
							);
							
						}
						
						else 
						{
						this.fragment.getActivity().runOnUiThread(
								new NextLevelHider(this)
						);
						}
						
						// Posted last, so it runs after every fill-in runnable queued earlier from
						// this thread.
						this.fragment.getActivity().runOnUiThread(
								new ContentRevealer(this)
						);
					}
					else
					{
						this.fragment.getActivity().runOnUiThread(
								new ErrorDialogRunnable(this,result)
						);
					}
				}else{
					// Any status other than 200 shows a dialog with that code and no retry.
					this.fragment.getActivity().runOnUiThread(
							new ServerErrorDialogRunnable(this,i)
					);
							
				}
			}
		} 
		catch (ClientProtocolException e) {
				// ClientProtocolException and ConnectTimeoutException are both IOExceptions; all
				// three catches behave the same.
				this.fragment.getActivity().runOnUiThread(
						new RetryConnectionRunnable(this)
				);
		} catch (ConnectTimeoutException e) {
				// A connect timeout, protocol failure or other I/O failure leads to a retry.
				this.fragment.getActivity().runOnUiThread(
						new RetryConnectionRunnable(this)
				);
		} catch (IOException e) {
				this.fragment.getActivity().runOnUiThread(
						new RetryConnectionRunnable(this)
				);
			}
		catch (Exception e)
		{
			// Other failures, such as JSON parse errors, are only logged, and no dialog is posted.
			e.printStackTrace();
		}
		return null;
    }

}
