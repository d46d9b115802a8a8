/*
 * Runs a two-step device login for the game. A click handler checks the username and password and
 * starts RequestTaskSignIn. That task posts an AES-encrypted JSON-RPC sign-in and, on success,
 * keeps the server's key as Token and picks a private exponent. It then starts SendRequestToken,
 * which sends g^b mod p with the device details, receives the server's public value, and stores
 * the SHA-256 of the shared result in SharedPreferences. The two tasks share state through the
 * activity's fields, so the sign-in must finish before the token request runs on the same
 * instance.
 */
package elvaVex.KingsEraMobile;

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
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

public class VerificationActivity extends BaseActivity
{
	EditText edUseraName , edPass , edToken;
	EditText edCaptcha;
	ImageView bmImage;
	ProgressBar capthaProgressBar;
	ProgressDialog progressBar;
	ArrayList<String> options = new ArrayList<>();
	/**
	 * Filled by the sign-in task from DeviceInfoHandler and then formatted into the verification
	 * request, so they must be set before SendRequestToken runs.
	 */
	String imei,deviceModel,deviceFactory,osType,osVersion,screenSize;
	/**
	 * Private exponent chosen during sign-in; the token task reuses it to raise the server's
	 * value, so it must not change between the two requests.
	 */
	int dhPrivateB;
	/**
	 * B_value is the public value g^b mod p sent as "key"; SValue is the sign-in key, copied into
	 * Token, whose MD5 is the AES key for the verification exchange.
	 */
	String B_value,SValue,Token,key;
	SharedPreferences sharedPreferences;
	/**
	 * Written on the background thread and read later by the dialog Runnable posted to the UI
	 * thread.
	 */
	String msg = "";
	DeviceInfoHandler deviceInfoHandler;
	
