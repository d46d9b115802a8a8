/*
 * Fetches one building's details off the UI thread: it builds a JSON-RPC buildingDetail request
 * from the activity's cityId and buildingName, encrypts it with sValue, posts it with the token,
 * then decrypts and checks the reply. On success it writes parsed values into the activity's
 * fields and posts UI runnables in order: operators, countdown or its hiding, detail text, next
 * level or progress hiding, then content display. The fields each runnable reads are assigned
 * before it is posted. A connect timeout posts RetryDetailRunnable; other failures post an error
 * dialog runnable.
 */
package elvaVex.KingsEraMobile.Building;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class BuildingDetailTask extends AsyncTask<Void, Void, Void>{
	final BuildingDetailesActivity c;
	
	BuildingDetailTask(BuildingDetailesActivity context){
		this.c=context;
		
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected Void doInBackground(Void... params) 
	{
		
		HttpResponse response = null;
		String r = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingDetail\",\"params\":{\"cityId\":\"%s\","
				+"\"name\":\"%s\"}}",c.cityId,c.buildingName);
		
		try{
			String json = RequestCipher.encrypt(r,c.sValue);
			response = ApiClient.postApiV2(c.serverUrl+"devices_webservice.php?token="+c.tokenValue,json,c);
			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 goes to ShowServerErrorRunnable2 with the code.
			if (status == 200) 
			{
				String statusString= EntityUtils.toString(response.getEntity());
				String fResponse=RequestCipher.decrypt(statusString, c.sValue);
				String errorMessage=ResponseErrorParser.parseResultMessage(fResponse);
				// Only the reply "No" from ResponseErrorParser counts as success; any other string
				// is passed on as the error message.
				if(errorMessage.equals("No"))
				{
					// The cache key joins server name, city id and building name; the stored value
					// is the body before decryption.
					c.cachePrefs.edit().putString(c.serverName+c.cityId+c.buildingName+"LastResponse", statusString).commit();
					JSONObject obj=new JSONObject(fResponse);
					JSONObject nextInfo=obj.getJSONObject("result").getJSONObject("result");
					c.buildingTitle=nextInfo.getString("name_i18n");
					c.distributeResources=nextInfo.getInt("is_distribute_resources");
					c.buildingKey=nextInfo.getString("name");
					c.description=nextInfo.getString("description_i18n");
					// A fresh list on each load, so extras from an earlier load do not carry over.
					c.pendingList=new ArrayList<BuildingData>();
					if(nextInfo.has("extra"))
					{
						JSONArray pendings=nextInfo.getJSONArray("extra");
						if(pendings.length()!=0)
						{
							for(int i=0;i<pendings.length();i++)
							{
								BuildingData data=new BuildingData();
								
								// The name comes from extra_name, or failing that from
								// nextinfo.extra_name; with neither, it stays unset.
								if(pendings.getJSONObject(i).has("extra_name"))
									data.setName(pendings.getJSONObject(i).getString("extra_name"));
								else if(pendings.getJSONObject(i).has("nextinfo"))
								data.setName(pendings.getJSONObject(i).getJSONObject("nextinfo").getString("extra_name"));
								
								
									if(pendings.getJSONObject(i).has("status"))
								data.setDescription(pendings.getJSONObject(i).getString("status"));
								// name_i18n is required: if it is missing, getString throws and
								// the generic catch shows the error.
								data.setTitle(pendings.getJSONObject(i).getString("name_i18n"));
								
								// Only entries with a nonzero building_extra_level are listed;
								// entries without the key or at level 0 are dropped.
								if(pendings.getJSONObject(i).has("building_extra_level"))
								{
									if(pendings.getJSONObject(i).getInt("building_extra_level")!=0)
									{
										c.pendingList.add(data);
									}
								}
								
								
							}
						}
						
					}
					if(nextInfo.has("production_text_i18n"))
						c.emptyText= nextInfo.getString("production_text_i18n");
					c.cropConsumption=nextInfo.getString("crop_consumption");
					// Without operators, buildingList is not rebuilt and BindOperatorsRunnable is
					// not posted.
					if(nextInfo.has("operators"))
					{
					JSONArray opersSt=nextInfo.getJSONArray("operators");
					c.buildingList=new ArrayList<OperationItem>();
					for(int i=0;i<opersSt.length();i++)
					{
						OperationItem item=new OperationItem();
						JSONObject operItem=opersSt.getJSONObject(i);
						item.setAction(operItem.getString("name"));
						item.setTitle(operItem.getString("name_i18n"));
						c.buildingList.add(item);
					}
					c.runOnUiThread(new BindOperatorsRunnable(this));
					}
					String status2 = nextInfo.getString("status");
					// built_time is passed in seconds; StartCountdownRunnable converts it to
					// milliseconds.
					if(status2.equals("in_progress"))
					{
						long time = nextInfo.getLong("built_time");
						c.runOnUiThread(new StartCountdownRunnable(this, time));
						
					}
					else
					{
						c.runOnUiThread(new HideCountdownRunnable(this));
						
					}
					// Set before BindDetailTextRunnable is posted, since that runnable reads it
					// for the level text and icon.
					c.level=nextInfo.getString("building_level");
					
					c.runOnUiThread(new BindDetailTextRunnable(this));
					
					
					if(nextInfo.has("nextinfo"))
					{
						JSONObject next=nextInfo.getJSONObject("nextinfo");
						c.ironPrice=next.getString("iron_price");
						c.woodPrice=next.getString("wood_price");
						c.stonePrice=next.getString("stone_price");
						c.cropPrice=next.getString("crop_price");
						c.nextCropConsumption=next.getString("crop_consumption");
						c.nextTime=next.getInt("time");
						if(next.has("production_text_i18n"))
						c.nextProductionText=next.getString("production_text_i18n");
						c.runOnUiThread(new BindNextLevelRunnable(this));
					}
					else
					{
						c.runOnUiThread(new HideProgressRunnable(this));
					}
					
					c.runOnUiThread(new ShowContentRunnable(this));
					
				}
				else
				{
					c.runOnUiThread(new ShowErrorRunnable2(this, errorMessage));
				}
				
			}
			else
			{
				c.runOnUiThread(new ShowServerErrorRunnable2(this, status));
			}
		}
		catch(ClientProtocolException e)
		{
			c.runOnUiThread(new ShowErrorRunnable2(this, e.toString()));
			return null;
		}
		catch (ConnectTimeoutException e)
		{
			c.runOnUiThread(new RetryDetailRunnable(this));
		}
		
		catch (IOException ex)
		{
			c.runOnUiThread(new ShowErrorRunnable2(this, ex.toString()));
			return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			c.runOnUiThread(new ShowErrorRunnable2(this, e.toString()));
			return null;
		}
		
		return null;
	}

	
}
