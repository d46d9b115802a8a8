/*
 * Background task that asks the web service to join one named server. It formats a JSON-RPC
 * joinToServer request, encrypts it with serverKey, posts it with the activity token, then
 * decrypts and inspects the reply. Each outcome reaches the UI thread as a runnable:
 * JoinSuccessRunnable with the server's message, JoinErrorRunnable with error text,
 * JoinStatusErrorRunnable for a non-200 status, and TimeoutRetryRunnable on a connect timeout.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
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

class JoinServerTask extends  AsyncTask<Void, Void, Void> {
	final ServerListActivity activity;
	
	
	/**
	 * Name, address and theme of the chosen server; JoinSuccessClickListener reads them after the
	 * user confirms a successful join.
	 */
	String serverUrl;
	String serverTheme;
	String serverName;
	
	JoinServerTask(ServerListActivity activity, String name,String address, String theme)
	{
		this.activity = activity;
		this.serverName = name;		
		this.serverUrl = address;
		this.serverTheme = theme;
		
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("DefaultLocale")
	protected Void joinServer(Void... params)
	{
		try{
		
			/* Prepare JSON request */
			String rawRequest = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"joinToServer\",\"params\":{\"server_name\":\"%s\"}}", serverName);
			String eRequest = RequestCipher.encrypt(rawRequest, ServerListActivity.serverKey);
			HttpResponse response = ApiClient.postRaw("http://www.game.example/devices_webservice.php?token=" + activity.token, eRequest, activity);

			if(response != null)
			{
				int status = response.getStatusLine().getStatusCode();
				if(status == 200)
				{
					String eResponse = EntityUtils.toString(response.getEntity());
					String result = RequestCipher.decrypt(eResponse, ServerListActivity.serverKey);
					String resultMessage = ResponseErrorParser.parseResultMessage(result);
					// As in the server list fetch, only the exact message "No" means success.
					if(resultMessage.equals("No")){
						JSONObject jsonOBJ = new JSONObject(result).getJSONObject("result").getJSONObject("result");
						String message = jsonOBJ.getString("message");
						activity.runOnUiThread(new JoinSuccessRunnable(this,message));						
					}
					else{
						activity.runOnUiThread(new JoinErrorRunnable(this, resultMessage));
					}
				} else{
					activity.runOnUiThread(new JoinStatusErrorRunnable(this, status));
				}
			}
		}catch(ClientProtocolException cpe)
		{
			// String.valueOf turns a null exception message into the text "null" instead of
			// throwing.
			activity.runOnUiThread(new JoinErrorRunnable(this, String.valueOf(cpe.getMessage())));
		} catch(ConnectTimeoutException cte)
		{
			activity.runOnUiThread(new TimeoutRetryRunnable(this));
		}
		
		catch (IOException ioe)
		{
			activity.runOnUiThread(new JoinErrorRunnable(this, String.valueOf(ioe.getMessage())));
		}
		catch (Exception err)
		{
			// Other exceptions are only printed to the stack trace; nothing is posted to the UI
			// thread.
			err.printStackTrace();
		}
		
		
		return null;
	}
	
	@Override
	protected void onPreExecute() {
	}
	

	@Override
	protected Void doInBackground(Void... url) {
		return joinServer(url);
	}

}
