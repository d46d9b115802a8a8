/*
 * Background task that posts an encrypted JSON-RPC "servers" request with the activity's token,
 * then decrypts and inspects the reply. When the parsed result message is "No", it caches the raw
 * encrypted body and fills the activity's welcome text, username and serverList from the payload.
 * It then posts UpdateServerListRunnable to the UI thread. Other outcomes post a different
 * runnable through activity.runOnUiThread: FetchErrorRunnable for a server message or an
 * unexpected exception, ErrorDialogRunnable for a non-200 status, and ConnectionRetryRunnable for
 * network exceptions. A null response posts nothing.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class FetchServersTask extends  AsyncTask<Void, Void, Void> {
	final ServerListActivity activity;
	FetchServersTask(ServerListActivity activity){
		this.activity = activity;		
	}
	
	@SuppressWarnings({ "deprecation", "unchecked" })
	@SuppressLint("DefaultLocale")
	protected Void fetchServers(Void... params)
	{
		String eResponse;
		
		try{

			/* Prepare JSON request */
			String eRequest = RequestCipher.encrypt("{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"new\"}}", ServerListActivity.serverKey);
			// The request and the reply are both handled with the static serverKey, and the token
			// goes in the query string, so loadPrefs must have set both before this runs.
			HttpResponse response = ApiClient.postApiV1("http://www.game.example/devices_webservice.php?token=" + activity.token, eRequest, activity);

			if(response != null)
			{
				int status = response.getStatusLine().getStatusCode();
				if(status == 200)
				{
					eResponse = EntityUtils.toString(response.getEntity());
					String result = RequestCipher.decrypt(eResponse, ServerListActivity.serverKey);
					String resultMessage = ResponseErrorParser.parseResultMessage(result);
					// Only a result message of exactly "No" counts as success; any other string is
					// shown to the user as the error text.
					if(resultMessage.equals("No")){
						// The encrypted body is cached, not the decrypted text; commit writes
						// synchronously on this worker thread.
						activity.cachePrefs.edit().putString("NewServersLastResponse", eResponse).commit();
						
						/* Servers, WelcomeMsg and Username */
						JSONObject jsonOBJ = new JSONObject(result).getJSONObject("result").getJSONObject("result");
						// The payload sits two levels deep, under result.result. A missing key
						// throws JSONException, which reaches the generic catch and is shown
						// through FetchErrorRunnable.
						JSONArray jArray = jsonOBJ.getJSONArray(ServerListActivity.KEY_SERVERS);
						activity.welcomeMessage = jsonOBJ.getString(ServerListActivity.KEY_WELCOME);
						activity.username = jsonOBJ.getString(ServerListActivity.KEY_USERNAME);
						
						for (int i = 0; i < jArray.length(); ++i)
						{
							
							JSONObject oneObject = jArray.getJSONObject(i);
							
							ServerInfo newServer = new ServerInfo();
		

							// The raw speed code is kept beside its display label: the label is
							// shown, and the code is stored with setSpeed so a theme can be picked
							// later.
							String ServerSpeed = activity.translateSpeed(oneObject.getString(ServerListActivity.KEY_SPEED));
							String speed = oneObject.getString(ServerListActivity.KEY_SPEED);
							
							String serverTheme = null;
							
							// Theme is the only optional field; when it is absent the server's
							// theme stays null.
							if(oneObject.has(ServerListActivity.KEY_THEME))
							{
								serverTheme = oneObject.getString(ServerListActivity.KEY_THEME);
							}
								
							String serverName  = oneObject.getString(ServerListActivity.KEY_NAME);
							String serverPlayer= oneObject.getString(ServerListActivity.KEY_TOTAL_PLAYERS);
							String Date 	   = oneObject.getString(ServerListActivity.KEY_START_DATE);
							String address     = oneObject.getString(ServerListActivity.KEY_ADDRESS);
							
							// Locale.ENGLISH keeps the upper-casing independent of the device
							// locale.
							newServer.setServerName(serverName.toUpperCase(Locale.ENGLISH));
							newServer.setSpeedLevel(ServerSpeed);
							// Drops the first five characters; for example "12345xyz" becomes
							// "xyz". A value shorter than five characters throws
							// StringIndexOutOfBoundsException, which the generic catch reports.
							Date = Date.substring(5,Date.length());
							newServer.setStartDate(Date);
							newServer.setPlayerCount(serverPlayer);
							newServer.setAddress(address);
							
							/* To load appropriate theme for the server later */
							newServer.setSpeed(speed);
							newServer.setTheme(serverTheme);
							newServer.setStatus("new");
							
							// Entries are appended to whatever serverList already holds.
							activity.serverList.add(newServer);
						}
						
					
						/* SUCCESS */
						if(activity.connectionDialog != null)
						{
							activity.connectionDialog.dismiss();
						}
						// The adapter and view updates must happen on the UI thread;
						// UpdateServerListRunnable reads the fields set above.
						activity.runOnUiThread(new UpdateServerListRunnable(this));
					} else{
						activity.runOnUiThread(new FetchErrorRunnable(this, resultMessage));
					}
				} else{
					// A non-200 status skips decryption entirely, and only the code is handed on.
					activity.runOnUiThread(new ErrorDialogRunnable(this, status));
				}
			}
		}catch(ClientProtocolException cpe)
		{
			// ClientProtocolException and ConnectTimeoutException are both IOException subclasses,
			// so they must be caught first. All three network paths post the same
			// ConnectionRetryRunnable.
			activity.runOnUiThread(new ConnectionRetryRunnable(this));
		} catch(ConnectTimeoutException cte)
		{
			activity.runOnUiThread(new ConnectionRetryRunnable(this));
		}
		
		catch (IOException ioe)
		{
			activity.runOnUiThread(new ConnectionRetryRunnable(this));
		}
		catch (Exception err)
		{
			// Every other failure, such as a JSON parsing error, is printed and then shown with
			// the exception's toString as the message.
			err.printStackTrace();
			activity.runOnUiThread(new FetchErrorRunnable(this, err.toString()));
		}
		
		
		// The task returns no result; each outcome is delivered through the runnables posted
		// above.
		return null;
	}
	
	@Override
	protected void onPreExecute() {
	}
	

	@Override
	protected Void doInBackground(Void... url) {
		// Runs on the AsyncTask worker thread and passes its Void arguments straight through.
		return fetchServers(url);
	}

}
