/*
 * Fetches the city's feature list on a background thread and passes the outcome to the UI thread
 * through one of three runnables. The request is a JSON-RPC featureList call, encrypted with the
 * activity's secret key and posted with its token. A 200 reply is decrypted and turned into
 * FeatureItem objects, which go to UpdateUiRunnable together with the gold balance. Any other
 * status goes to ServerErrorRunnable2. Timeouts, I/O failures and JSON failures go to
 * RetryRunnable2, which may start a fresh task. All request inputs and results live on the shared
 * FeaturesActivity.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;

class FetchFeaturesTask extends AsyncTask<Void, Integer, Void>
{
	/**
	 * Owning screen. Every runnable reaches the activity through this field, and the activity's
	 * fields supply the request inputs.
	 */
	final FeaturesActivity activity;

	FetchFeaturesTask(FeaturesActivity activity)
	{
		super();
		this.activity = activity;
	}

	protected void onPreExecute()
	{
	}

	/**
	 * Runs on the background thread, so it must not touch views directly. A null response or a
	 * ClientProtocolException is only printed, so no list or dialog appears and the progress
	 * dialog stays up.
	 */
	protected Void fetchFeatures(Void... params)
	{
		try
		{
			// JSON-RPC 2.0 body with cityId inserted as a quoted string; for example, cityId 12
			// gives "params":{"cityId":"12"}.
			String postData = "{\"jsonrpc\":\"2.0\",\"method\":\"featureList\",\"params\":{\"cityId\":\""+activity.cityId+"\"}}";
			
			// The body is encrypted with the same secretKey that is later used to decrypt the
			// reply.
			HttpResponse response = ApiClient.postApiV2(activity.serverUrl + "devices_webservice.php?token=" + activity.token3,
					RequestCipher.encrypt(postData, activity.secretKey), activity);
			
			if (response != null)
			{
				final int resultStatusCode = response.getStatusLine().getStatusCode();

				if (resultStatusCode == 200)
				{
					String result = EntityUtils.toString(response.getEntity());
					// The entity is decrypted before parsing. If the text is not valid JSON after
					// this step, a JSONException is raised and a retry follows.
					result = RequestCipher.decrypt(result, activity.secretKey);
					JSONObject jsonResult = new JSONObject(result);
					// The balance and both feature arrays sit under result.result. Any missing key
					// throws JSONException, so the whole list is dropped and a retry follows.
					final String goldBalance = jsonResult.getJSONObject("result").getJSONObject("result").getString("gold_balance");
					
					final List featsList = new ArrayList<FeatureItem>();

					JSONArray featureList = jsonResult.getJSONObject("result").getJSONObject("result").getJSONObject("features").getJSONArray("period_features");
					
					for (int i = 0; i < featureList.length(); i++)
					{
						FeatureItem item = new FeatureItem();
						String info = featureList.getJSONObject(i).getString("feature_info");
						String title = featureList.getJSONObject(i).getString("feature_title");
						int isActive = featureList.getJSONObject(i).getInt("is_active");
						String activeError = featureList.getJSONObject(i).getString("active_error");
						String extendComment = featureList.getJSONObject(i).getString("extend_comment");
						
						String code = featureList.getJSONObject(i).getString("code");
						String coin = featureList.getJSONObject(i).getString("coin");
						
						item.setId(featureList.getJSONObject(i).getString("name"));
						item.setPrice(coin);
						
						item.setNote(extendComment);
						
						// State 0 marks entries from period_features and state 1 marks those from
						// buy_features. Period items are added first, so they come before paid
						// ones in the list.
						item.setState(0);
						item.setReactiveFlag(isActive);
						
						item.setMessage(info);
						item.setName(title);
						
						item.setWarning(activeError);
						
						item.setCode(code);
						
						featsList.add(item);
					}

					JSONArray paidFeatures = jsonResult.getJSONObject("result").getJSONObject("result").getJSONObject("features").getJSONArray("buy_features");
					
					for (int i = 0; i < paidFeatures.length(); i++)
					{
						FeatureItem item = new FeatureItem();
						String info = paidFeatures.getJSONObject(i).getString("feature_info");
						String title = paidFeatures.getJSONObject(i).getString("feature_title");
						int isActive = paidFeatures.getJSONObject(i).getInt("is_active");
						String activeError = paidFeatures.getJSONObject(i).getString("active_error");
						String code = paidFeatures.getJSONObject(i).getString("code");
						String coin = paidFeatures.getJSONObject(i).getString("coin");
						
						String extendComment = paidFeatures.getJSONObject(i).getString("extend_comment");
						
						item.setId(paidFeatures.getJSONObject(i).getString("name"));
						item.setPrice(coin);

						item.setState(1);
						item.setReactiveFlag(isActive);
						item.setNote(extendComment);
						
						item.setMessage(info);
						item.setName(title);
						
						item.setWarning(activeError);
						
						item.setCode(code);
						
						featsList.add(item);
					}

					// Views may only be touched on the UI thread, so the finished list and the
					// balance are posted there.
					activity.runOnUiThread(new UpdateUiRunnable(this, goldBalance, featsList));
				}
				else
				{
					// Any status other than 200, such as 500, is shown to the user with its code
					// instead of being retried.
					activity.runOnUiThread(new ServerErrorRunnable2(this, resultStatusCode));
				}
			}
		}
		catch (ClientProtocolException e)
		{
			// ClientProtocolException and ConnectTimeoutException are both IOException subclasses.
			// Their catches must therefore stay ahead of the IOException catch to get their own
			// handling.
			e.printStackTrace();
		}
		catch (ConnectTimeoutException e)
		{
			// A connection timeout leads to a retry; RetryRunnable2 decides between a silent
			// re-run and asking the user.
			activity.runOnUiThread(new RetryRunnable2(this));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			activity.runOnUiThread(new RetryRunnable2(this));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			activity.runOnUiThread(new RetryRunnable2(this));
		}

		// The result is unused, because every outcome is delivered through runOnUiThread above.
		return null;
	}

	protected void onPostResult(Void result)
	{
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return fetchFeatures(params);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		onPostResult(result);
	}
}
