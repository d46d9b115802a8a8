/*
 * Submits a new market offer in the background. It formats a JSON-RPC createOffer request from the
 * activity's city, resource choices and edit-field texts, encrypts it with sValue, posts it with
 * tValue as the URL token, and decrypts the reply. Each outcome is handed to a UI-thread runnable:
 * success, server rejection, a result-string error, a non-200 status, a retry decision for network
 * failures, or a generic error dialog. The activity's fields and its progressDialog are shared
 * state that this worker reads and closes.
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

class CreateOfferTask extends AsyncTask<Void, Exception, Void>
{
  final MarketSendOfferOpratorActivity activity;

  CreateOfferTask(final MarketSendOfferOpratorActivity activity2) {
    this.activity = activity2;
  }
  
  protected void onPreExecute() {
  }

  @SuppressLint("DefaultLocale")
  protected Void doInBackground(Void... infos) 
  {
    HttpResponse response;
    String json;
    String targetURL;
    // Every value, including the amounts and the distance limit, goes into the JSON as a quoted
    // string. The edit-field contents come straight from getText() through String.format's %s
    // conversion.
    final String request = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"createOffer\",\"params\":{\"cityId\":\"%s\",\"offered_type\":\"%s\",\"offered_amount\":\"%s\",\"requested_type\":\"%s\",\"requested_amount\":\"%s\",\"distance_limit\":\"%s\",\"my_alliance_only\":\"%s\"}}", new Object[] { this.activity.cityId, this.activity.offeredResource, this.activity.offeredAmountEdit.getText(), this.activity.requestedResource, this.activity.requestedAmountEdit.getText(), this.activity.distanceLimitEdit.getText(), this.activity.suggestSelected });
    try
    {
      String r = RequestCipher.encrypt(request, this.activity.sValue);
          // Only the request body is encrypted; the token is sent in plain form as a query
          // parameter.
          targetURL = this.activity.serverUrl+"devices_webservice.php?token="+this.activity.tValue;
          response = ApiClient.postApiV2(targetURL, r,this.activity);
      // If the response is null, every branch is skipped: no runnable is posted and the progress
      // dialog is left as it was.
      if (response != null)
    	  {
    	  	int statusCode = response.getStatusLine().getStatusCode();
          	if(statusCode == 200)
          	{
          		json = RequestCipher.decrypt(EntityUtils.toString(response.getEntity()), activity.sValue);
          		String result = ResponseErrorParser.parseResultMessage(json);
          		// Only the "No" result goes on to parse the body. Any other string becomes the
          		// dialog text in ServerMessageErrorRunnable.
          		if(result.equals("No"))
          		{
          			JSONObject obj = new JSONObject(json);
          			// result.result holds the text the dialogs show, and result.code picks the
          			// branch: 0 means success, anything else means rejection. A missing key throws
          			// a JSONException into the generic catch.
          			JSONObject errorObj = obj.getJSONObject("result").getJSONObject("result");
          			final int code = obj.getJSONObject("result").getInt("code");
                    
                    if (code == 0) {
                        // On code 0 the activity is told to finish first, and only then is the
                        // success dialog queued on its UI thread.
                        this.activity.finish();
                        this.activity.runOnUiThread(new OfferSuccessRunnable(this, errorObj));
                    }
                    else {
                        this.activity.runOnUiThread(new OfferErrorRunnable(this, errorObj));
                    }
                    // The progress dialog is closed here only for parsed replies. The other-result
                    // and non-200 paths, and a null response, leave it open.
                    this.activity.progressDialog.dismiss();
          		}
          		else
          		{
                    this.activity.runOnUiThread(new ServerMessageErrorRunnable(this, result));
          		}
          	}
          	else
          	{
                this.activity.runOnUiThread(new StatusCodeErrorRunnable2(this, statusCode));
          	}
    	  }
    }
    catch(final ClientProtocolException e) 
    {
        // ClientProtocolException and ConnectTimeoutException are both IOException subtypes, so
        // they must come before the IOException clause; all three lead to the same retry runnable.
        this.activity.runOnUiThread(new CreateOfferRetryRunnable(this));
    } 
    catch(ConnectTimeoutException connTimeOut)
    {
        // A connect timeout, like other IO and protocol failures, reaches the retry flow.
        this.activity.runOnUiThread(new CreateOfferRetryRunnable(this));
    }
    catch(final IOException e) {
        this.activity.runOnUiThread(new CreateOfferRetryRunnable(this));
    }
    catch(Exception e)
    {
    	// Any other failure, such as a JSONException from a missing key, closes the progress
    	// dialog and shows the exception's string form. That dialog's button finishes the
    	// activity.
    	e.printStackTrace();
        this.activity.progressDialog.dismiss();
        this.activity.runOnUiThread(new ServerMessageErrorRunnable(this, String.valueOf(e)));
    }
    return null;
  }

}
