/*
 * Prepares the resource-distribution screen in the background. It sends a
 * prepareDistributeResources JSON-RPC call with the city and the activity's crop, stone, iron and
 * wood values, encrypted with sValue and posted with tokenValue in the URL. A decrypted reply with
 * result "No" and code "0" supplies a count and a default for each resource, which go to
 * DistributeFormRunnable. A non-zero code or an unexpected exception puts a message in tempTextB
 * for DistributeErrorRunnable. Other result strings, non-200 statuses and IO failures each get
 * their own UI-thread runnable.
 */
package elvaVex.KingsEraMobile.Market;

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

class DistributeResourcesTask extends AsyncTask<Void, Exception, Void>
{
  final TadilManabeActivity activity;

  DistributeResourcesTask(final TadilManabeActivity activity) {
    this.activity = activity;
  }
  
  protected void onPreExecute() {
  }

  @SuppressLint("DefaultLocale")
  protected Void doInBackground(Void... infos) {
        HttpResponse response;
        String json;
        String targetURL;
        // The inner format builds require_resources as an embedded JSON object, which the outer %s
        // inserts without quotes. Its four values are quoted, so a cropPrice of 10 becomes
        // "crop":"10".
        final String request = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"prepareDistributeResources\",\"params\":{\"cityId\":\"%s\",\"require_resources\":%s}}", this.activity.cityId, String.format("{\"crop\":\"%s\",\"stone\":\"%s\",\"iron\":\"%s\",\"wood\":\"%s\"}", this.activity.cropPrice, this.activity.stonePrice, this.activity.ironPrice, this.activity.woodPrice));
        try {
        	String r = RequestCipher.encrypt(request, this.activity.sValue);
          targetURL = this.activity.serverUrl+"devices_webservice.php?token="+this.activity.tokenValue;
          response = ApiClient.postApiV2(targetURL, r,this.activity);
          if (response != null) {
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
            	json= RequestCipher.decrypt(EntityUtils.toString(response.getEntity()),this.activity.sValue);
              	String result = ResponseErrorParser.parseResultMessage(json);
              	if(result.equals("No"))
              	{
              		final JSONObject obj = new JSONObject(json);
              		// The code is read with getString, and org.json coerces a numeric 0 to "0", so
              		// both forms count as success; only the exact text "0" passes.
              		final String resultCode = obj.getJSONObject("result").getString("code");
              		if (resultCode.equals("0")) {
                        // The reply is parsed a second time here. result.result must hold crop,
                        // stone, iron and wood objects, each with default and count; otherwise the
                        // JSONException falls to the generic catch.
                        final JSONObject errorObj = new JSONObject(json).getJSONObject("result").getJSONObject("result");
                        final JSONObject cropObj = errorObj.getJSONObject("crop");
                        final String cropDefault = cropObj.getString("default");
                        final String cropValue = cropObj.getString("count");
                        final JSONObject stoneObj = errorObj.getJSONObject("stone");
                        final String stoneDefault = stoneObj.getString("default");
                        final String stoneValue = stoneObj.getString("count");
                        final JSONObject ironObj = errorObj.getJSONObject("iron");
                        final String ironDefault = ironObj.getString("default");
                        final String ironValue = ironObj.getString("count");
                        final JSONObject woodObj = errorObj.getJSONObject("wood");
                        final String woodDefault = woodObj.getString("default");
                        final String woodValue = woodObj.getString("count");
                        // Counts are passed as crop, iron, wood, stone and then defaults in the
                        // same order, which is not the crop, stone, iron, wood order used in the
                        // request.
                        this.activity.runOnUiThread(new DistributeFormRunnable(this, cropValue, ironValue, woodValue, stoneValue, cropDefault, ironDefault, woodDefault, stoneDefault));
                        // The progress dialog is closed only on this success path. On the error
                        // paths, DistributeErrorDismissListener closes it when the user presses
                        // its button.
                        this.activity.progressDialog.dismiss();
                    }
              		else
              		{
                       // tempTextB carries the server's message to DistributeErrorRunnable, which
                       // reads it when it runs on the UI thread.
                       this.activity.tempTextB = obj.getJSONObject("result").getJSONObject("result").getString("message");
                       this.activity.runOnUiThread(new DistributeErrorRunnable(this));
                    }
              	}
              	else
              	{
              		this.activity.runOnUiThread(new DistributeJsonErrorRunnable(this, json));
              	}
            }
            else {
                // Non-200 replies are passed on with their status code.
                this.activity.runOnUiThread(new ServerErrorDialogRunnable2(this, statusCode));
            }
          }
        }
        catch (final ClientProtocolException ex2) {}
        catch (ConnectTimeoutException connTimeOut) {
            // Connect timeouts and other network read failures lead to the retry prompt.
            this.activity.runOnUiThread(new RetryPromptRunnable(this));
        }
        catch (final IOException ex3) {
            this.activity.runOnUiThread(new RetryPromptRunnable(this));
        }
        catch (Exception e) {
            e.printStackTrace();
            // Unexpected failures, including missing JSON keys, reuse the rejection dialog, with
            // the exception's string form as the message.
            this.activity.tempTextB = String.valueOf(e);
            this.activity.runOnUiThread(new DistributeErrorRunnable(this));
        }
        return null;
    }

}
