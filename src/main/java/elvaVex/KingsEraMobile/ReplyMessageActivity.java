/*
 * Lets the user type a reply to one message, sends it to the game server as an encrypted JSON-RPC
 * call and reports the outcome in a dialog. onCreate takes the message id from the launching
 * Intent and the server URL, token and key from shared preferences. doReplayMessage captures the
 * text and starts SendRequestReplayMessage, whose background work encrypts, posts, decrypts and
 * checks the reply, handing each dialog to the UI thread through runOnUiThread. The success dialog
 * and server-error dialogs finish the activity when dismissed, while a connection timeout re-runs
 * the task up to twice before asking the user.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ReplyMessageActivity extends Activity {
	
	EditText edMessageContent;
	/**
	 * Base URL from preferences; the endpoint name is appended directly, so the stored value must
	 * end with a path separator.
	 */
	String ServerURL;
	/**
	 * SValue is the key given to CryptHandler both for encrypting the request and decrypting the
	 * reply, and tokenValue goes into the query string; both are null when the preferences lack
	 * them.
	 */
	String SValue,tokenValue;
	String MessageID,MessageContent;
	SharedPreferences sharedPreferences ;
	ProgressDialog dialog;
	String CityID;
	/**
	 * Count of automatic resends after a connection timeout, kept on the activity so every task
	 * instance shares it and it is never reset, allowing at most two automatic resends over the
	 * activity's life.
	 */
	int RetrySendRequestReplayMessageCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reply_message);
		initViews(); 
		initSharePrefValuse();
		initIntent();
	}
	private void initViews(){
		edMessageContent = (EditText) findViewById(R.id.edMessageContent);
	}
	private void initIntent(){
		Intent intent = getIntent();
		// getExtras() is assumed non-null, so launching without extras throws here; a missing key
		// leaves MessageID null, which String.format later writes as the text null.
		MessageID=intent.getExtras().getString("MessageID");
	}
	private void initSharePrefValuse()
	{
		  // CityID and ServerUrl default to empty strings, the token and key to null.
		  sharedPreferences =
				  getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		  CityID = sharedPreferences.getString("CityID", "");
		  ServerURL = sharedPreferences.getString("ServerUrl", "");
		  tokenValue=sharedPreferences.getString("T_VALUE", null);
			SValue = sharedPreferences.getString("S_VALUE", null);
	}
	/**
	 * Takes a View so it can act as a click handler; closes the screen without sending anything.
	 */
	public void finishReplayMessageActivity(View v) {
		finish();
	}
	/**
	 * Generic connection-error dialog for protocol, I/O and unexpected failures; it is posted to
	 * the UI thread because callers run in the background, and its button only dismisses, leaving
	 * the activity open.
	 */
	private void showReplyError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReplyMessageActivity.this);
				alertDialogBuilder.setTitle(R.string.txt_Error);
				alertDialogBuilder.setMessage("Error in server connection.").setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, null);
				alertDialogBuilder.create().show();
			}
		});
	}
	
	/**
	 * The text is read here on the UI thread because the background task must not touch the
	 * EditText; the progress dialog is kept in dialog so the success path can dismiss it.
	 */
	public void doReplayMessage(View v) 
	{
		MessageContent = edMessageContent.getText().toString();
		dialog=Response.initProgressDialog(this);			
		new SendRequestReplayMessage().execute();			 
	}
		/**
		 * The whole request and its result handling run in doInBackground; the pre and post hooks
		 * are empty.
		 */
		class SendRequestReplayMessage extends AsyncTask<Void, Void, Void>{
			@Override
			protected void onPreExecute() 
			{ 
			}
			protected void onPostExecute(String result)
			{ 
			}
			@SuppressLint("DefaultLocale")
			@Override
			protected Void doInBackground(Void... unused) {
				try {
					// the message text is quoted as a JSON string so quotes and line breaks stay valid
					String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"replyMessage\",\"params\":{\"id\":\"%s\",\"message\":%s}}",MessageID,JSONObject.quote(MessageContent));
					// The JSON text is encrypted with SValue, while the token travels unencrypted
					// in the URL.
					String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
					HttpResponse ResponseValue = Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
					// Only status 200 goes on to decryption; any other status, for example 500,
					// shows an error dialog that ends with that code.
					final int statusCode = ResponseValue.getStatusLine().getStatusCode();
					if (statusCode == 200)
					{ 
						String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()),SValue);
						// JsonErrorHandel returns the literal No when the decrypted reply carries
						// no error; any other string is shown to the user as the error text.
						final String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No"))
						{
						   JSONObject jsonObject = new JSONObject(result);
						   // Success needs result.code equal to 0, and the text shown comes from
						   // the nested result.result.message.
						   if(jsonObject.getJSONObject("result").getInt("code")==0)
						   {
							   final String Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
							   if(dialog != null)
							   {
								   dialog.dismiss();
							   }
							   runOnUiThread(new Runnable() { 
								    @Override
								    public void run()
								    {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReplyMessageActivity.this);
										alertDialogBuilder.setTitle("\u0627\u0646\u062c\u0627\u0645 \u0634\u062f");
										alertDialogBuilder.setMessage(Message).setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
														ReplyMessageActivity.this.finish();
													}}
												);
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
								    }
							   });
						   }
						}
						else
						{
							runOnUiThread(new Runnable() { 
							    @Override
							    public void run() {
	   								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReplyMessageActivity.this);
	   								alertDialogBuilder.setTitle(R.string.txt_Error);
	   								alertDialogBuilder.setMessage(ErrorStr).setCancelable(false)
	   								.setPositiveButton(R.string.txt_bazgasht,
	   										new DialogInterface.OnClickListener() {
	   											public void onClick(DialogInterface dialog,int id) {
	   												dialog.cancel();
	   												ReplyMessageActivity.this.finish();
	   											}}
	   										  );
	   								AlertDialog alertDialog = alertDialogBuilder.create();
	   								alertDialog.show();
							    }
	  						});
						}

					}
					else{
						runOnUiThread(new Runnable() { 
						    @Override
						    public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReplyMessageActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage("\u0650Error in server connection. "+statusCode).setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												ReplyMessageActivity.this.finish();
											}}
											);
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
						    }
  						});					
					}	
				} catch (ClientProtocolException e) {
					showReplyError();
				} catch (ConnectTimeoutException e) {
					// The retry decision runs on the UI thread because AsyncTask.execute has to be
					// called from it.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The first and second timeouts (counter 0 and 1) resend
							// automatically; from the third on, the user is asked whether to try
							// again.
							if(RetrySendRequestReplayMessageCount<2)
							{
								RetrySendRequestReplayMessageCount++;
								new SendRequestReplayMessage().execute();
							}
							else
							{
								try {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReplyMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
									.setPositiveButton(R.string.txt_bale, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
											// Choosing yes resends without changing the counter,
											// so each further timeout asks again.
											new SendRequestReplayMessage().execute();
										}});
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
										  new DialogInterface.OnClickListener() {
										  public void onClick(DialogInterface dialog,int id) {
										  dialog.cancel();
										  ReplyMessageActivity.this.finish();
									}});
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								} catch (Exception e) {
						
								}
							}	
						}});
				} catch (IOException e) {
					showReplyError();
				} catch (Exception e) {
					e.printStackTrace();
					showReplyError();
				}
				// Nothing is returned; results reach the user only through the dialogs posted
				// above.
				return null;
			}
		}
}