	/**
	 * Automatic retry counters for connect timeouts; nothing shown resets them, so after two
	 * automatic retries every later timeout goes straight to the retry dialog.
	 */
	int RetrySendRequestTaskSignInCount = 0;
	int RetrySendRequestTokenCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_verification);
		edUseraName 	= (EditText)findViewById(R.id.useraName);
		edPass 			= (EditText)findViewById(R.id.Pass);
	}
	
	/**
	 * Takes a View, the shape Android uses for click handlers bound from a layout. Empty fields
	 * get a blocking alert; otherwise a spinner is shown and stays up until a later error dialog
	 * or the success path dismisses it.
	 */
	public void doِEnterToGame(View view)
	{
		try
		{
			if(edPass.getText().length()==0 || edUseraName.getText().length()==0)
			{
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder.setMessage("نام کاربری و رمز عبور باید به طور صحیح وارد شود ").setCancelable(false)
				.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						dialog.cancel();
					}
				});
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show(); 
			}
			else
			{
				progressBar = new ProgressDialog(this);
				progressBar.setCancelable(false);
				progressBar.setMessage("ارتباط با سرور ...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.setProgress(0);
				progressBar.setMax(100);
				progressBar.show();
				// The network work runs off the UI thread; every dialog it raises is posted back
				// with runOnUiThread.
				new RequestTaskSignIn().execute();
			}
		}catch(Exception e){}
	}
	/**
	 * Posts the sign-in request and, on a result code of 0 with a key, computes this side's public
	 * value and chains into SendRequestToken through Verification.
	 */
	class RequestTaskSignIn extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute() {}
		protected void onPostExecute(String response) {}
		@Override
		protected Void doInBackground(Void... params)
		{
			// A new client is built on each run and shut down in the finally block, so each retry
			// opens fresh connections.
			HttpClient  httpclient = new DefaultHttpClient();
			//Client & Server Connection TimeOut
			HttpParams httpParameters  = httpclient.getParams();
			// A slow connect throws ConnectTimeoutException and leads to the retry path below; a
			// slow read after connecting throws a socket timeout, an IOException, and leads to
			// showServerError instead.
			HttpConnectionParams.setConnectionTimeout(httpParameters , 3000);//3Seconds
			HttpConnectionParams.setSoTimeout(httpParameters ,5000); //5Seconds
			HttpConnectionParams.setTcpNoDelay(httpParameters , true);
			HttpPost httppost = new HttpPost("http://www.game-server.example//devices_signup_service.php");
			httppost.addHeader("Accept" , "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset" , "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection" , "keep-alive");
			httppost.addHeader("Keep-Alive" , "300");
			httppost.addHeader("Platform" , "Android");
			// Both requests carry the MD5 of the device IMEI in this header.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			HttpResponse response; 
			try
			{
				try 
				{
					// JSONObject.quote adds the surrounding quotes and escapes, which is why the
					// username and password placeholders have no quotes of their own; for example
					// ab"c becomes "ab\"c". The timestamp is quoted by the format.
					String dataEntity = String.format ( " {\"jsonrpc\":\"2.0\",\"method\":\"signin\",\"params\":{\"username\":%s,\"password\":%s,\"t\":\"%s\"}}" ,JSONObject.quote(edUseraName.getText().toString()),JSONObject.quote(edPass.getText().toString()),System.currentTimeMillis());
					String Enc = CryptHandler.AESEncryptEntity(dataEntity, "ENTITY_AES_KEY_PLACEHOLDER");
					httppost.setEntity(new StringEntity(Enc,"UTF-8"));
					response = httpclient.execute(httppost);
					String responseStr = EntityUtils.toString(response.getEntity());
					// The body is decrypted with the same fixed key used for the request, before
					// the status code is checked.
					String decReponseStr = CryptHandler.AESDecryptEntity(responseStr, "ENTITY_AES_KEY_PLACEHOLDER");
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK)
					{
						// Error.JsonErrorHandel yields "No" when the reply carries no error; any
						// other string is shown to the user as the message.
						String ErrorStr = Error.JsonErrorHandel(decReponseStr);
						if(ErrorStr.equals("No"))
						{
							JSONObject jsonObject = new JSONObject (decReponseStr);
							// A code of 0 means success. Any other code shows
							// result.result.message, and pressing the button also closes this
							// activity.
							if (jsonObject.getJSONObject("result").getInt("code") == 0)
							{
							
								JSONObject jresult = jsonObject.getJSONObject("result").getJSONObject("result");
								
								if(jresult.has("key"))	
								{
									SValue = jresult.getString("key");
									msg		= jresult.getString("message");									
									
									// The generator and modulus must match the literal modulus
									// used again in SendRequestToken, or the two sides derive
									// different secrets.
									final String dhGenerator = "2";
									final String dhPrime = "170141183460469231731687303715884105727";
									dhPrivateB = CreateRandomNumber();
									BigInteger bigInteger_g = new BigInteger(dhGenerator);
									BigInteger bigInteger_p = new BigInteger(dhPrime);
									// B = 2^b mod p with b from CreateRandomNumber; the server
									// combines it with its own exponent, just as the token task
									// later raises the server's value to b.
									BigInteger bigInteger_B = (bigInteger_g.pow(dhPrivateB)).mod(bigInteger_p);
									B_value 		= bigInteger_B.toString();		
									imei 			= DeviceInfoHandler.DeviceIMEI();
									deviceModel 	= DeviceInfoHandler.DeviceName();
									deviceFactory 	= DeviceInfoHandler.DeviceCompanyName();
									osType 			= "Android";
									osVersion 		= DeviceInfoHandler.DeviceAndroidVersion();
									screenSize 		= DeviceInfoHandler.DeviceScreenSize();
									// The sign-in key becomes the token that names this session in
									// the verification URL and body.
									Token 			= SValue;
									options.add(imei);
									options.add(deviceModel);
									options.add(deviceFactory);
									options.add(osType);
									options.add(osVersion);
									options.add(screenSize);
									Verification();
								}
							}
							else
							{
								msg  = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
								// AlertDialog must be built on the main thread, so it is posted
								// there from the worker.
								runOnUiThread(new Runnable() {
									public void run()
									{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
										alertDialogBuilder.setTitle("خطا");
										alertDialogBuilder.setMessage(msg).setCancelable(false)
										.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id){
												dialog.cancel();
												progressBar.dismiss();
												VerificationActivity.this.finish();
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
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage(ErrorStr).setCancelable(false)
									.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id){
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
						// A non-200 status shows the code in the message and closes the activity
						// when acknowledged.
						runOnUiThread(new Runnable() {
							public void run()
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false)
								.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id){
										dialog.cancel();
										VerificationActivity.this.finish();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}
				}
				catch (ClientProtocolException e) {showServerError();} 
			}catch(ConnectTimeoutException e)
			{
				VerificationActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// Up to two automatic resubmissions; after that, the user chooses between
						// retrying by hand and closing the activity.
						if(RetrySendRequestTaskSignInCount <2){
							RetrySendRequestTaskSignInCount++;
							new RequestTaskSignIn().execute();
						}
						else{
							try
							{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false)
							.setPositiveButton("بله", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel();
									new RequestTaskSignIn().execute();
								}
							});
							alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel();
									VerificationActivity.this.finish();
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
			catch (IOException e) {showServerError();}
			catch (Exception e) {e.printStackTrace();}
			finally {httpclient.getConnectionManager().shutdown();}
			return null;
		}
	}
	/**
	 * nextInt(400) gives 0..399, so the result is 100..499; 500 itself is never returned.
	 */
	public int CreateRandomNumber()
	{
		int min= 100 , max = 500;
		SecureRandom r = new SecureRandom();
		int i1 = r.nextInt(max-min) +min;
		return i1;
	}
	/**
	 * Starts the second request; it relies on Token, B_value, dhPrivateB and the device fields set
	 * just before.
	 */
	private void Verification() 
	{
		new SendRequestToken().execute();
	}
	/**
	 * Sends this side's public value with device details, derives the shared secret from the
	 * server's reply, saves it, and moves to the server list.
	 */
	class SendRequestToken extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute() {}
		protected void onPostExecute(String response) {}
		@Override
		protected Void doInBackground(Void... params)
		{ 
			StringBuffer sb = new StringBuffer();
			HttpClient  httpclient = new DefaultHttpClient();
			// The token goes in both the query string and the encrypted body. No timeouts are set
			// on this client, so it uses the library defaults.
			HttpPost httppost = new HttpPost("http://www.game-server.example/devices_webservice.php?token="+Token);
			httppost.addHeader("Accept" , "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset" , "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection" , "keep-alive");
			httppost.addHeader("Keep-Alive" , "300");
			httppost.addHeader("Platform" , "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// The "key" field carries B_value, the value computed during sign-in.
			String dataEntity = String.format ( 
					"{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}",B_value,Token,imei,deviceFactory,deviceModel,osType,osVersion,screenSize);
			try
			{
				try 
				{
					// The AES key is the MD5 of Token, so a server holding the same token can
					// derive it.
					String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, CryptHandler.md5(Token));
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					HttpResponse response = httpclient.execute(httppost);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK)
					{
						HttpEntity entity = response.getEntity();
						BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
						String in;
						// Lines are rejoined with newlines, and the trim below removes the final
						// one before decryption.
						while( (in = br.readLine()) != null ){sb.append(in + "\n");} 
						br.close();
						String responseStr = sb.toString().trim();
						// A body containing "error" is treated as a plain-text failure before any
						// decryption is tried.
						if(responseStr.contains("error")){showServerError();return null;}
						String result  		= CryptHandler.AESDecryptEntity(responseStr, CryptHandler.md5(Token));
						
						String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No"))
						{
							JSONObject jsonObject 	= new JSONObject (result);
							JSONObject jsonArray 	= jsonObject.getJSONObject("result");
							JSONObject resultKey 	= jsonArray.getJSONObject("result");
							String A_Value 			= resultKey.getString("key");
							BigInteger bigInteger_A_Value 	= new BigInteger(A_Value);
							BigInteger bigInteger_P_Value 	= new BigInteger("170141183460469231731687303715884105727");
							// The shared secret is A^b mod p using the b chosen at sign-in; its
							// SHA-256 hex string, not the raw number, is what gets stored.
							String SHA_SValue  = getEncryptedSHA(((bigInteger_A_Value.pow(dhPrivateB)).mod(bigInteger_P_Value)).toString());
							sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
							// Each commit writes to disk synchronously. The secret, token and
							// FirstEnter flag are saved before the check below.
							sharedPreferences.edit().putString("S_VALUE", SHA_SValue).commit();
							sharedPreferences.edit().putString("T_VALUE", Token).commit();
							sharedPreferences.edit().putBoolean("FirstEnter", true).commit();
							// getEncryptedSHA returns a string on both of its paths, so this
							// branch runs once parsing reaches here.
							if(SHA_SValue != null)
							{
								if(progressBar!=null)progressBar.dismiss();
								sharedPreferences.edit().putBoolean("userGuest", false).commit();
								Intent i = new Intent(VerificationActivity.this,ServerListActivity.class);
								// Closes the earlier entry screen through its static reference
								// before opening the server list, then closes this one.
								EnterToGameActivity.EnterToGameActivityContext.finish();
								startActivity(i);
								VerificationActivity.this.finish();
							}	
						}
						else
						{
							VerificationActivity.this.runOnUiThread(new Runnable() {
								public void run()
								{
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage(ErrorStr).setCancelable(false)
									.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id){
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
						VerificationActivity.this.runOnUiThread(new Runnable() {
							public void run()
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِError in server connection. "+statusCode).setCancelable(false)
								.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id){
										dialog.cancel();
										VerificationActivity.this.finish();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}
				} catch (ClientProtocolException e) {}
			}catch(ConnectTimeoutException e)
			{
				VerificationActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// Same retry scheme as the sign-in task, with its own counter.
						if(RetrySendRequestTokenCount <2){
							RetrySendRequestTokenCount++;
							new SendRequestToken().execute();
						}
						else{
							try
							{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false)
							.setPositiveButton("بله", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel();
									new SendRequestToken().execute();
								}
							});
							alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id){
									dialog.cancel();
									VerificationActivity.this.finish();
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
			catch (IOException e) {showServerError();}
			catch (Exception e) {e.printStackTrace();	 }
			finally {httpclient.getConnectionManager().shutdown();}
			return null;
		}
	}
	/**
	 * Hashes the UTF text bytes with SHA-256 and returns 64 lowercase hex characters, or an empty
	 * string if the algorithm is unavailable.
	 */
	public static String getEncryptedSHA(String clearTextPassword) {
	    String encryptedPassword;
	    try {
	        MessageDigest md = MessageDigest.getInstance("SHA-256");
	        md.update(clearTextPassword.getBytes());
	        encryptedPassword = "";
	        byte byteData[] = md.digest();
	       
	        for (int i = 0; i < byteData.length; i++) {

	            byte tmpByte = byteData[i];
	            // A byte is sign-extended to an int here: 0x9c gives "ffffff9c" and is cut to its
	            // last two characters, "9c"; 0x0a gives "a", which is padded to "0a".
	            String hex = Integer.toHexString(new Byte(tmpByte));
	            while(hex.length()<2)
	            	hex = "0" + hex;
	            
	            hex = hex.substring(hex.length()-2);
	            encryptedPassword = encryptedPassword + hex;
	        }
	    } catch (NoSuchAlgorithmException e) {
	        encryptedPassword = "";
	    }
	    return encryptedPassword;
	}

	/**
	 * Used for protocol and I/O failures. It dismisses the spinner and leaves the user on this
	 * screen to try again.
	 */
	private void showServerError()
	{
		runOnUiThread(new Runnable() {
			public void run()
			{
				if(progressBar!=null)progressBar.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(VerificationActivity.this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder.setMessage("Error in server connection.").setCancelable(false)
				.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id){
						dialog.cancel();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}

	/**
	 * A click handler in the View-parameter form, closing the activity without any network step.
	 */
	public void FinishLoginActivity(View view)
	{
		finish();
	}
	/**
	 * The empty override makes the back key do nothing, so this screen closes only through the
	 * finish calls above.
	 */
	@Override
	public void onBackPressed() {}
}
