/*
 * Shows the player's cities on one game server in a pull-to-refresh list, and lets the player
 * rename a city or open its city view or building list. onCreate reads stored credentials and the
 * server name from the intent. It shows a cached copy of the last city response if one exists,
 * then posts an AES-encrypted JSON-RPC "cities" call whose reply replaces the list and refreshes
 * the cache. The background tasks share the activity's fields (token, key, server URL, city list,
 * progress dialog, selected city) and hand all view work back through runOnUiThread. A translation
 * table is fetched once, only when preferences do not hold it yet.
 */
package elvaVex.KingsEraMobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network call below posts to the same endpoint, ServerURL + "devices_webservice.php?token="
 * + tokenValue, with a body encrypted with SValue, and decrypts the reply with the same key.
 */
public class CityListActivity extends BaseActivity {

	/**
	 * Set only when the translation table had to be fetched, so it is null when preferences
	 * already hold it; the back handlers check for null before cancelling.
	 */
	SendRequestToI18n 			requestToI18n;
	/**
	 * Replaced on each rename, so whichever dialog was created last is the one the list tasks
	 * dismiss.
	 */
	ProgressDialog 				progressBar;
	
	/**
	 * Holds only the most recent city request; each sendReq overwrites it, so back cancels that
	 * one and not earlier retries.
	 */
	SendRequestTokenCitiess 	requestTokenCitiess;
	/**
	 * Rebuilt as a new list by the cache task, the network task and CreateCityList, and handed to
	 * a new adapter each time.
	 */
	List<CityObject> 			cityList;
	SharedPreferences 			sharedPreferences;
	/**
	 * Separate "Cache_SF" store; it keeps the still-encrypted city response under ServerName +
	 * "CityResponse", one entry per server.
	 */
	SharedPreferences 			CachesharedPreferences;
	private PullToRefreshListView mPullRefreshListView;
	

	/**
	 * Comes from the launching intent and serves as both the title text and the prefix of the
	 * cache key.
	 */
	String 						ServerName;
	/**
	 * Defaults to an empty string when no "ServerUrl" is stored, which leaves only the relative
	 * path in the request URL.
	 */
	String	 					ServerURL;

	
	
	JsonHandler 		jsonHandler 				= new JsonHandler();

	/**
	 * Both read as null when missing; the token goes into the query string, and SValue is the key
	 * for every AES encrypt and decrypt here.
	 */
	String 				tokenValue;
	String 				SValue;
	TextView 			tvCityTitle;

	ImageButton 		btnBackCityList;
	
	int 				RetryForCityResponseConnectionFail = 0;
	/**
	 * Counts automatic retries of the city request after an IOException; it is never reset, so the
	 * limit of two holds for the activity's lifetime.
	 */
	int 				RetryForCityResponseTimeOut 	   = 0;

	/**
	 * Set by a long press on a row and read by SendRequestToDoChangeCityName; CityName is then
	 * overwritten with the edited text before the request runs.
	 */
	int 				CityID;
	String 				CityName;

	String 				TAG_NAME = "name";
	String 				TAG_POS = "pos";
	String 				TAG_POP = "pop";
	
