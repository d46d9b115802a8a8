/*
 * Runs the sign-up screen in one of two modes, chosen in onCreate: a fresh signup, or completing
 * an existing guest account. A fresh signup posts an encrypted JSON-RPC "signup" call. The key the
 * server returns becomes both the token and the source of the AES key. A Diffie-Hellman value B is
 * then computed and device details are collected, and SendRequestToken posts a "verification"
 * call. The server's reply A gives a shared secret, which is hashed and stored in preferences
 * before PinEnterActivity opens. Guest completion posts "completeSignup" with the stored S_VALUE
 * and T_VALUE, the captcha image is fetched under a random md5 key, and the background tasks share
 * state only through the activity's fields.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SabteNameActivity extends Activity 
{

	EditText edUseraName;
	EditText edPass;
	EditText edEmail;
	EditText edCaptcha;
	ProgressBar capthaProgressBar;
	ProgressDialog progressBar;
	ImageView bmImage;
	SharedPreferences sharedPreferences;
	/**
	 * Filled with imei, deviceModel, deviceFactory, osType, osVersion and screenSize, in that
	 * order, each time the signup task reaches its success branch.
	 */
	ArrayList<String> options=new ArrayList<String>();
	/**
	 * AES key for the guest-completion request, loaded from S_VALUE (null if absent). The signup
	 * task overwrites it with the server's "key".
	 */
	String SValue;
	/**
	 * md5 of a random number from CreateRandomNumber, sent as the key query parameter when
	 * fetching the captcha image.
	 */
	String key;
	/**
	 * Stored T_VALUE, placed in the query string of the guest-completion request. It is null when
	 * no token has been saved.
	 */
	String tokenValue;
	/**
	 * Set to the server's signup key. It is sent as the URL token of the verification call, and
	 * its md5 is the AES key for both that request and its response.
	 */
	String Token;
	String imei,deviceModel,deviceFactory,osType,osVersion,screenSize;
	int b;
	/**
	 * Private Diffie-Hellman exponent b. The signup task must set it before SendRequestToken runs,
	 * because that task raises the server's A to this power.
	 */
	private java.math.BigInteger dhExponent;
	/**
	 * Decimal string of g^b mod p, sent as the "key" parameter of the verification call.
	 */
	String B_value;
	String ServerURL;
	int USerStatus=0;//0= sabt name normal      1 = sabt name from user guest
	String msg="";
	/**
	 * Each of these three counters limits the automatic re-runs of its own task after a
	 * ConnectTimeoutException. A value below 2 triggers a re-run, so each task gets at most two
	 * silent retries per activity instance, and the counters are never reset.
	 */
	int RetrySendRequestCompleteSabtenameCount=0;
	int RetrySendRequestSabtenameCount=0;
	int RetrySendRequestTokenCount=0;
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_sabte_name);
		// Any exception during view lookup, preference loading or extras handling is swallowed.
		// The activity then stays open with whatever fields were set before the failure.
		try
		{
			initViews();		
			initSharePrefValues();
			
			Intent intent = getIntent();
			if(intent!=null)
			{
				Bundle bundle = intent.getExtras();
				if(bundle!=null)
				{
					// Only the presence of the extra matters, not its value. The username field is
					// prefilled from the stored guest name, and doSabteName is switched to the
					// completion path.
					if(bundle.containsKey("CompleteUserGuest"))
					{
						String userGuestUserName=sharedPreferences.getString("userGuestUserName", "");
						edUseraName.setText(userGuestUserName);
						USerStatus=1;// complete sabt name
					}
				}		
			}
		}catch(Exception ex){}
		
		
	}


	private void initSharePrefValues() 
	{
		// Mode 0 is MODE_PRIVATE. The same "KingsEra_SF" file is the one ClearSharPref empties and
		// deletes.
		sharedPreferences= getSharedPreferences("KingsEra_SF", 0);
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
		ServerURL = sharedPreferences.getString("ServerUrl", "");
	}


	private void initViews() 
	{
		edUseraName = (EditText) findViewById(R.id.useraName);
		edPass = (EditText) findViewById(R.id.Pass);
		edEmail = (EditText) findViewById(R.id.Email);
		edCaptcha = (EditText) findViewById(R.id.Captcha);
		capthaProgressBar = (ProgressBar) findViewById(R.id.capthaProgressBar);
		bmImage=  (ImageView) findViewById(R.id.bmImage);
	}

	
	/**
	 * nextInt(400) gives 0..399, and adding 100 shifts that to 100..499, so max itself is never
	 * returned.
	 */
	public int CreateRandomNumber()
	{
		int min = 100;
		int max = 500;
		int b;
		SecureRandom r = new SecureRandom();
		b= r.nextInt(max-min)+min;
		return b;
	}
	
	
	/**
	 * Click handler that the layout can bind directly, since it takes a View and only delegates.
	 */
	public void refreshCaptcha(View v)
	{
		refreshCap();
	}
	
	/**
	 * Shows the spinner in place of the image and picks a new key. The task then fetches a captcha
	 * image tied to that key, so the key must be assigned before execute.
	 */
	private void refreshCap() 
	{
			capthaProgressBar.setVisibility(View.VISIBLE);
			bmImage.setVisibility(View.GONE);
			int b= CreateRandomNumber();
			// For example, a draw of 237 makes the key the md5 of the text "237".
			key=CryptHandler.md5(String.valueOf(b));
			new SendRequestToGetCaptcha().execute();			
	}
	
	/**
	 * Second step of a fresh signup. It relies on Token, B_value and the device fields already set
	 * by SendRequestTaskSabteName.
	 */
	private void Verification() 
	{
		new SendRequestToken().execute();
	}
	
	/**
	 * Posts to the UI thread so background tasks can call it. It dismisses the progress dialog
	 * only if one was created.
	 */
	private void showConnectionError()
	{
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				if(progressBar!=null)
					progressBar.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder.setMessage("Error in server connection.").setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id) 
					{
						dialog.cancel();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}
	
		 

	/**
	 * Empties the preferences through the editor, then deletes the backing XML under the app data
	 * directory's shared_prefs folder. SendRequestToken writes its new values right after this
	 * through the activity's sharedPreferences object.
	 */
	public void ClearSharPref() 
	{
		String SharePrefPath =getApplicationContext().getFilesDir().getParent()+"/"+"shared_prefs/KingsEra_SF.xml";
		File deletePrefFile = new File(SharePrefPath);
		getSharedPreferences("KingsEra_SF", MODE_PRIVATE).edit().clear().commit();
		deletePrefFile.delete();
		
	}


	
	
	/**
	 * USerStatus picks the path: 1 completes a guest account, 0 runs a fresh signup, and any other
	 * value does nothing.
	 */
	public void doSabteName(View v)
	{
		if(USerStatus==1)
		{
			doCompleteSabtenameUserGuest();
		}
		else if(USerStatus==0)
		{
			sabteName();
		}
	}
	
	/**
	 * Only the email is checked before sending. The username and password go to the server as
	 * typed, even when empty.
	 */
	public void doCompleteSabtenameUserGuest()
	{
		if(isEmailValid(edEmail.getText().toString()))
		{
			// The spinner cannot be cancelled by the user, so the dialog handlers in the task or
			// showConnectionError must dismiss it.
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestCompleteSabtenameUserGuest().execute();
		}
		else
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
			alertDialogBuilder.setTitle("خطا");
			alertDialogBuilder.setMessage("ایمیل وارد شده صحیح نمی باشد ")
					.setCancelable(false)
					.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id) 
						{
							dialog.cancel();
						}
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	
	
	/**
	 * Same validation and spinner as the guest path, but it starts the fresh signup task instead.
	 */
	private void sabteName() 
	{
		if(isEmailValid(edEmail.getText().toString()))
		{
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestTaskSabteName().execute();
		}
		else
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
			alertDialogBuilder.setTitle("خطا");
			alertDialogBuilder.setMessage("ایمیل وارد شده صحیح نمی باشد ")
					.setCancelable(false)
					.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog,int id) 
						{
							dialog.cancel();
						} 
					});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
	
	
	
	/**
	 * Hashes the platform-default-charset bytes of the input with SHA-256 and returns 64 lowercase
	 * hex characters. It returns an empty string if the algorithm is unavailable.
	 */
	public static String getEncryptedSHA(String clearTextPassword) 
	{
	String encryptedPass="";    
		   try 
		   {
		         MessageDigest md = MessageDigest.getInstance("SHA-256");
		         md.update(clearTextPassword.getBytes());              
		         byte[] mb  = md.digest();
		         for (int i = 0; i < mb.length; i++) 
		         {
		             byte temp = mb[i];

		             // Bytes are signed, so 0x80 becomes "ffffff80" and the substring below keeps
		             // "80". A value like 0x05 gives "5", which the loop pads to "05".
		             String s = Integer.toHexString((new Byte(temp)).intValue());

		             while (s.length() < 2) 
		             {
		                 s = "0" + s;
		             }
		             s = s.substring(s.length() - 2);
		             encryptedPass += (s);
		         }
		     } catch (NoSuchAlgorithmException e) {
		     }
		   return encryptedPass;
		}

	
	public static boolean isEmailValid(String email) 
	{
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) 
		{
			isValid = true;
		}
		return isValid;
	}

	
	/**
	 * Click handler that closes the screen without sending anything.
	 */
	public void FinishSabteNameActivity(View v)
	{
		finish();
	}

	
	/**
	 * Walks the view tree from RootView to release drawable callbacks and child views before
	 * requesting garbage collection.
	 */
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();

	}
	/**
	 * Recursive: children are unbound before their parent's views are removed. AdapterView
	 * subclasses throw UnsupportedOperationException from removeAllViews, and that exception is
	 * ignored.
	 */
	private void unbindDrawables(View view) 
	{
		   if (view.getBackground() != null) 
		   {
		      view.getBackground().setCallback(null);
		   }
		   if (view instanceof ViewGroup) 
		   {
		      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
		      {
		         unbindDrawables(((ViewGroup) view).getChildAt(i));
		      }
		      try
		      {
		    	  ((ViewGroup) view).removeAllViews();
		      }catch(UnsupportedOperationException ex)
		      {}
		   }
	}
	
	
	/**
	 * Sends the guest account's chosen username, password and email to complete its signup. It
	 * encrypts the request and decrypts the reply with the stored S_VALUE, and sends the stored
	 * T_VALUE as the token.
	 */
	class SendRequestCompleteSabtenameUserGuest extends AsyncTask<Void, Void, Void> 
	{
		String TAG_NAME="name";
		String TAG_POS="pos";
		String TAG_POP="pop";
		@Override
		protected void onPreExecute() 
		{
		}

		protected void onPostExecute(String result) 
		{
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Connection setup may take 3 s and each read 5 s. Only a connect timeout leads to the
			// retry handling below, while a read timeout falls into the IOException branch.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-server.example/devices_webservice.php?token="+tokenValue);			
			httppost.addHeader("Accept","application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// X-HASH carries the md5 of the device IMEI from DeviceInfoHandler, and the same
			// header is sent by the signup and verification calls.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			
			HttpResponse response =null;
			
			try 
			{
				// user input is quoted as JSON strings so it cannot break the request structure
				String dataEntity = String.format( "{\"jsonrpc\":\"2.0\",\"method\":\"completeSignup\",\"params\":{\"username\":%s,\"password\":%s,\"email\":%s,\"t\":\"%s\"}}",JSONObject.quote(edUseraName.getText().toString()),JSONObject.quote(edPass.getText().toString()),JSONObject.quote(edEmail.getText().toString()),System.currentTimeMillis());
				// "t" carries the current epoch milliseconds, so two requests with identical
				// fields still produce different plaintext.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));		
				response= httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				 if(statusCode==200)
				 {
					 String resStr = EntityUtils.toString(response.getEntity());
					 String result= CryptHandler.AESDecryptEntity(resStr, SValue);
					 // Any value other than "No" is treated as the error text and shown to the
					 // user.
					 String ErrorStr= Error.JsonErrorHandel(result);				
					 if(ErrorStr.equals("No"))
					 {					
						 JSONObject jsonObject=new JSONObject(result);		
				
						 // Both outcomes read their text from result.result.message. Code 0 means
						 // success, and any other code shows that message as an error.
						 if(jsonObject.getJSONObject("result").getInt("code")==0)
						 {
							 msg=jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
							 runOnUiThread(new Runnable() {
			                     public void run() 
			                     {
			                    	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
			         				alertDialogBuilder.setTitle("");
			         				alertDialogBuilder.setMessage(msg)
			         						.setCancelable(false)
			         						.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() 
			         						{
			         							public void onClick(DialogInterface dialog,int id) 
			         							{
			         								// The guest flag is cleared only after the user
			         								// confirms the success dialog, and then the server
			         								// list opens. EnterToGameActivity is closed only if
			         								// its static reference is set.
			         								sharedPreferences.edit().putBoolean("userGuest", false).commit();
			         								dialog.cancel();
			         								progressBar.dismiss();
			         								startActivity(new Intent(SabteNameActivity.this,ServerListActivity.class));
			         								if (EnterToGameActivity.EnterToGameActivityContext != null)
			         									EnterToGameActivity.EnterToGameActivityContext.finish();
			         								finish();
			         							}
			         						});
			         				AlertDialog alertDialog = alertDialogBuilder.create();
			         				alertDialog.show();
			                     }   
			                    });
						 }
						 else
						 {
							 msg=jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
				
								 runOnUiThread(new Runnable() 
								 {
									 public void run() 
									 {
										 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
										 alertDialogBuilder.setTitle("خطا");
										 alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
										 {
											 public void onClick(DialogInterface dialog,int id) 
											 {
												 dialog.cancel();
												 progressBar.dismiss();
											 }
										 });
										 AlertDialog alertDialog = alertDialogBuilder.create();
										 alertDialog.show();
									 }       
			 					});
			 					
						 }
					 }
					 else
					 {
						 runOnUiThread(new Runnable() {
		                     public void run() 
		                     {
					        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
		         						alertDialogBuilder.setTitle("خطا");
		         						alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener() 
		         						{
		         							public void onClick(DialogInterface dialog,int id) {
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
				 else
				 {
					 runOnUiThread(new Runnable() 
					 {
	                     public void run()
	                     {
		        			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener() 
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
			} catch (ClientProtocolException e) {} 
			catch(ConnectTimeoutException ex)
			{
				// Retry logic runs on the UI thread so a new AsyncTask can be started there. The
				// progress dialog stays up across the automatic retries.
				runOnUiThread(new Runnable() 
				 { 
                     public void run() 
                     {
                    	 if(RetrySendRequestCompleteSabtenameCount<2)
                    	 {
                    		 RetrySendRequestCompleteSabtenameCount++;
	                    		 new SendRequestCompleteSabtenameUserGuest().execute();
	                     }
	                    	 else
	                    	 {
	                    		 try
								{			                    	 
							    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
									alertDialogBuilder.setTitle("خطا");
									// After two automatic retries the user is asked. "Yes" re-runs
									// the task without touching the counter, so manual retries are
									// unlimited, and "No" closes the screen.
									alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله",new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int id) 
										{
											
											dialog.cancel();
											new SendRequestCompleteSabtenameUserGuest().execute();
											
	         							}
	         						});
	         						alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() 
	         						{
	         							public void onClick(DialogInterface dialog,int id) 
	         							{
	         								dialog.cancel();
	         								finish();
	         							}
	         						});
	         						AlertDialog alertDialog = alertDialogBuilder.create();
	         						alertDialog.show();
								}catch(Exception ex){}
	                    	 }
                     }   
                    });
			}
			catch (IOException e) 
			{
				// Read timeouts and other I/O failures end in the generic connection error dialog,
				// with no retry.
				showConnectionError();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				showConnectionError();
			}
			return null;
		}

	}
	
	
	/**
	 * First step of a fresh signup: it posts "signup" encrypted with a fixed key. On success it
	 * prepares the Diffie-Hellman value and device details, then starts SendRequestToken.
	 */
	class SendRequestTaskSabteName extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
		}

		protected void onPostExecute(String result) 
		{
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) 
		{
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-server.example//devices_signup_service.php");
			httppost.addHeader("Accept","application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			HttpResponse response=null;
			
			try 
			{
				// user input is quoted as JSON strings so it cannot break the request structure
				String dataEntity = String.format( " {\"jsonrpc\":\"2.0\",\"method\":\"signup\",\"params\":{\"username\":%s,\"password\":%s,\"email\":%s,\"t\":\"%s\"}}",JSONObject.quote(edUseraName.getText().toString()),JSONObject.quote(edPass.getText().toString()),JSONObject.quote(edEmail.getText().toString()),System.currentTimeMillis());
				// The request and its response both use the fixed signup key, because the client
				// has no shared secret yet.
				httppost.setEntity(new StringEntity(CryptHandler.AESEncryptEntity(dataEntity,"YOUR_SIGNUP_AES_KEY")));
				response= httpclient.execute(httppost);	
				String responseStr = EntityUtils.toString(response.getEntity());
				// The body is decrypted before the status code is checked. A failure there is
				// caught by the generic handler and ends in the connection error dialog.
				String decReponseStr = CryptHandler.AESDecryptEntity(responseStr,"YOUR_SIGNUP_AES_KEY");
				int statusCode = response.getStatusLine().getStatusCode();
				if(statusCode==200)
				{
					
					 String ErrorStr = Error.JsonErrorHandel(decReponseStr);
					 
					 if(ErrorStr.equals("No"))
					 {
						 JSONObject jsonObject=new JSONObject(decReponseStr);
						 
						 if(jsonObject.getJSONObject("result").getInt("code")==0)						 
						 {
							 JSONObject jresult = jsonObject.getJSONObject("result").getJSONObject("result");
							 // Without a "key" field, the code-0 branch does nothing further and
							 // no verification call is made.
							 if(jresult.has("key"))
							 {
								// The server key serves as the new SValue and, just below, as
								// Token.
								SValue=jresult.getString("key");
								msg = jresult.getString("message");
								// Diffie-Hellman public value B = g^b mod p
								String g = "2";
								String p="170141183460469231731687303715884105727";
									java.math.BigInteger bigInteger_g = new java.math.BigInteger(g);
									java.math.BigInteger bigInteger_p =	new java.math.BigInteger(p);					
									// The random value has one bit fewer than p, and adding 2
									// keeps the exponent at least 2 and below p.
									dhExponent = new java.math.BigInteger(bigInteger_p.bitLength() - 1, new SecureRandom()).add(java.math.BigInteger.valueOf(2));
									// B = 2^b mod p, sent as a decimal string because the JSON
									// payload carries it as text.
									java.math.BigInteger bigInteger_B = bigInteger_g.modPow(dhExponent, bigInteger_p);
									B_value=	(bigInteger_B.toString());
									// DeviceInfoHandler is constructed with the application
									// context before its static getters are read.
									new DeviceInfoHandler(getApplicationContext());
									imei = DeviceInfoHandler.DeviceIMEI();
									deviceModel= DeviceInfoHandler.DeviceName();
									deviceFactory= DeviceInfoHandler.DeviceCompanyName();
									osType= "Android";
									osVersion= DeviceInfoHandler.DeviceAndroidVersion();				
									screenSize= DeviceInfoHandler.DeviceScreenSize();
									Token=SValue;
									options.add(imei);
									options.add(deviceModel);
									options.add(deviceFactory);
									options.add(osType);
									options.add(osVersion);
									options.add(screenSize);
									// Starts the verification task from this background thread,
									// after every field it reads has been assigned above.
									Verification();
							 }
						 }
						 else
						 {
							 msg =jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
					
							 runOnUiThread(new Runnable() 
							 {
								 public void run() 
								 {
            					
									 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
									 alertDialogBuilder.setTitle("خطا");
									 alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
									 {
										 public void onClick(DialogInterface dialog,int id) 
										 {
											 dialog.cancel();
											 progressBar.dismiss();
											 // On a failed signup code, the dialog both dismisses
											 // the spinner and closes the screen.
											 finish();
										 }
									 });
									 AlertDialog alertDialog = alertDialogBuilder.create();
									 alertDialog.show();
								 }   });	
						 }
					 }
					 else
					 {
						 runOnUiThread(new Runnable() 
						 {
							 public void run() 
							 {
								 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
								 alertDialogBuilder.setTitle("خطا");
								 alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
								 {
									 public void onClick(DialogInterface dialog,int id) 
									 {
										 dialog.cancel();
										 progressBar.dismiss();
									 }
								 });
								 AlertDialog alertDialog = alertDialogBuilder.create();
								 alertDialog.show();
							 }
						 });		
					 }		 
				}
				else
				{
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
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
			catch (ClientProtocolException e) {}  
			catch(ConnectTimeoutException ex)
			{
				// Same retry scheme as the guest path: two automatic re-runs, then a yes/no dialog
				// whose "yes" can be pressed any number of times.
				runOnUiThread(new Runnable() 
				 { 
                     public void run() 
                     {
                    	 if(RetrySendRequestSabtenameCount<2)
                    	 {
                    		 RetrySendRequestSabtenameCount++;
	                    		 new SendRequestTaskSabteName().execute();
	                     }
	                    	 else
	                    	 {
	                    		 try
								{			                    	 
							    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله",new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int id) 
										{
											
											dialog.cancel();
											new SendRequestTaskSabteName().execute();
	         							}
	         						});
	         						alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() 
	         						{
	         							public void onClick(DialogInterface dialog,int id) 
	         							{
	         								dialog.cancel();
	         								finish();
	         							}
	         						});
	         						AlertDialog alertDialog = alertDialogBuilder.create();
	         						alertDialog.show();
								}catch(Exception ex){}
	                    	 }
                     }   
                    });
			}
			catch (IOException e) 
			{
				showConnectionError();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				showConnectionError();
			}
			return null;
		}

	}
	
	
	

	
	/**
	 * Fetches the captcha image for the current key and shows it in place of the spinner. No
	 * timeouts are set on this client, so the library defaults apply.
	 */
	class SendRequestToGetCaptcha extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
		}

		protected void onPostExecute(String result) 
		{

		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			HttpClient httpclient2 = new DefaultHttpClient();
			HttpPost httppost2 = new HttpPost("http://www.game-server.example//mobile_signup.php?action=getCaptcha&key="+key);

			try 
			{
				HttpResponse response2 = httpclient2.execute(httppost2);
				final int statusCode = response2.getStatusLine().getStatusCode();
				if(statusCode == 200)
				{
					InputStream is = response2.getEntity().getContent();
					// BitmapFactory returns null for undecodable data, and the image view is then
					// given a null bitmap.
					final Bitmap CapchaBitmap = BitmapFactory.decodeStream(is);
	
					
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							bmImage.setImageBitmap(CapchaBitmap);	
							bmImage.setVisibility(View.VISIBLE);
							capthaProgressBar.setVisibility(View.GONE);
						}
					});
				}
				else
				{
					// Any status other than 200 shows the status code in a dialog whose button
					// closes the screen.
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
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
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			return null;
		}
	}
	
	
	/**
	 * Second step of a fresh signup. It posts B, the token and the device details, and derives the
	 * shared secret from the server's A. It then replaces all stored preferences with the new
	 * token and secret and opens the PIN screen.
	 */
	class SendRequestToken extends AsyncTask<Void, Void, Void> 
	{

		@Override
		protected void onPreExecute() 
		{
		}

		protected void onPostExecute(String result) 
		{
			}

		@Override
		protected Void doInBackground(Void... params) 
		{
			StringBuffer sb = new StringBuffer();
			String outcome;

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-server.example/devices_webservice.php?token="+Token);
			httppost.addHeader("Accept","application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			HttpResponse response3;
			String AESEncryptedEntity;
			// The device values are inserted between literal quotes without JSON escaping, unlike
			// the user input in the other two tasks.
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}",B_value,Token,imei,deviceFactory,deviceModel,osType,osVersion,screenSize);
			try 
			{
				// The AES key is the md5 of Token, and the reply is decrypted with the same key.
				AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,CryptHandler.md5(Token));
				httppost.setEntity(new StringEntity(AESEncryptedEntity));		
				response3 = httpclient.execute(httppost);			
				int statusCode = response3.getStatusLine().getStatusCode();
				if(statusCode == 200)
				{
					
					final HttpEntity entity = response3.getEntity();
					BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
					// The whole body is read line by line, joined with newlines and trimmed before
					// use.
					while ((outcome = br.readLine()) != null) 
					{
						sb.append(outcome + "\n");
					}
					br.close();							
					String responseStr = sb.toString().trim();							
					
					// A body containing the text "error" is not decrypted or parsed. Nothing is
					// stored, and only the spinner is dismissed.
					if(!(responseStr.contains("error")))
					{
						String result = CryptHandler.AESDecryptEntity(responseStr,CryptHandler.md5(Token));
						JSONObject jsonObject=new JSONObject(result);
						JSONObject jsonArray = jsonObject.getJSONObject("result");
						JSONObject resultKey = jsonArray.getJSONObject("result");	
						// A is the server's Diffie-Hellman public value, read from
						// result.result.key.
						String A_Value=resultKey.getString("key");	
						// shared secret A^b mod p, stored as its SHA-256 hex digest
						java.math.BigInteger bigInteger_A_Value = new java.math.BigInteger(A_Value);
						java.math.BigInteger bigInteger_P_Value = new java.math.BigInteger("170141183460469231731687303715884105727");
						// Shared secret S = A^b mod p. Its SHA-256 hex digest is what later
						// requests use as S_VALUE.
						java.math.BigInteger bigInteger_SValue = bigInteger_A_Value.modPow(dhExponent, bigInteger_P_Value);
						String SHA_SValue = getEncryptedSHA(bigInteger_SValue.toString());

						// Clearing first removes every earlier entry, such as ServerUrl and the
						// guest username. Only S_VALUE, T_VALUE, FirstEnter and userGuest are
						// written back.
						ClearSharPref();
						sharedPreferences.edit().putString("S_VALUE", SHA_SValue).commit();				
						sharedPreferences.edit().putString("T_VALUE", Token).commit();
						sharedPreferences.edit().putBoolean("FirstEnter", true).commit();
						// getEncryptedSHA never returns null, so this branch runs whenever the
						// code reaches it.
						if(SHA_SValue!=null)
						{
							if(progressBar!=null)
							progressBar.dismiss();
							sharedPreferences.edit().putBoolean("userGuest", false).commit();
							Intent i =new Intent(SabteNameActivity.this,PinEnterActivity.class);
							i.putExtra("SourceActivity", "SNA");//SourceActivity SabteNameActivity
							startActivity(i);
							// Unlike the guest-completion path, this call does not check the
							// static EnterToGameActivity reference for null first.
							EnterToGameActivity.EnterToGameActivityContext.finish();
							finish();
						}
					}	
					if(progressBar!=null)
					progressBar.dismiss();
				}
				else
				{	
					runOnUiThread(new Runnable() 
					{
						public void run() 
						{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false).setPositiveButton("بازگشت",new DialogInterface.OnClickListener()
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
							
			}catch (ClientProtocolException e) {}  
			catch(ConnectTimeoutException ex)
			{
				// Retry handling that matches the other tasks, limited by
				// RetrySendRequestTokenCount.
				runOnUiThread(new Runnable() 
				 { 
                     public void run() 
                     {
                    	 if(RetrySendRequestTokenCount<2)
                    	 {
                    		 RetrySendRequestTokenCount++;
	                    		 new SendRequestToken().execute();
	                     }
	                    	 else
	                    	 {
	                    		 try
								{			                    	 
							    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SabteNameActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله",new DialogInterface.OnClickListener() 
									{
										public void onClick(DialogInterface dialog,int id) 
										{
											
											dialog.cancel();
											new SendRequestToken().execute();
	         							}
	         						});
	         						alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() 
	         						{
	         							public void onClick(DialogInterface dialog,int id) 
	         							{
	         								dialog.cancel();
	         								finish();
	         							}
	         						});
	         						AlertDialog alertDialog = alertDialogBuilder.create();
	         						alertDialog.show();
								}catch(Exception ex){}
	                    	 }
                     }   
                    });
			}
			catch (IOException e) 
			{
				showConnectionError();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}	
			return null;
		}
	}
	
}
