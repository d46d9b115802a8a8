/*
 * Loads one message from the server and shows its HTML in a WebView. onCreate binds the views,
 * reads messageID and messageType from the intent, loads the server URL and key values from shared
 * preferences, shows a progress dialog, and then starts SendRequestReadMessage. The task sends an
 * AES-encrypted JSON-RPC readMessage request, decrypts the reply, and on success renders the
 * content on the UI thread, hiding the reply button when the server disallows replies. Failures
 * dismiss the progress dialog and show an error dialog that closes the activity. Connection
 * timeouts are retried automatically up to two times before the user is asked whether to retry.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ReadMessageActivity extends Activity {

	WebView MessageContentWebView;
	String CityID;
	String ServerURL;
	String tokenValue;
	String SValue;
	SharedPreferences sharedPreferences;
	ProgressDialog ProgressBar;
	String messageID;
	String messageType;
	ImageButton btnReplay;
	/**
	 * Counts automatic retries after connection timeouts. It is only ever incremented, so after
	 * two retries every later timeout goes straight to the retry dialog.
	 */
	int RetrySendRequestReadMessageCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_read_message);
		// initViews must run before initIntent, because initIntent may hide btnReplay; the
		// preference values must be loaded before the task starts, because the task reads them.
		initViews();
		initIntent();
		initSharePrefValuse();
		
		// The dialog stays up through automatic retries and is dismissed either one second after
		// the content loads or when an error dialog appears.
		ProgressBar=Response.initProgressDialog(ReadMessageActivity.this);
		ProgressBar.show();
		new SendRequestReadMessage().execute();
	}
	
	public void goReplayActivity(View v)
	{
		Intent i=new Intent(ReadMessageActivity.this,ReplyMessageActivity.class);
		// The incoming extra is read as "messageID", but it is passed on under "MessageID" with a
		// capital M.
		i.putExtra("MessageID", messageID);
		startActivity(i);
	}
	
	private void initSharePrefValuse()
	{
		// ServerUrl defaults to an empty string, while T_VALUE and S_VALUE default to null.
		sharedPreferences=getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CityID=sharedPreferences.getString("CityID", "");
		ServerURL=sharedPreferences.getString("ServerUrl", "");
		tokenValue=sharedPreferences.getString("T_VALUE", null);
		SValue=sharedPreferences.getString("S_VALUE", null);
	}
	
	private void initIntent()
	{
		Intent intent=getIntent();
		Bundle extras=intent.getExtras();
		messageID=extras.getString("messageID");
		messageType=extras.getString("messageType");
		// Sent messages never offer a reply; inbox messages can still have the button hidden later
		// if can_reply is not 1.
		if(messageType.equals("sentbox"))
			btnReplay.setVisibility(View.INVISIBLE);
	}
	
	private void initViews()
	{
		MessageContentWebView=(WebView)findViewById(R.id.MessageContentWebView);
		btnReplay=(ImageButton)findViewById(R.id.btnReplay);
	}
	
	public void finishReadMessageActivity(View v)
	{
		finish();
	}
	
	/**
	 * Callable from the background thread, because all UI work is posted to the UI thread; the
	 * dialog cannot be cancelled, and its only button closes the activity.
	 */
	private void showReadMessageError(final String message)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(ProgressBar!=null)
					ProgressBar.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadMessageActivity.this);
				alertDialogBuilder.setTitle(R.string.txt_Error);
				alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{
						dialog.cancel();
						finish();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}
	
	class SendRequestReadMessage extends AsyncTask<Void, Void, Void>
	{
	     
	    @Override
	    protected void onPreExecute() 
	    {
	        
	    }

	    protected void onPostExecute(String response) 
	    {
	        
	    }
	  
	    @SuppressLint("DefaultLocale")
		@Override
	    protected Void doInBackground(Void... params) 
	    {
	    	try {
				 
				// For example, message 42 of type inbox produces
				// {"jsonrpc":"2.0","method":"readMessage","params":{"message_id":"42","type":"inbox"}}.
				String dataEntity=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"readMessage\",\"params\":{\"message_id\":\"%s\",\"type\":\"%s\"}}",messageID,messageType);
				String AESEncryptedEntity=CryptHandler.AESEncryptEntity(dataEntity,SValue);

				// The encrypted body is posted to devices_webservice.php under the server URL,
				// with the token in the query string.
				HttpResponse ResponseValue=Response.getResponse(ServerURL+"devices_webservice.php?token="+tokenValue,AESEncryptedEntity);
				final int statusCode=ResponseValue.getStatusLine().getStatusCode();
				
		        if (statusCode ==HttpStatus.SC_OK)
		        { 
		        	// The reply is decrypted with the same SValue key; JsonErrorHandel returning
		        	// "No" means no error, and any other string is shown to the user as the error
		        	// message.
		        	String result=CryptHandler.AESDecryptEntity(EntityUtils.toString(ResponseValue.getEntity()),SValue);
		        	final String ErrorStr=Error.JsonErrorHandel(result);
		        	if(ErrorStr.equals("No"))
		        	{

		        		JSONObject jsonObject=new JSONObject(result);
		        		// A code of 0 means success; any other code is reported, for example code
		        		// 3 gives "Error in server response. 3".
		        		int responseCode=jsonObject.getJSONObject("result").getInt("code");
		        		if(responseCode==0)
		        		{
		        			// The content and can_reply values sit one level deeper, in
		        			// result.result.
		        			JSONObject jsonResult=jsonObject.getJSONObject("result").getJSONObject("result");
		        			final String MessageHtmlContent=jsonResult.getString("content");
		        			final int can_reply=jsonResult.getInt("can_reply");
		        			
		        			runOnUiThread(new Runnable() 
		        			{			
		        				@Override
		        				public void run() 
		        				{
		        					// Any value other than 1, not only 0, hides the reply button.
		        					if(can_reply!=1)
		        					{
		        						btnReplay.setVisibility(View.INVISIBLE);
		        					}
		        					  
		        					MessageContentWebView.setBackgroundColor(Color.TRANSPARENT);
		        					// A null base URL loads the HTML as inline data with no origin
		        					// for relative links.
		        					MessageContentWebView.loadDataWithBaseURL(null, MessageHtmlContent, "text/html", "UTF-8", null);
		        					MessageContentWebView.setVisibility(View.VISIBLE);
		        					// This Handler is created inside the UI-thread runnable, so it
		        					// posts back to the UI thread; it keeps the progress dialog
		        					// over the page for one second after loading starts.
		        					Handler delay = new Handler();
		        					delay.postDelayed(new Runnable() {
		        			            @Override
		        			            public void run() {
		        			               if(ProgressBar!=null)
		        			            	   ProgressBar.dismiss();
		        			            }	        					      
		        					   }, 1000l);
		        					}
		        					});
		        					}
		        					else
		        						showReadMessageError("Error in server response. "+responseCode);
		        				}
					else
						{
							// Shows the server's own error text from JsonErrorHandel rather than a
							// generic message.
							runOnUiThread(new Runnable() 
		        			{
		        				@Override
		        				public void run() 
		        				{
		        					if(ProgressBar!=null)
		        						ProgressBar.dismiss();
		        					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadMessageActivity.this);
		        					alertDialogBuilder.setTitle(R.string.txt_Error);
		        					alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() 
		        					{
		        						public void onClick(DialogInterface dialog,int id) 
		        						{
		        							dialog.cancel();
		        							finish();
		        						}
		        				  	});
		        		
		        					AlertDialog alertDialog = alertDialogBuilder.create();
		        					alertDialog.show();
		        				}
		        			});
						}
		        			}
		        			else{
		        				// Non-200 replies show the HTTP status, for example 500 is
		        				// appended after the connection error text.
		        				runOnUiThread(new Runnable() 
		        				{
		        					@Override
		        					public void run() 
		        					{
		        						if(ProgressBar!=null)
		        							ProgressBar.dismiss();
		        						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadMessageActivity.this);
		        						alertDialogBuilder.setTitle(R.string.txt_Error);
		        						alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false).setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() 
		        						{
		        							public void onClick(DialogInterface dialog,int id) 
		        							{
		        								dialog.cancel();
		        								finish();
		        							}
		        						});
		        		
		        						AlertDialog alertDialog = alertDialogBuilder.create();
		        						alertDialog.show();
		        					}
		        				});
		        			}
		        		}
				  		catch (ClientProtocolException e) {  
					// ClientProtocolException and ConnectTimeoutException are both IOException
					// subclasses, so their handlers have to come before the IOException handler
					// for the code to compile.
					showReadMessageError("Error in server connection.");
	        
	       	  		} 
				catch(final ConnectTimeoutException e)
				{
				    runOnUiThread(new Runnable() 
					{			
						@Override
						public void run() 
						{
							// The count goes 0 to 1 on the first timeout and 1 to 2 on the second,
							// so up to three attempts run before the dialog appears.
							if(RetrySendRequestReadMessageCount<2)
							{
								RetrySendRequestReadMessageCount++;
						    	new SendRequestReadMessage().execute();
							}
							else
							{
								try
								{
									AlertDialog.Builder alertDialogBuilder =new AlertDialog.Builder(ReadMessageActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false).setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
								 		public void onClick(DialogInterface dialog,int id) {	
								 			dialog.cancel();
								 			// Retrying from the dialog does not touch the counter,
								 			// so another timeout brings the dialog straight back.
								 			new SendRequestReadMessage().execute();
			          				  	}
		        				  	});
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
		        		
											finish();
		        						}
		        					});
		        				
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();  
		        		  		}
						     	catch(Exception e1){}
						   }
						}
					});
		 		}
				catch (IOException e) {
					showReadMessageError("Error in server connection.");
	        
				} 
		
				catch (Exception e)
				{
					// This handler covers JSONException from missing or mistyped result fields,
					// along with any other failure not caught above.
					e.printStackTrace();
					showReadMessageError("Error in server response.");
				}
				// The task's result type is Void, so all outcomes are delivered through
				// runOnUiThread rather than onPostExecute.
				return null;
	    }
	}
}
