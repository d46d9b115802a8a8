/*
 * Shows the entry screen, plays a looping background video on larger screens, and signs the device
 * up as a guest through two encrypted JSON-RPC POST requests. EnterAsGuest shows a blocking
 * progress dialog and runs SendRequestTaskSabteNamAsGuest, which posts a timestamp encrypted with
 * a fixed key. On success that task stores the returned key as Token, draws the private exponent
 * b, computes B_value = 2^b mod p and gathers device details. It then calls Verification, which
 * runs SendRequestToken to post B_value, the token and the device details, raise the server's
 * returned value to b mod p, save a SHA-256 hex of that value with guest flags in KingsEra_SF, and
 * open ServerListActivity. Connection timeouts are retried twice automatically and then offered in
 * a dialog; other failures show a toast or an alert.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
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

// Page to see when program run first
public class EnterToGameActivity extends BaseActivity {

	//variables
    public static Activity EnterToGameActivityContext;
    /**
     * Key returned by the guest signup. It is sent in the verification URL and body, and its MD5
     * is the AES key for the verification request and reply.
     */
    String Token;
    ProgressDialog progressDialog;
    /**
     * Written on the signup task's background thread and read later by the UI-thread alert shown
     * for a non-zero result code.
     */
    String msg = "";
    /**
     * Counts automatic retries after verification connection timeouts. Once it reaches 2, timeouts
     * open a retry dialog instead. The dialog's retry button does not increment it, so every later
     * timeout goes straight back to the dialog.
     */
    int RetrySendRequestTokenCount=0;
    /**
     * Same retry counter as above, for the guest signup request.
     */
    int RetrySendRequestSabteNameAsGuestCount=0;
    String USerName="";
    /**
     * Raw key from the signup reply, copied into Token.
     */
    String SValue;
    /**
     * Private exponent from CreateRandomNumber. It is set during signup and reused by the
     * verification task, so it must be set before SendRequestToken runs.
     */
    int b;
    /**
     * Decimal string of 2^b mod p, sent as the key parameter of the verification request.
     */
    String B_value;
    /**
     * These device details are filled during signup and formatted into the verification request
     * body.
     */
    String deviceFactory;
    String imei;
    String deviceModel;
    String osType;
    String osVersion;
    String screenSize;
    /**
     * Receives the six device details in a fixed order each time a signup succeeds.
     */
    ArrayList<String> options=new ArrayList<String>();
    /**
     * Handle on the KingsEra_SF preferences. It is fetched again after ClearSharPref wipes the
     * file.
     */
    SharedPreferences sharedPreferences;
    
	//views
	TextView tvTitle;
    TextView txtWarn1;
    TextView txtWarn2;
    
    //view videos
    VideoView videoView;

    //when called onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_enter_to_game);
		sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		// Static reference to the most recently created instance, reassigned on every onCreate.
		EnterToGameActivityContext=EnterToGameActivity.this;
		// Runs after setContentView because initViews looks views up in the inflated layout.
		initViews();
	}

	//prepare views
    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        txtWarn1 = (TextView) findViewById(R.id.txtWarn1);
        txtWarn2 = (TextView) findViewById(R.id.txtWarn2);
        txtWarn1.setTypeface(getKoodakTypeface());
        txtWarn1.setTextColor(Color.parseColor("#f3d5cb"));
        txtWarn2.setTypeface(getKoodakTypeface());
        txtWarn2.setTextColor(Color.parseColor("#f3d5cb"));     
        videoView = (VideoView) findViewById(R.id.videoView1);
        // The handler's screen value decides between the video and the static image.
        DeviceInfoHandler deviceInfoHandler=new DeviceInfoHandler(EnterToGameActivity.this);
        // Video plays by default. Because of the contains check, a stored CanPlayVideo value, when
        // present, always decides, and the false default below is not what is read.
        boolean CanPlayVideo=true;
        //check if user really want to play video
        if(sharedPreferences.contains("CanPlayVideo")){
        	CanPlayVideo=sharedPreferences.getBoolean("CanPlayVideo", false);
        }
        //if screen size is from hd size then play video
        if(Integer.valueOf(deviceInfoHandler.DeviceScreenWithSize()) > 480 && CanPlayVideo){
        	//get window measure
			DisplayMetrics dm = new DisplayMetrics();
	        // Reads the full display size in pixels so the video view is stretched to at least the
	        // screen size.
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int height = dm.heightPixels;
	        int width = dm.widthPixels;
	        //put measure to video
	        videoView.setMinimumWidth(width);
	        videoView.setMinimumHeight(height);
	        // The video source is an android.resource URI under this app's package name.
	        videoView.setVideoPath("android.resource://" + getPackageName() + "/2131034113");
	        videoView.requestFocus();
	        videoView.start();
	        //when finished, play again
	        videoView.setOnCompletionListener(new  MediaPlayer.OnCompletionListener(){
	             // Restarting on each completion makes the video loop without end.
	             @Override
	             public void onCompletion(MediaPlayer arg0) {
	            	 videoView.start();
	             }

	        });
        }
        else
        {
        	// Used when the screen value is 480 or less or the video is turned off: a static
        	// background is shown and both warning texts become visible.
        	videoView.setBackgroundResource(R.drawable.start_page);
        	txtWarn1.setVisibility(View.VISIBLE);
        	txtWarn2.setVisibility(View.VISIBLE);
        }
    }
	
    //play again video when resume
  	@Override
  	protected void onResume() {
  		// Resumes playback each time the activity returns to the foreground, including the first
  		// time after onCreate.
  		videoView.start();
  		super.onResume();
  	}
      
    //cleared all before exiting or back
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Breaks drawable callbacks and empties view groups from the root layout down, so views
		// can be released after destruction; a collection is then requested.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}
    
	//function to join as a guest
	public void EnterAsGuest(View view) {
		// The dialog is not cancelable, so the user stays on this screen until a request path
		// dismisses it: showRequestFailed, the code-error alert button, or verification success.
		progressDialog = new ProgressDialog(EnterToGameActivity.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("ارتباط با سرور ...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.show();
		// Only starts the signup. Verification runs later, and only from the signup's success
		// branch.
		new SendRequestTaskSabteNamAsGuest().execute();
	}

	//function to send request to get token
	private void Verification() {
		// Called from the signup task's background thread after Token, b, B_value and the device
		// details have been set.
		new SendRequestToken().execute();
		
	}

	//tell the user the request failed and release the progress dialog
	private void showRequestFailed(final String message) {
		// Task bodies call this from a background thread, so the dismiss and the toast are posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressDialog!=null)
					progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	//function to clear Sharedpreference from memory
	public void ClearSharPref() // clear sharedPref
	{
		// Builds the preferences XML path from the parent of the files directory plus
		// shared_prefs/KingsEra_SF.xml.
		String filePath = getApplicationContext().getFilesDir().getParent()+ "/" + "shared_prefs/KingsEra_SF.xml";
		File deletePrefFile = new File(filePath);
		// Clears through the editor and commits first, so the cached in-memory values are dropped
		// too. Deleting the file alone would leave the loaded preferences object returning old
		// values.
		getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE).edit().clear().commit();
		deletePrefFile.delete();
	}

	//Send request to go verification page
	public void goVerificationActivity(View v) {
		DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler(
				getApplicationContext());
		// Network is checked before opening the verification screen. Without a connection a toast
		// is shown and the screen stays.
		if (deviceInfoHandler.isNetworkAvailable()) {
			startActivity(new Intent(EnterToGameActivity.this,
					VerificationActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else {
	           Toast.makeText(
						getApplicationContext(),
						"دستگاه شما به اینترنت متصل نیست لطفا اتصالات را چک نمایید",
						Toast.LENGTH_LONG).show();
		}
	}
	
	//Send request for go to sabte nam page
	public void goSabtenameActivity(View v) {
		// Opens the registration screen without a network check.
		startActivity(new Intent(EnterToGameActivity.this,
				SabteNameActivity.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
	
	//send request for exit page
	public void dofinish(View v) {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		finish();

	}
	
	//clear views from memory
	private void unbindDrawables(View view) {
		// Detaching the background's callback stops the drawable from holding a reference back to
		// its view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Children are unbound recursively before their parent group is emptied.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews;
			// catching it lets the walk over the rest of the tree continue.
			try{
				((ViewGroup) view).removeAllViews();
			}
			catch(UnsupportedOperationException ex){
			}
		}

	}
    
    //send post request to server to enter as a guest
    class SendRequestTaskSabteNamAsGuest extends AsyncTask<Void, Void, Void>
    {
        
        @Override
        protected void onPreExecute()  {
        }
        @SuppressWarnings({ "deprecation", "unused" })
		protected void onPostExecute(String Response) {
        }
            
        @SuppressLint("DefaultLocale")
        protected Void doInBackground(Void... param) {
            
            String url_select = "http://www.game-server.example//devices_signup_service.php";
            
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams httpParameters = httpclient.getParams();
                // A connect attempt longer than 3000 ms throws ConnectTimeoutException, which goes
                // to the retry branch. Silence on the socket longer than 5000 ms throws a socket
                // timeout, which falls to the IOException toast.
                HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setTcpNoDelay(httpParameters, true);
                HttpPost httppost = new HttpPost(url_select);
                String dataEntity;
                String aesEncryptedEntity="";
                String responseString = ""; 
                String decReponseStr="";
                
                httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
                httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
                httppost.addHeader("Connection", "keep-alive");
                httppost.addHeader("Keep-Alive", "300");
                httppost.addHeader("Platform", "Android");
                // Every request carries an MD5 of the device IMEI from DeviceInfoHandler.
                httppost.addHeader("X-HASH",CryptHandler.md5( DeviceInfoHandler.DeviceIMEI()));
                
            try {
                
                try {
                	HttpResponse response;
                	String ErrorStr="";
                	
                    // JSON-RPC 2.0 call signupAsGuest, whose only parameter t is the current epoch
                    // time in milliseconds, formatted as a string.
                    dataEntity = String.format(" {\"jsonrpc\":\"2.0\",\"method\":\"signupAsGuest\",\"params\":{\"t\":\"%s\"}}"
                    		+"",
                            System.currentTimeMillis()+""
                            );

// Encrypt
                    aesEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, "AES_KEY_PLACEHOLDER");
                    // The whole JSON body is replaced by its AES-encrypted form under the fixed
                    // key.
                    httppost.setEntity(new StringEntity(aesEncryptedEntity));

// Send Post Request to the server
                    response = httpclient.execute(httppost);
                    // The body is read in full and decrypted with the same fixed key before the
                    // status code is checked, so decryption runs for every status.
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                    decReponseStr = CryptHandler.AESDecryptEntity(responseString, "AES_KEY_PLACEHOLDER");
                    
                    final int statusCode = response.getStatusLine().getStatusCode();
                    if (statusCode == HttpStatus.SC_OK) {
						// The signup continues only when the handler returns exactly "No". Any
						// other string becomes the alert text, and dismissing that alert closes
						// the activity.
						ErrorStr=Error.JsonErrorHandel(decReponseStr);
						if(ErrorStr.equals("No")){
							JSONObject jsonObject=new JSONObject(decReponseStr);
							// Result code 0 means success. Any other code reads the message from
							// result.result.message and shows it in an alert.
							if(jsonObject.getJSONObject("result").getInt("code")==0){
								JSONObject jresult=jsonObject.getJSONObject("result").getJSONObject("result");
								
								// Nothing further happens unless the inner result carries a key.
								if(jresult.has("key")){
									SValue=jresult.getString("key");
									USerName=jresult.getString("username");
									msg=jresult.getString("message");
									//option for enter to game
									String g="2";
									String p="170141183460469231731687303715884105727";
				
									// Private exponent b from CreateRandomNumber, in the range 100
									// to 499.
									b=CreateRandomNumber();
									BigInteger bigInteger_g=new BigInteger(g);
									BigInteger bigInteger_p=new BigInteger(p);
									// Computes B = g^b mod p with g = 2. For b = 100 this is 2^100
									// reduced modulo p. The result is sent as B_value, while b
									// stays on the device.
									BigInteger bigInteger_B=bigInteger_g.pow(b).mod(bigInteger_p);
				
									B_value=bigInteger_B.toString();
									// Device details are gathered here on the background thread
									// and read back when the verification body is formatted.
									imei= DeviceInfoHandler.DeviceIMEI();
									deviceModel= DeviceInfoHandler.DeviceName();
									deviceFactory= DeviceInfoHandler.DeviceCompanyName();
									osType="Android";
									osVersion= DeviceInfoHandler.DeviceAndroidVersion();
									screenSize= DeviceInfoHandler.DeviceScreenSize();
				
				
									// The signup key becomes Token, which the verification task
									// uses in its URL and as the source of its AES key.
									Token=SValue;
				
									// Order in this list is IMEI, model, factory, OS type, OS
									// version, screen size.
									options.add(imei);
									options.add(deviceModel);
									options.add(deviceFactory);
									options.add(osType);
									options.add(osVersion);
									options.add(screenSize);
				
									// Starts the verification task from this background thread. It
									// depends on every field assigned above.
									Verification();
								}
							}
							else
							{
								// For a non-zero code, the alert button only closes the dialogs.
								// The activity stays open, so the user can press the guest button
								// again.
								msg=jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
								runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
			                            alertDialogBuilder.setTitle("خطا");
			                            alertDialogBuilder
			                            	    .setMessage(msg)
			                                    .setCancelable(false)
			                                    .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
			                                        public void onClick(DialogInterface dialog, int id) {
			                                            dialog.cancel();
			                                            if (progressDialog!=null)
			                                                progressDialog.dismiss(); 
			                                              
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
							// ErrorStr is reassigned earlier, so it cannot be captured by the
							// anonymous Runnable; this final copy is captured instead.
							final String Str=ErrorStr;
							runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
		                            alertDialogBuilder.setTitle("خطا");
		                            alertDialogBuilder
		                            	    .setMessage(Str)
		                                    .setCancelable(false)
		                                    .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
		                                        public void onClick(DialogInterface dialog, int id) {
		                                            dialog.cancel();
		                                            // This path ends the activity when the alert is
		                                            // dismissed.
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
                        // Any HTTP status other than 200 shows the code in an alert that closes
                        // the activity.
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
                           		 	alertDialogBuilder.setTitle("خطا");
                                    alertDialogBuilder
                                            .setMessage("ِError in server connection. "+statusCode)
                                            .setCancelable(false)
                                            .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                    // A protocol failure only shows a toast and dismisses the progress dialog.
                    showRequestFailed("ارتباط با سرور در حال حاضر امکان پذیر نیست.");
                } 
            }
            catch (ConnectTimeoutException ex){
                // ConnectTimeoutException is a subclass of IOException, so this catch must come
                // before the IOException catch below or it would never run.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            
                            // Trace: the first timeout sees 0, sets 1 and retries; the second sees
                            // 1, sets 2 and retries; the third sees 2 and shows the dialog. Yes
                            // retries without changing the counter, and No finishes the activity.
                            if(RetrySendRequestSabteNameAsGuestCount<2)
                            {
                                RetrySendRequestSabteNameAsGuestCount=RetrySendRequestSabteNameAsGuestCount+1;
                                // The retry task is started from inside the UI-thread Runnable.
                                new SendRequestTaskSabteNamAsGuest().execute();
                            }
                            else
                            {
                            	// Any exception from building or showing the dialog is swallowed,
                            	// and nothing is shown.
                            	try{
	                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
	                       		 	alertDialogBuilder.setTitle("خطا");
	                                alertDialogBuilder
	                                        .setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست."+"آیا دوباره امتحان می کنید؟")
	                                        .setCancelable(false)
	                                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
	                                            public void onClick(DialogInterface dialog, int id) {
	                                                dialog.cancel();
	                                                new SendRequestTaskSabteNamAsGuest().execute();
	                                            }
	                                        });
	                                alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												finish();
											}
										});
	                                AlertDialog alertDialog = alertDialogBuilder.create();
	                                alertDialog.show();
                                }
                            	catch(Exception e1){
                            		
                            	}
                            }

                        }
                    });
                
            }
            catch (IOException e) {
                // Other I/O failures, including read timeouts, end with a toast and a dismissed
                // progress dialog.
                showRequestFailed("ارتباط با سرور در حال حاضر امکان پذیر نیست.");
            }
            catch (Exception e) {
                // Remaining exceptions, such as a JSONException from parsing the reply, are only
                // printed to the log.
                e.printStackTrace();
            }
            finally {
                // A new client is created for each request and shut down here on every path,
                // including after an exception.
                httpclient.getConnectionManager().shutdown();
            }
            
         return null;
                    
         }
    }
    
    //send request to get token
    class SendRequestToken extends AsyncTask<Void, Void, Void>
    {
        
        @Override
        protected void onPreExecute()  {
        }
        @SuppressWarnings("deprecation")
		protected void onPostExecute(String Response) { 
        }
            
        protected Void doInBackground(Void... param) {
			// Collects the raw reply body line by line.
			StringBuffer sb=new StringBuffer();
            
            // The token travels in the query string as well as inside the encrypted body.
            String url_select = "http://www.game-server.example/devices_webservice.php?token="+Token;
            
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams httpParameters = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                HttpConnectionParams.setTcpNoDelay(httpParameters, true);
                HttpPost httppost = new HttpPost(url_select);

                String dataEntity;
                String aesEncryptedEntity="";
                String md5token="";
                
                httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
                httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
                httppost.addHeader("Connection", "keep-alive");
                httppost.addHeader("Keep-Alive", "300");
                httppost.addHeader("Platform", "Android");
                httppost.addHeader("X-HASH",CryptHandler.md5( DeviceInfoHandler.DeviceIMEI()));

// JSON-RPC call verification: key is B_value, token is Token, and options holds the six device
// details. In this body deviceFactory comes before deviceModel, which is the reverse of their
// order in the options list.
dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"verification\",\"params\":{\"key\":\"%s\",\"token\":\"%s\",\"options\":"
		+ "{\"IMEI\":\"%s\",\"deviceFactory\":\"%s\",\"deviceModel\":\"%s\",\"osType\":\"%s\",\"osVersion\":\"%s\",\"screenSize\":\"%s\"}}}"
		+"",
        B_value,
        Token,
        imei,
        deviceFactory,
        deviceModel,
        osType,
        osVersion,
        screenSize
        );

            try {
                
                try {
                	// The MD5 of the token is the AES key for both this request and its reply, so
                	// both sides must derive it from the same Token.
                	md5token=CryptHandler.md5(Token);
                	HttpResponse response;
                	// Encrypt
	                aesEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, md5token);
	                
// Send Post Request to the server
	                httppost.setEntity(new StringEntity(aesEncryptedEntity));
	                response = httpclient.execute(httppost);
	                final int statusCode = response.getStatusLine().getStatusCode();
	                if (statusCode == HttpStatus.SC_OK) {
	                	HttpEntity entity = response.getEntity();
						// Lines are joined with "\n" and trimmed afterwards, so line breaks inside
						// the body are kept but leading and trailing whitespace is removed.
						BufferedReader br=new BufferedReader(new InputStreamReader(entity.getContent()));
						try {
							String in;
							while((in=br.readLine())!= null){
								sb.append(in+"\n");
							}
						} finally {
							br.close();
						}
	                	String responseStr=sb.toString().trim();
	                	// A raw body containing the text "error" anywhere is treated as a failure
	                	// and never decrypted.
	                	if(!responseStr.contains("error")){
	                		// Decrypts with a fresh MD5 of Token, which gives the same key used to
	                		// encrypt the request.
	                		String result=CryptHandler.AESDecryptEntity(responseStr, CryptHandler.md5(Token));
	                		JSONObject jsonObject=new JSONObject(result);
	                		JSONObject jsonArray=jsonObject.getJSONObject("result");
	                		JSONObject resultKey=jsonArray.getJSONObject("result");
							// The server's public value A arrives as a decimal string under
							// result.result.key.
							String A_Value=resultKey.getString("key");
							
							BigInteger bigInteger_A_Value=new BigInteger(A_Value);
							BigInteger bigInteger_P_Value=new BigInteger("170141183460469231731687303715884105727");
							// Computes S = A^b mod p. If A is 2^a mod p, then S equals 2^(ab) mod
							// p, the same value that B_value^a mod p gives to whoever holds a.
							BigInteger S_Value=(bigInteger_A_Value.pow(b)).mod(bigInteger_P_Value);
							
								// Only a 64-character hex SHA-256 of S is stored; S itself is not
								// kept.
								String SHA_SValue= getEncryptedSHA(S_Value.toString());
								// Wiping the preferences also removes any stored CanPlayVideo
								// choice. The handle is then fetched again so the writes below go
								// to a fresh file.
								ClearSharPref();
								sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE); // lets us use local storage
								// Each value is committed with its own synchronous write.
								sharedPreferences.edit().putString("S_VALUE", SHA_SValue).commit(); // save the shared secret hash
								sharedPreferences.edit().putString("T_VALUE", Token).commit(); // save our token when user in guest
								sharedPreferences.edit().putBoolean("FirstEnter", true).commit(); // save true when user first enter
								sharedPreferences.edit().putBoolean("userGuest", true).commit(); // save true when user first enter as guest
								sharedPreferences.edit().putString("userGuestUserName", USerName).commit(); // save the guest user name
								if (SHA_SValue!=null)
	                        {
									if (progressDialog!=null)
		                                progressDialog.dismiss(); //Dismiss the progress dialog      
		                            // Opens the server list and finishes this screen, so Back does
		                            // not return to it.
		                            Intent i= new Intent(EnterToGameActivity.this, ServerListActivity.class);
						            startActivity(i);
						            EnterToGameActivity.this.finish();
								}	
						
                    }
	                	else
	                		showRequestFailed("Error in server response.");
	                	// Runs after both branches above, so the progress dialog is also dismissed
	                	// after the failure toast.
	                	if (progressDialog!=null)
	                		progressDialog.dismiss();
	                }
	                else
	                 {
                            // A non-200 status shows the code in an alert that closes the
                            // activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
                           		 	alertDialogBuilder.setTitle("خطا");
                                    alertDialogBuilder
                                            .setMessage("ِError in server connection. "+statusCode)
                                            .setCancelable(false)
                                            .setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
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
                    // A protocol failure only shows a toast and dismisses the progress dialog.
                    showRequestFailed("ارتباط با سرور در حال حاضر امکان پذیر نیست.");
                } 
            }
            catch (ConnectTimeoutException ex){
                // Same retry scheme as the signup task: two automatic retries counted in
                // RetrySendRequestTokenCount, then a Yes/No dialog.
                runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            
                            if(RetrySendRequestTokenCount<2)
                            {
                            	RetrySendRequestTokenCount=RetrySendRequestTokenCount+1;
                                new SendRequestToken().execute();
                            }
                            else
                            {
                            	try{
	                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EnterToGameActivity.this);
	                       		 	alertDialogBuilder.setTitle("خطا");
	                                alertDialogBuilder
	                                        .setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست."+"آیا دوباره امتحان می کنید؟")
	                                        .setCancelable(false)
	                                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
	                                            public void onClick(DialogInterface dialog, int id) {
	                                                dialog.cancel();
	                                                new SendRequestToken().execute();
	                                            }
	                                        });
	                                alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												finish();
											}
										});
	                                AlertDialog alertDialog = alertDialogBuilder.create();
	                                alertDialog.show();
                            	}
                            	catch(Exception e){
                            		
                            	}
                            }

                        }
                    });
                
            }
            catch (IOException e) {
                // Other I/O failures, including read timeouts, end with a toast.
                showRequestFailed("ارتباط با سرور در حال حاضر امکان پذیر نیست.");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // The client is shut down on every path, including after an exception.
                httpclient.getConnectionManager().shutdown();
            }
            
         return null;
      }

    }
  
    /**
     * Returns the SHA-256 of the input as lowercase hex, two characters per byte, 64 in all. It
     * returns an empty string if SHA-256 is not available.
     */
    public static String getEncryptedSHA(String clearTextPassword) {
        String EncryptedStr = "";

        try {
            MessageDigest mess = MessageDigest.getInstance("SHA-256");
            // Text is turned into bytes with the platform default charset.
            mess.update(clearTextPassword.getBytes());
            byte[] mb = mess.digest();

            for (int i = 0; i < mb.length; i++) {
                byte temp = mb[i];
                // A negative byte sign-extends, so -100 becomes "ffffff9c", while 5 becomes just
                // "5".
                String s = Integer.toHexString(new Byte(temp));
                // Pads short values with a leading zero, so "5" becomes "05".
                while (s.length() < 2) {
                    s = "0" + s;
                }
                // Keeps the last two characters, so "ffffff9c" becomes "9c" and every byte
                // contributes exactly two hex digits.
                s = s.substring(s.length() - 2);
                EncryptedStr += s;
            }
            return EncryptedStr;
        }
        catch (NoSuchAlgorithmException e) {
        }

        return EncryptedStr;
    }
    
    // private exponent for the key exchange, in the range 100..499
    public int CreateRandomNumber()
    {
        // nextInt(400) returns 0 to 399, so the result runs from 100 (for 0) to 499 (for 399).
        int randomNumberRange= (100 + (new SecureRandom()).nextInt(400));
        return randomNumberRange;
    }

}
