/*
 * Sends the signup form to the server off the UI thread and turns the reply into exactly one
 * dialog, or none. doInBackground calls signup, which builds a completeSignup JSON-RPC request,
 * posts it, then decrypts and inspects the reply. Each outcome is posted with runOnUiThread
 * because dialogs need the UI thread. Messages for the success and error dialogs travel through
 * activity.pendingMessage.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.ApiClient;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.support.ResponseErrorParser;

class SignupTask2 extends AsyncTask<Void, Void, Void> {
	final SabteNameActivity activity;
    String nameKey = "name";
    String posKey = "pos";
    String popKey = "pop";
    
	 SignupTask2(SabteNameActivity activity) { 
		this.activity = activity;
	}

    protected Void signup(Void... unused) {
        try {
           // JSONObject.quote adds the quotes and escapes the text, so a username ab"c becomes
           // "ab\"c" and can't break the JSON. The t value is the current time in milliseconds,
           // sent as a string.
           String requestString = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeSignup\",\"params\":{\"username\":%s,\"password\":%s,\"email\":%s,\"t\":\"%s\"}}", JSONObject.quote(activity.userNameInput.getText().toString()),JSONObject.quote(activity.passwordInput.getText().toString()),JSONObject.quote(activity.emailInput.getText().toString()), System.currentTimeMillis());
           // The session key S (sessionValue) both encrypts this request and decrypts its reply;
           // serverToken goes in the query string.
           String encodedRequest = RequestCipher.encrypt(requestString, activity.sessionValue);
           HttpResponse hr = ApiClient.postRaw("https://www.kingsera.ir/devices_webservice.php?token=" + activity.serverToken,encodedRequest, activity);
           // When postRaw returns null, nothing is posted and no dialog appears.
           if(hr != null){
              StatusLine status = hr.getStatusLine();
              int statusCode = status.getStatusCode();
              if(statusCode == HttpStatus.SC_OK){
                 HttpEntity entity = hr.getEntity();
                 String respondStr = EntityUtils.toString(entity);
                 String decryptedRespond = RequestCipher.decrypt(respondStr, activity.sessionValue);
                 String resultMessage = ResponseErrorParser.parseResultMessage(decryptedRespond);
                 // Only the parser result "No" leads to reading result.code. Any other value is
                 // shown as it is by SignupMessageDialog.
                 if(resultMessage.equals("No")){
                     JSONObject jsonObject = new JSONObject(decryptedRespond);
                     // Code 0 leads to the success dialog and any other code to the error dialog.
                     // Both branches write result.result.message into pendingMessage before
                     // posting, so the dialog can read it when it runs.
                     if(jsonObject.getJSONObject("result").getInt("code") == 0) {
                        activity.pendingMessage = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
                        activity.runOnUiThread(new SignupSuccessDialog(this));
                     } else { 
                        activity.pendingMessage = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
                        activity.runOnUiThread(new SignupErrorDialog(this));
                     }
                  } else{
                      activity.runOnUiThread(new SignupMessageDialog(this, resultMessage));
                  }
              } else {
                  // Any HTTP status other than 200, for example 503, goes to
                  // ServerErrorDialogRunnable with that code.
                  activity.runOnUiThread(new ServerErrorDialogRunnable(this, statusCode));
              }
           }
        } catch(ClientProtocolException e) {
        	 // ClientProtocolException and ConnectTimeoutException both extend IOException, so
        	 // they must be caught ahead of it. All three post the same RetryConnectRunnable.
        	 activity.runOnUiThread(new RetryConnectRunnable(this));
        } catch(ConnectTimeoutException e) {
        	 // Network and protocol failures lead to a retry; other failures leave no dialog.
        	 activity.runOnUiThread(new RetryConnectRunnable(this));
        } catch(IOException e) {
        	 activity.runOnUiThread(new RetryConnectRunnable(this));
        } catch (Exception e) {
			// JSON errors, such as a reply without result.code, end up here and are only printed.
			e.printStackTrace();
		} 
        return null;
     }

    @Override
    protected void onPreExecute() {
     }

    @Override
    protected Void doInBackground(Void... uuu) {
        // Runs on the worker thread, and signup always returns null.
        return this.signup(uuu);
     }
}
