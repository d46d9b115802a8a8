/*
 * Fetches one city's campaign counts from the server off the UI thread and passes the outcome to
 * runnables that run on the UI thread. It builds a JSON-RPC 2.0 request for the method cityDetail
 * with the fragment's cityId, encrypts it with sValue and posts it with the session token in the
 * URL. A 200 response is decrypted with the same key. On success the five counts go into the
 * fragment's fields and UpdateCityTextRunnable shows them. A server error message, any other
 * status and a connect timeout each get their own dialog runnable.
 */
package elvaVex.KingsEraMobile.CityView;

import android.app.Activity;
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

class CityDetailTask extends AsyncTask<Void, Void, Void> 
{

	/**
	 * Supplies the request values and receives the parsed counts; each result runnable reaches the
	 * fragment through this field.
	 */
	final CityDetailFragment fragment;

	CityDetailTask(CityDetailFragment cityDetailFragment)
	{
		fragment = cityDetailFragment;
	}
	
	
	@Override
	protected void onPreExecute() { }

	@Override
	protected Void doInBackground(Void... arg0) {

		// loadCityDetail from server
		String jsonString = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}" , fragment.cityId);

		// A null response, a ClientProtocolException and any other IOException end the task
		// silently, with no dialog.
		try {
			// Encrypt the request
			String enc = RequestCipher.encrypt(jsonString, fragment.sValue);

			// Send HTTP request
			HttpResponse response = ApiClient.postApiV2(( fragment.serverUrl + "devices_webservice.php?token=" + fragment.token ), enc, fragment.getActivity());

			// If HTTP response from server wasn't null do this block
			if (response != null) 
			{
				// Get response status code
				int status = response.getStatusLine().getStatusCode();

				// If status code equals to 200 do this block
				if (status == 200) 
				{
					// Get response message body
					String s = EntityUtils.toString(response.getEntity());

					// Decrypt the response
					s = RequestCipher.decrypt(s, fragment.sValue);

					// A result of "No" means no error; any other value becomes the dialog message.
					String err = ResponseErrorParser.parseResultMessage(s);

					if (err.equals("No")) 
					{

							// The counts sit under result.result.campaignDetail; a missing key
							// throws JSONException, which the last catch handles, so the screen is
							// not updated.
							JSONObject json = new JSONObject(s);
							JSONObject res = json.getJSONObject("result");
							JSONObject r = res.getJSONObject("result");

							fragment.attacks=r.getJSONObject("campaignDetail").getString("attacks"); 
							fragment.protect=r.getJSONObject("campaignDetail").getString("protect"); 
							fragment.returnCount=r.getJSONObject("campaignDetail").getString("return"); 
							fragment.attacksToThisCity=r.getJSONObject("campaignDetail").getString("attacks_to_this_city"); 
							fragment.protectsToThisCity=r.getJSONObject("campaignDetail").getString("protects_to_this_city"); 

							
						UpdateCityTextRunnable updateRun = new UpdateCityTextRunnable(this);
						// Posted to the UI thread because views may only be changed there.
						fragment.getActivity().runOnUiThread(updateRun);
					} 
					else 
					{
						fragment.getActivity().runOnUiThread(new ErrorDialogRunnable(this, err));
					}
				} 
				else
				{
					// Else show a Dialog to say HTTP response status code
					fragment.getActivity().runOnUiThread(new HttpErrorDialogRunnable(this, status));
				}
			}
		} 
		catch (ClientProtocolException e) { } 
		catch (ConnectTimeoutException e) 
		{
			// getActivity is null once the fragment is detached, and then no retry is scheduled.
			Activity activity = fragment.getActivity();
			if (activity != null)
				activity.runOnUiThread(new ConnectTimeoutRunnable(this));
		} 
		catch (IOException e) {
		}
		catch (Exception e) { e.printStackTrace(); }

		return null;
	}
}