	/**
	 * Both retry counters are never reset. After two automatic retries, every later failure shows
	 * the retry dialog at once.
	 */
	int 				RetrySendI18nCount 			 		= 0;
	int 				RetrySendRequestToDoChangeCityNameCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_list);

		try {

			// Order matters: views must exist before the title is set, and preferences and the
			// intent extra must be read before the cache lookup, which needs both SValue and
			// ServerName.
			initViews();
			initSharePrefValues();
			initIntents();
			
			// The title shows the server name, not a city name.
			tvCityTitle.setText(ServerName);

			btnBackCityList.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Clearing "UserOut" marks a deliberate exit, unlike onUserLeaveHint, which
					// sets it to true. Running tasks are cancelled with interruption so they stop
					// working for a closed screen.
					finish();
					sharedPreferences.edit().putBoolean("UserOut", false).commit();
					if (requestToI18n != null)
						requestToI18n.cancel(true);
					if (requestTokenCitiess != null)
						requestTokenCitiess.cancel(true);
				}
			});

			initPullToRefresh();

			// The dialog is shown before either list source starts; whichever of the cache task or
			// the network task finishes a list dismisses it.
			progressBar = Response.initProgressDialog(this);
			progressBar.show();
			// Cached data, if any, fills the list at once, and sendReq then fetches fresh data
			// that replaces it.
			initListActivityCache();

			sendReq();
			
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Starts the cache task only when the key exists and its value is non-empty, so a first visit
	 * to a server goes straight to the network.
	 */
	private void initListActivityCache() {
		
		if ( CachesharedPreferences.contains(ServerName + "CityResponse") ) {
			
			if ( CachesharedPreferences.getString(ServerName + "CityResponse", "").length() != 0 ) {
				
				new AsyncCityListShowCache().execute();
				
			}
			
		}
		
	}
	
    /**
     * Decrypts and parses the cached reply off the UI thread, then installs the adapter on it. Any
     * parse or decrypt failure is only printed, which leaves the list empty until the network
     * answer arrives.
     */
    class AsyncCityListShowCache extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
        	
        }

        protected void onPostExecute(String result) {
        	
        }

        @Override
        protected Void doInBackground(Void... params) {
	    		try {

	    			// The cache holds the encrypted body as received, so it must be decrypted with
	    			// the current SValue; a changed key makes this step fail.
	    			String result = CryptHandler.AESDecryptEntity(CachesharedPreferences.getString(ServerName + "CityResponse", ""), SValue);
	    			
					JSONObject jsonObject = new JSONObject(result);
					// The expected shape is
					// {"result":{"result":[{"name","population","position","id"}, ...]}}. A
					// missing key throws JSONException and abandons the whole list.
					JSONObject Result = jsonObject.getJSONObject("result");
					JSONArray resultArray = Result.getJSONArray("result");
	
					cityList = new ArrayList<CityObject>();
	
					for (int i = 0; i < resultArray.length(); i++) {
	
						JSONObject jsonObj = resultArray.getJSONObject(i);
	
						CityObject Cobject = new CityObject();
	
						String cityName = jsonObj.getString("name");
						String cityJamiat = jsonObj.getString("population");
						String cityPosition = jsonObj.getString("position");
						String cityID = jsonObj.getString("id");
						Cobject.setCityName(cityName);
						Cobject.setCityJamiat(cityJamiat);
						Cobject.setCity_X_Y(cityPosition);
						Cobject.setCityID(cityID);
	
						cityList.add(Cobject);
	
					}
	
					// Adapters may only be set on the UI thread, so the finished list is posted
					// there. onRefreshComplete also stops any pull spinner that is showing.
					runOnUiThread(new Runnable() {
	
						@Override
						public void run() {
							mPullRefreshListView.setAdapter(new CityListCustomAdapter(cityList));
							mPullRefreshListView.onRefreshComplete();
							if (progressBar != null)
								progressBar.dismiss();
						}
	
					});
	
				} catch (Exception e) {
	
					e.printStackTrace();
	
				}
	
           return null;
        }
    }


	/**
	 * Wires the pull gesture to a fresh city request and registers the inner ListView for context
	 * menus.
	 */
	private void initPullToRefresh() {

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						// Builds an abbreviated date-and-time label, for example "Mar 5, 3:14 PM"
						// in English locales, shown as the last-update time under the pull header.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						
						// Each pull starts a new task without cancelling the previous one, so fast
						// repeated pulls can run several requests at once.
						sendReq();

					}
				});

		// Add an end-of-list listener
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

					}
				});

		// PullToRefreshListView wraps a real ListView, and the context menu has to be registered
		// on that inner view.
		ListView actualListView = mPullRefreshListView.getRefreshableView();

		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(actualListView);
	}

	private void initViews() {
		btnBackCityList = (ImageButton) findViewById(R.id.btnBackCityList);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tvCityTitle = (TextView) findViewById(R.id.tvCityTitle);
	}

	/**
	 * getExtras() returns null when the intent carries no extras; the resulting exception is
	 * caught by onCreate's try block, which skips the rest of setup.
	 */
	private void initIntents() {
		Intent intent = getIntent();
		ServerName = intent.getExtras().getString("ServerName");
	}

	/**
	 * Both stores are private to the app. "KingsEra_SF" holds credentials and flags, and
	 * "Cache_SF" holds response caches.
	 */
	private void initSharePrefValues() {
		sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CachesharedPreferences = getSharedPreferences("Cache_SF", MODE_PRIVATE);

		tokenValue 	= sharedPreferences.getString("T_VALUE", null);
		SValue 		= sharedPreferences.getString("S_VALUE", null);
		ServerURL	= sharedPreferences.getString("ServerUrl", "");

		// The translation table is requested only when preferences do not already contain it, so
		// it is fetched at most until one fetch succeeds.
		if (sharedPreferences.contains("Json_i18n_Valus") == false) {
			requestToI18n = new SendRequestToI18n();
			requestToI18n.execute();
		}
	}

	/**
	 * A new task object is needed each time, because an AsyncTask instance can execute only once.
	 */
	private void sendReq() {
		requestTokenCitiess = new SendRequestTokenCitiess();
		requestTokenCitiess.execute();
	}



	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Called when the user leaves by something like the home button, not by back, so "UserOut"
	 * true means the screen was left without closing it.
	 */
	@Override
	public void onUserLeaveHint() {
		sharedPreferences.edit().putBoolean("UserOut", true).commit();
		super.onUserLeaveHint();
	}

	/**
	 * Fetches the translation texts with the JSON-RPC method "getInternationalizationTexts" and
	 * stores the decrypted reply as a string in preferences.
	 */
	class SendRequestToI18n extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String result) {

		}

		@Override
		protected Void doInBackground(Void... params) {
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// The connection must open within 3000 ms and each read must complete within 5000 ms.
			// Only the connect timeout leads to the retry path below.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// The X-HASH header carries an MD5 digest of the device IMEI and is sent with every
			// request.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			try {
				
				String dataEntity = "{\"jsonrpc\":\"2.0\",\"method\":\"getInternationalizationTexts\",\"params\":{}}";
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 is treated as success; any other code shows an error dialog
				// whose single button closes the activity.
				if (statusCode == 200) {

					String str = EntityUtils.toString(response.getEntity());
					
					String result = CryptHandler.AESDecryptEntity(str, SValue);
					// The decrypted reply is stored without any check of its content, so a server
					// error reply is also cached as the table and blocks any later fetch.
					sharedPreferences.edit().putString("Json_i18n_Valus", result).commit();

				} else {

					// A dialog can only be built on the UI thread, so it is posted there;
					// statusCode is effectively final and can be captured.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									CityListActivity.this);

							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
											new DialogInterface.OnClickListener() {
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
				
			} catch (ClientProtocolException e) {

			} catch (ConnectTimeoutException e) {

				// ConnectTimeoutException is a subclass of IOException, so this clause must come
				// before the IOException one. Other IO errors, including read timeouts, fall
				// through silently.
				CityListActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Trace: the first timeout sees 0, sets 1 and retries; the second sees 1,
						// sets 2 and retries; the third sees 2 and shows the dialog. That gives
						// three attempts before the user is asked.
						if (RetrySendI18nCount < 2) {
							
							RetrySendI18nCount++;
							new SendRequestToI18n().execute();
							
						} else {
							
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CityListActivity.this);

								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
										.setPositiveButton(R.string.txt_bale,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
														// A manual retry does not reset the counter, so if
														// it also times out the dialog appears again
														// immediately.
														new SendRequestToI18n().execute();
													}
												});

								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												finish();
											}
										});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e) {
							}
							
						}
					}
				});

			} catch (IOException e) {

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Fetches the city list with JSON-RPC method "cities", caches the raw encrypted body on
	 * success, and shows the parsed list.
	 */
	class SendRequestTokenCitiess extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		/**
		 * This override runs after every outcome, success or failure, so the pull spinner always
		 * stops. The progress dialog is only dismissed on a successful parse.
		 */
		protected void onPostExecute(Void result) {

			mPullRefreshListView.onRefreshComplete();

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			try {
				
				// "params" is sent as null because the method needs no arguments; the token in the
				// URL identifies the player.
				String dataEntity = "{\"jsonrpc\":\"2.0\",\"method\":\"cities\",\"params\":null}";
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {

					String resStr = EntityUtils.toString(response.getEntity());
					
					String result = CryptHandler.AESDecryptEntity(resStr, SValue);
					
					// Error.JsonErrorHandel returns the literal "No" when the reply carries no
					// error; any other value is shown to the user as the error message.
					String ErrorStr = Error.JsonErrorHandel(result);
					
					if ( ErrorStr.equals("No") ) {
						
						// The encrypted body resStr is cached, not the decrypted text, which is
						// why the cache task decrypts before parsing. The cache is written before
						// parsing, so a reply that passes the error check but has an unexpected
						// shape is still cached.
						CachesharedPreferences.edit().putString(ServerName + "CityResponse", resStr).commit();
						
						// The parse is the same as in AsyncCityListShowCache and CreateCityList;
						// the three copies must be kept in step if the reply format changes.
						JSONObject jsonObject = new JSONObject(result);
						JSONObject Result = jsonObject.getJSONObject("result");
						JSONArray resultArray = Result.getJSONArray("result");
	
						cityList = new ArrayList<CityObject>();
	
						for (int i = 0; i < resultArray.length(); i++) {
	
							JSONObject jsonObj = resultArray.getJSONObject(i);
	
							CityObject Cobject = new CityObject();
	
							String cityName 	= jsonObj.getString("name");
							String cityJamiat 	= jsonObj.getString("population");
							String cityPosition = jsonObj.getString("position");
							String cityID 		= jsonObj.getString("id");
							Cobject.setCityName(cityName);
							Cobject.setCityJamiat(cityJamiat);
							Cobject.setCity_X_Y(cityPosition);
							Cobject.setCityID(cityID);
	
							cityList.add(Cobject);
	
						}
	
						runOnUiThread(new Runnable() {
	
							@Override
							public void run() {
								mPullRefreshListView
										.setAdapter(new CityListCustomAdapter(
												cityList));
								mPullRefreshListView.onRefreshComplete();
								if (progressBar != null)
									progressBar.dismiss();
							}
	
						});
					} else {
						
						// A server-reported error closes the activity when acknowledged, and the
						// cache keeps its previous value.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CityListActivity.this);

								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(ErrorStr).setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener() {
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

				} else {

					// Any non-200 status shows the numeric code, for example "Error in server
					// connection. 500", and closes the activity on the button press.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									CityListActivity.this);

							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder.setMessage("Error in server connection. " + statusCode).setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
											new DialogInterface.OnClickListener() {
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
				
			} catch (IOException e) {

				// Every IOException is handled here, including connect and read timeouts and
				// protocol errors, using RetryForCityResponseTimeOut as the counter.
				CityListActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The same scheme as the translation retry: up to two silent retries, then
						// a yes/no dialog where yes starts one more attempt and no closes the
						// activity.
						if (RetryForCityResponseTimeOut < 2) {
							RetryForCityResponseTimeOut++;

							new SendRequestTokenCitiess().execute();
						} else {
							
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CityListActivity.this);

								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
										.setPositiveButton(R.string.txt_bale,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														dialog.cancel();
														new SendRequestTokenCitiess().execute();
													}
												});

								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												finish();
											}
										});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e) {
							}
							
						}

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Renames the city held in CityID to CityName. On success it refreshes the list and shows the
	 * server's message; on failure it shows the server's or the transport's error.
	 */
	class SendRequestToDoChangeCityName extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String result) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				try {

							// CityID is an int formatted inside quotes, and JSONObject.quote adds
							// the quotes and escapes. For CityID 12 and name Ab"c the params
							// become {"cityId":"12","city_name":"Ab\"c"}.
							String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"changeCityName\",\"params\":{\"cityId\":\"%s\",\"city_name\":%s}}",
									CityID,
									JSONObject.quote(CityName)
									);

							String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
							
							// Uses the shared Response helper rather than a local HttpClient, so
							// the timeouts and headers here are whatever that helper sets.
							HttpResponse ResponseValue = Response.getResponse(ServerURL + "devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);
							int statusCode = ResponseValue.getStatusLine().getStatusCode();
							
							if (statusCode == 200) {
							
								String EncryptedRespons = EntityUtils.toString(ResponseValue.getEntity());
								
								String result = CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
								
								String ErrorStr = Error.JsonErrorHandel(result);
								// A reply can pass the error check and still report failure
								// through result.code, so both checks are needed.
								if ( ErrorStr.equals("No") ) {

									JSONObject jsonObject = new JSONObject(result);
										//0 = SUCCESSFUL
									if ( jsonObject.getJSONObject("result").getString("code").equals("0") ) { 
										
										// Refreshing the list is what dismisses the progress
										// dialog shown for the rename, because the list task's
										// success path dismisses progressBar.
										new SendRequestTokenCitiess().execute();
										
										// The success message sits at result.result.message. If it
										// is missing, the JSONException is caught by the outer
										// handler after the refresh has already started, and no
										// dialog appears.
										String MessageRes = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");

										runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													CityListActivity.this);

											alertDialogBuilder.setTitle(R.string.txt_anjam_shod);
											alertDialogBuilder.setMessage(MessageRes).setCancelable(false)
													.setPositiveButton(R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																	dialog.cancel();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder.create();
											alertDialog.show();

										}
									});
										
									} else {
										
										// On a non-zero code the dialog has an empty title and the
										// server's message. The progress dialog is dismissed only
										// when the user presses the button.
										String messageErrorJ = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
										
										final String message = messageErrorJ;
										
										runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													CityListActivity.this);

											alertDialogBuilder.setTitle("");
											alertDialogBuilder.setMessage(message).setCancelable(false)
													.setPositiveButton(R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(DialogInterface dialog, int id) {
																	dialog.cancel();
																		if (progressBar != null)
																			progressBar.dismiss();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder.create();
											alertDialog.show();

										}
									});
										
									}
								} else {
									
									// A reported error closes the whole activity when
									// acknowledged, unlike a non-zero code, which keeps the list
									// open.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													CityListActivity.this);

											alertDialogBuilder.setTitle(R.string.txt_Error);
											alertDialogBuilder.setMessage(ErrorStr).setCancelable(false)
													.setPositiveButton(R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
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

							} else {

								runOnUiThread(new Runnable() {

									@Override
									public void run() {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												CityListActivity.this);

										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false)
												.setPositiveButton(R.string.txt_bazgasht,
														new DialogInterface.OnClickListener() {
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
				} catch (IOException e) {
	
					// The retry reuses CityID and CityName from the fields, so a retry sends the
					// name as it stands when the retry runs.
					CityListActivity.this.runOnUiThread(new Runnable() {
	
						@Override
						public void run() {

							// The trace matches the other tasks: counter 0 and 1 retry silently,
							// and counter 2 asks the user. The counter is shared by all renames
							// during this activity's life.
							if (RetrySendRequestToDoChangeCityNameCount < 2) {
								
								RetrySendRequestToDoChangeCityNameCount++;
								new SendRequestToDoChangeCityName().execute();
								
							} else {
								
								try {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											CityListActivity.this);

									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
											.setPositiveButton(R.string.txt_bale,
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
															new SendRequestToDoChangeCityName().execute();
														}
													});

									alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
													finish();
												}
											});

									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								} catch (Exception e) {
								}
								
							}
						}
					});
	
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Binds each CityObject to a row and attaches per-row actions: long press to rename, one
	 * button to open the city view, another to open its building list.
	 */
	class CityListCustomAdapter extends BaseAdapter {
		List<CityObject> CityItemList;

		CityListCustomAdapter(List<CityObject> listCityItems) {
			this.CityItemList = listCityItems;
		}

		@Override
		public int getCount() {
			return CityItemList.size();
		}

		@Override
		public String getItem(int position) {
			// Returns null for every position, so callers that need the item must read
			// CityItemList directly, as the listeners below do.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a new row is inflated and its views cached in a ViewHolder only when
		 * convertView is null. Otherwise the holder stored in the tag is reused.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {

				convertView = getLayoutInflater().inflate(R.layout.row_city_item, parent, false);

				holder = new ViewHolder();

				holder.tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
				holder.RowCityItem = (RelativeLayout) convertView.findViewById(R.id.RowCityItem);
				
				// The custom typeface is applied only when a row is created, because recycled rows
				// keep it.
				holder.tvCityName.setTypeface(getYekanTypeface());

				holder.tvCityJamiat = (TextView) convertView.findViewById(R.id.tvCityJamiat);
				holder.tvCityJamiat.setTypeface(getYekanTypeface());

				holder.tvCity_X_Y = (TextView) convertView.findViewById(R.id.tvPos);
				holder.tvCity_X_Y.setTypeface(getYekanTypeface());
				holder.btnBuildingList = (ImageButton) convertView.findViewById(R.id.btnBuildingList);
				holder.btnCityView = (ImageButton) convertView.findViewById(R.id.btnCityView);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}

			// Listeners are set again on every bind, because a recycled row must act on its new
			// position, not the one it was first built for.
			holder.RowCityItem.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
			
					// Integer.valueOf throws NumberFormatException if the server sends a
					// non-numeric id, which ends the long press before any dialog is shown.
					CityID = Integer.valueOf(CityItemList.get(position).getCityID());
					CityName = CityItemList.get(position).getCityName();
					
					AlertDialog.Builder alert = new AlertDialog.Builder(CityListActivity.this);
					
					final EditText input = new EditText(CityListActivity.this);
					alert.setView(input);

					alert.setTitle(R.string.EditCityName_Dialog_title);
					alert.setMessage(R.string.EditCityName_Dialog_message);

					alert.setPositiveButton(R.string.txt_Taeed, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// The typed name is trimmed and sent as is; an empty result is
									// still sent, and any check is left to the server.
									String value = input.getText().toString().trim();
									CityName = value;
									progressBar = Response.initProgressDialog(CityListActivity.this);
									progressBar.show();
									new SendRequestToDoChangeCityName().execute();
								}
							});

					alert.setNegativeButton(R.string.txt_Enseraf, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Canceled.
									dialog.cancel();
								}
							});

					alert.show();

					// Pre-fills the edit box with the current name so the player edits it instead
					// of retyping it.
					input.setText(CityItemList.get(position).getCityName());

					// Returning false leaves the long press unconsumed, so other handlers on the
					// row may still receive the event.
					return false;
				}
			});

			holder.btnCityView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler(CityListActivity.this);
					if (deviceInfoHandler.isNetworkAvailable() == true) {
						// The chosen city id is passed to the next screen through preferences
						// under "CityID", and is written only when a network is available.
						sharedPreferences.edit().putString("CityID", CityItemList.get(position).getCityID()).commit();
						Intent i = new Intent(CityListActivity.this, CityViewActivity.class);
						// The name is read from the activity's cityList field, while the id is
						// read from this adapter's own list.
						i.putExtra("CityName", cityList.get(position).getCityName());
						i.putExtra("ServerName", ServerName);
						startActivity(i);
					} else {
						Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
					}
					
				}
			});

			holder.tvCityName.setText(CityItemList.get(position).getCityName());
			// Population and position are shown as stored strings, for example position "12|34"
			// appears as "[12|34]".
			holder.tvCityJamiat.setText("" + CityItemList.get(position).getCityJamiat());
			holder.tvCity_X_Y.setText("[" + CityItemList.get(position).getCity_X_Y() + "]");
			holder.btnBuildingList.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler(CityListActivity.this);
					if (deviceInfoHandler.isNetworkAvailable() == true) {
						Intent intent = new Intent(CityListActivity.this, BuildingListActivity.class);
						// SINGLE_TOP reuses an existing BuildingListActivity instance if it is
						// already at the top of the stack.
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("CityName", CityItemList.get(position).getCityName());
						intent.putExtra("ServerName", ServerName);
						
						sharedPreferences.edit().putString("CityID", CityItemList.get(position).getCityID()).commit();
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
					}
					
				}
				
			});

			return convertView;
		}

		private class ViewHolder {

			public TextView tvCityName;
			public TextView tvCityJamiat;
			public ImageButton btnBuildingList;
			public ImageButton btnCityView;
			public TextView tvCity_X_Y;
			public RelativeLayout RowCityItem;
		}

	}

	/**
	 * Opens the help screen only when isNetworkAvailable reports a connection; otherwise it shows
	 * a toast.
	 */
	public void goHelp(View v) {

		if (isNetworkAvailable())
			startActivity(new Intent(CityListActivity.this, HelpActivity.class));
		else
			Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();

	}

	/**
	 * Parses decrypted reply text of the same {"result":{"result":[...]}} shape into a new
	 * cityList, without creating an adapter. Any missing key throws JSONException to the caller.
	 */
	public void CreateCityList(String EncryptedRespons) throws JSONException {

		JSONObject jsonObject = new JSONObject(EncryptedRespons);
		JSONObject Result = jsonObject.getJSONObject("result");

		JSONArray resultArray = Result.getJSONArray("result");

		cityList = new ArrayList<CityObject>();

		for (int i = 0; i < resultArray.length(); i++) {

			JSONObject jsonObj = resultArray.getJSONObject(i);

			CityObject Cobject = new CityObject();

			
			String cityName = jsonObj.getString("name");
			String cityJamiat = jsonObj.getString("population");
			String cityPosition = jsonObj.getString("position");
			String cityID = jsonObj.getString("id");

			Cobject.setCityName(cityName);
			Cobject.setCityJamiat(cityJamiat);
			Cobject.setCity_X_Y(cityPosition);
			Cobject.setCityID(cityID);
			
			cityList.add(Cobject);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Walks the view tree from RootView so background drawables drop their callback references
		// to views being destroyed.
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Recursive: clears this view's background callback, descends into each child, then removes
	 * the children.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses such as ListView throw UnsupportedOperationException from
			// removeAllViews; catching it lets the walk continue for other branches.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException E) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back button in the layout: it marks a deliberate exit and cancels running
		// tasks. super.onBackPressed then calls finish again, which has no further effect.
		finish();
		sharedPreferences.edit().putBoolean("UserOut", false).commit();
		if (requestToI18n != null)
			requestToI18n.cancel(true);
		if (requestTokenCitiess != null)
			requestTokenCitiess.cancel(true);
		super.onBackPressed();
	}

}
