/*
 * Shows a pull-to-refresh list of game servers fetched from a JSON-RPC web service, and lets the
 * user enter a server they already play on or register for a new one. On start it runs an
 * announcement fetch and a version check, and, if the network is up, a chain in which the
 * "playing" servers request builds serversList and then starts the "new" servers request, which
 * appends to that same list and binds it to the list view. Each request body is a JSON-RPC string
 * encrypted by CryptHandler with SValue and posted with the stored token. Each reply is decrypted,
 * checked by Error.JsonErrorHandel and parsed on a background thread, and UI work is posted
 * through runOnUiThread. Picking a server stores its address and theme in the KingsEra_SF
 * preferences before CityListActivity is opened, and the UserOut flag there decides on resume
 * whether PinActivity is shown.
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
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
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
 * Activity holding the server list, its adapter and the AsyncTasks that fill it. The tasks share
 * this object's fields, so they coordinate through serversList, AppUpdate, the retry counters and
 * the progress dialogs.
 */
public class ServerListActivity extends BaseActivity  {
	
	/**
	 * Static copy of the S_VALUE preference, loaded in initSharePrefValues. Every task passes it
	 * as the second argument to CryptHandler.AESEncryptEntity and AESDecryptEntity. Because it is
	 * static, it keeps its last value beyond this activity instance until the next load.
	 */
	public static  String SValue;
	/**
	 * Set to this activity at the start of onCreate. Being static, it keeps pointing at the most
	 * recently created instance.
	 */
	public static Activity ServerListActivityContext ;
	
	/**
	 * Last raw responses of the playing-servers, new-servers and join requests. Each task
	 * overwrites its own field and reads the status line and entity from it straight away.
	 */
	HttpResponse RequestTokenServersResponse;
	HttpResponse RequestTokenNewServersResponse;
	HttpResponse RequestJoinToServersResponse;
	/**
	 * Shared list behind the adapter. SendRequestTokenServers and AsyncServerListShowCache replace
	 * it with a new ArrayList, while SendRequestTokenNewServers only appends, so the new-servers
	 * request needs the playing request to have created it first.
	 */
	List<ServerObject> serversList;
	JsonHandler jsonHandler = new JsonHandler();

	TextView txtUserName;
	TextView txtServertitle;

	String tokenValue;
	String welcome;
	String UserName;

	String theme;


	File jsonServerFile;
	// JSON Node names
	String TAG_NAME = "name";
	/**
	 * JSON keys read only by CreateServerList, whose input shape (a "Servers" array) differs from
	 * the one the web-service tasks parse.
	 */
	String TAG_TYPE = "type";
	String TAG_DATE = "date";
	String TAG_POP = "pop";
	String TAG_THUMB = "thumb";
	/**
	 * Gate checked by every server-row click. It starts true, so clicks work until
	 * SendRequestForCheckUpdate finishes, and it is set false only when the reported version
	 * differs and force_update is "yes".
	 */
	Boolean AppUpdate  = true;
	/**
	 * Automatic retry counters for connect timeouts. A task retries itself while its counter is
	 * below 2, so at most two silent reruns happen before a dialog asks the user.
	 * SendRequestJoinToServers also uses RetrySendRequestCount, sharing that budget with the
	 * playing-servers request.
	 */
	int RetrySendRequestCount = 0 ; 
	int RetrySendRequestNewServersCount = 0 ; 
	int RetrySendRequestUpdateCount = 0; 
	/**
	 * Static handle on the KingsEra_SF file. It is assigned in initSharePrefValues and again in
	 * onResume, and read from background threads and adapter clicks.
	 */
	static SharedPreferences sharedPreferences;
	/**
	 * Separate Cache_SF file holding the last encrypted playing-servers reply under
	 * ServersLastResponse, which AsyncServerListShowCache decrypts.
	 */
	SharedPreferences CachesharedPreferences;

	private PullToRefreshListView mPullRefreshListView ;


	/**
	 * progressBar covers the initial list load and is closed by the success, I/O-error or
	 * no-network path that runs. newProgressBar covers a join request and is closed from the join
	 * result dialogs.
	 */
	ProgressDialog progressBar;
	ProgressDialog newProgressBar;

	/**
	 * Views and preference values are set up before any task starts, because each task reads
	 * tokenValue and SValue while building its request. The announcement and update tasks run
	 * alongside the server chain. Without a network, the progress dialog is closed at once and a
	 * toast is shown instead of requesting. Any exception during setup is swallowed, leaving the
	 * screen as far as it got.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_list);
		try {	
			ServerListActivityContext = this;
			initViews();
			initSharePrefValues();
			new SendRequestGetAnnouncement().execute();
			initPullToRefresh();
			// Shown before the requests start and closed by the server tasks, so it stays up
			// across the whole playing-then-new chain.
			progressBar = Response.initProgressDialog(ServerListActivity.this);
			progressBar.show();	
			new SendRequestForCheckUpdate().execute();

			// Network availability is asked of a DeviceInfoHandler built on the application
			// context.
			DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler(getApplicationContext());	


			// Only the initial load checks connectivity here; pull-to-refresh calls go straight to
			// sendReq.
			if (deviceInfoHandler.isNetworkAvailable()) 
			{
				sendReq();


			}
			else 
			{

				if (progressBar != null) {
					progressBar.dismiss();
				}
				Toast.makeText(getApplicationContext(),"خطا در برقراری با سرور لطفا اتصالات اینترنت خود را چک نمایید ", Toast.LENGTH_LONG).show();
			
			}

		}
		catch (Exception e) {

		}

	}
	/**
	 * Hooks the pull gesture to a fresh sendReq, so each pull rebuilds the list from scratch
	 * through the same playing-then-new chain. The last-item listener is registered with an empty
	 * body.
	 */
	private void initPullToRefresh() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Formats the current time with abbreviated date and time, so the header shows
				// when the latest refresh was started, not when it finished.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				sendReq();

			};
		});

		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}
		});


		// The inner ListView held by the pull-to-refresh wrapper, not the wrapper itself, is
		// registered for context menus.
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(actualListView);

	}

	/**
	 * Both files are opened with mode 0 (private). The token and S_VALUE default to null when the
	 * keys are absent; a null token is concatenated into each request URL as the text "null".
	 */
	private void initSharePrefValues() {
		sharedPreferences = getSharedPreferences(
				"KingsEra_SF", 0);

		CachesharedPreferences = getSharedPreferences(
				"Cache_SF", 0);
		
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);

	}

	/**
	 * Finds the header views and applies the getYekanTypeface font to the user name.
	 * mPullRefreshListView is looked up here and again in initPullToRefresh.
	 */
	private void initViews(){
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		txtUserName = (TextView) findViewById(R.id.txtUserName);
		txtServertitle = (TextView) findViewById(R.id.txtServertitle);
		txtUserName.setTypeface(getYekanTypeface());
	




	}
	/**
	 * Single entry point for loading the list. It starts only the playing-servers task, which
	 * launches the new-servers task itself on success.
	 */
	private void sendReq() {
		new SendRequestTokenServers().execute();
	

	}




	/**
	 * Turns a server speed code into its Persian display label. The codes c, e, se, h and ce each
	 * have a label, and any other code is returned unchanged, e.g. "x" stays "x".
	 */
	private String getServerNameFarsi( String sName) {
		if (sName.equals("c")) {
			sName = "کلاسیک" ;

		}
		else if (sName.equals("e")){
			sName = "اکسپرس";
		}
		else if (sName.equals("se")) {
			sName = "سوپر اکسپرس" ;

		}
		else if (sName.equals("h")){
			sName = "قهرمانان";
		}
		else if (sName.equals("ce")){
			sName = "جایزه بزرگ";
		}

		return sName ;

	}
	/**
	 * Maps the same speed codes to row icon drawables, case for case with getServerNameFarsi; any
	 * other code yields 1.
	 */
	private int getServerNameFarsiImage( String sName) {
		if (sName.equals("c")) {
			return R.drawable.classic ;

		}
		else if (sName.equals("e")){
			return R.drawable.express;
		}
		else if (sName.equals("se")) {
			return R.drawable.express_pro ;

		}
		else if (sName.equals("h")){
			return R.drawable.heros;
		}
		else if (sName.equals("ce")){
			return R.drawable.classic_pro;
		}

		return 1 ;

	}

	/**
	 * Builds serversList from a "Servers" array using the TAG_ keys, putting the type value into
	 * the Persian-name slot and the thumb into the image URL. It replaces the list rather than
	 * appending, and sets no type, speed or URL on the items.
	 */
	public void CreateServerList(JSONObject jsonResponse) throws JSONException {
		JSONArray ServersJsonArray = jsonResponse.getJSONArray("Servers");
		serversList = new ArrayList<>();
		for (int i = 0; i < ServersJsonArray.length(); i++) 
		{
			ServerObject ServerItem = new ServerObject();
			JSONObject serverJson = ServersJsonArray.getJSONObject(i);

			String name = serverJson.getString(TAG_NAME);
			String type = serverJson.getString(TAG_TYPE);
			String thumb = serverJson.getString(TAG_THUMB);
			String date = serverJson.getString(TAG_DATE);
			String pop = serverJson.getString(TAG_POP);

			ServerItem.setServerName(name);
			ServerItem.setServerNameFarsi(type);
			ServerItem.setServerPlayerNumber(pop);
			ServerItem.setServerImageUrl(thumb);
			ServerItem.setServerStartDate(date);
			serversList.add(ServerItem);
		}
	}

	/**
	 * Adapter over a ServerObject list held by reference. Each load binds a new instance rather
	 * than notifying an old one.
	 */
	class ServerListCustomAdapter extends BaseAdapter {


		List<ServerObject> ServerItemList;
		ServerListCustomAdapter(List<ServerObject> listServerItems) 
		{
			this.ServerItemList = listServerItems; 



		}




		@Override
		public int getCount() {
			return ServerItemList.size();
		}

		@Override
		public String getItem(int position) {
			return null;   }

		/**
		 * Row ids are just positions, so they stay meaningful only until the list is replaced.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views so that findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			public ImageView imageViewServerName;
			public TextView tvServerName;
			public TextView tvServerNameFarsi;
			public TextView tvServerPlayerNumber;
			public TextView tvServerStartDate;
			public RelativeLayout ServerItemLayout;
			public LinearLayout bg_startDate;
			public LinearLayout bg_PlayerNumber;
			public ImageView imgSabtename;

		}
		/**
		 * A row is inflated and tagged only when no recycled view is offered; then it is filled
		 * from ServerItemList at position. "new" rows get the highlighted backgrounds, a visible
		 * registration badge and a name cut at the first dot; other rows get the normal styling.
		 * Both branches set every style property because a recycled row keeps whatever the
		 * previous item left on it.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public View getView( final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder  =null;

			if(convertView ==null){

				convertView = getLayoutInflater().inflate(R.layout.row_server_item, parent, false);

				holder = new ViewHolder();

				holder.imgSabtename = (ImageView) convertView.findViewById(R.id.imgSabtename);
				holder.bg_startDate = (LinearLayout) convertView.findViewById(R.id.bg_startDate);
				holder.bg_PlayerNumber = (LinearLayout) convertView.findViewById(R.id.bg_PlayerNumber);
				holder.tvServerName = (TextView) convertView.findViewById(R.id.tvServerName);
				holder.tvServerNameFarsi = (TextView) convertView.findViewById(R.id.tvServerNameFarsi);
				holder.tvServerNameFarsi.setTypeface(getYekanTypeface());
				holder.tvServerPlayerNumber = (TextView) convertView.findViewById(R.id.tvServerPlayerNumber);
				holder.tvServerPlayerNumber.setTypeface(getYekanTypeface());
				holder.tvServerStartDate = (TextView) convertView.findViewById(R.id.tvServerStartDate);
				holder.tvServerStartDate.setTypeface(getYekanTypeface());
				holder.ServerItemLayout = (RelativeLayout) convertView.findViewById(R.id.ServerItemLayout);
				holder.imageViewServerName = (ImageView) convertView.findViewById(R.id.tvServerNameImage);

				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (ServerItemList.get(position).getType().equals("new")) 
			{
				holder.bg_startDate.setBackgroundResource(R.drawable.bg_item_new_server); ;
				holder.bg_PlayerNumber.setBackgroundResource(R.drawable.bg_item_new_server); ;
				holder.imgSabtename.setVisibility(View.VISIBLE);
				holder.ServerItemLayout.setBackgroundResource(R.drawable.bg_list_new_server);
				
			}
			else
			{
				holder.bg_startDate.setBackgroundResource(R.drawable.bg_item_server); ;
				holder.bg_PlayerNumber.setBackgroundResource(R.drawable.bg_item_server); ;
				holder.imgSabtename.setVisibility(View.GONE);
				holder.ServerItemLayout.setBackgroundResource(R.drawable.bg_list_server);
			}
			
			if (ServerItemList.get(position).getType().equals("new")) 
			{
				// For "new" rows the stored name is the full upper-cased server_name, so it is cut
				// before the first dot here, e.g. "ALPHA.X1" shows as "ALPHA". A name without a
				// dot makes indexOf return -1, and substring then throws.
				holder.tvServerName.setText(ServerItemList.get(position).getServerName().substring(0, ServerItemList.get(position).getServerName().indexOf(".")));
			}
			else
			{
				holder.tvServerName.setText(ServerItemList.get(position).getServerName().toString());
			}
			
			holder.tvServerNameFarsi.setText(ServerItemList.get(position).getServerNameFarsi() .toString());
			holder.tvServerStartDate.setText(ServerItemList.get(position).getServerStartDate() .toString());
			// The player count is shown with a Persian unit suffix appended.
			holder.tvServerPlayerNumber.setText(ServerItemList.get(position).getServerPlayerNumber() +" نفر "); 
			// The icon is chosen from the speed code, not the type, so an unknown speed gets the
			// fallback value of getServerNameFarsiImage.
			holder.imageViewServerName.setImageResource(getServerNameFarsiImage(ServerItemList.get(position).getSpeed()));
			// A new listener is attached on every bind, capturing the current position, so a
			// recycled row acts on the item it now shows.
			holder.ServerItemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Clicks are checked in order: network, then AppUpdate, then type. A failed
					// check shows a toast and does nothing else, and types other than "playing"
					// and "new" are ignored.
					if (isNetworkAvailable()) 
					{
						if (AppUpdate) {

							// For a server the user already plays on, the city list opens at once
							// with the server name as an extra. UserOut, ServerUrl and ServerTheme
							// are written to preferences right after startActivity is called.
							if (ServerItemList.get(position).getType().equals("playing")) {
		
								Intent intent = new Intent(ServerListActivity.this , CityListActivity.class);
								intent.putExtra("ServerName", ServerItemList.get(position).getServerName());
								startActivity(intent);

								sharedPreferences.edit().putBoolean("UserOut", false).commit();
								String serverURL = ServerItemList.get(position).getServerURL();
								sharedPreferences.edit().putString("ServerUrl",serverURL).commit(); 
								sharedPreferences.edit().putString("ServerTheme",ServerItemList.get(position).getServerTheme()).commit(); 


							}
							else if (ServerItemList.get(position).getType().equals("new")) {


								// A "new" server needs confirmation. On yes, the join progress
								// dialog is shown and SendRequestJoinToServers gets the full name,
								// address and theme; on cancel, the dialog just closes.
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle(ServerItemList.get(position).getServerName().substring(0, ServerItemList.get(position).getServerName().indexOf("."))+" ثبت نام در سرور ");
								alertDialogBuilder
								.setMessage("ِآیا تمایل دارید هیجان این سرور را تجربه نمایید ؟")
								.setCancelable(false)
								.setPositiveButton(" بله ثبت نام می کنم ",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										newProgressBar = Response.initProgressDialog(ServerListActivity.this);
										newProgressBar.show();	
										dialog.cancel();
										new SendRequestJoinToServers(ServerItemList.get(position).getServerName(),ServerItemList.get(position).getServerURL(),ServerItemList.get(position).getServerTheme()).execute();									}
								});
								alertDialogBuilder.setNegativeButton("انصراف",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();

									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();




							}
						}
						else 
						{
							Toast.makeText(getApplicationContext(), "نرم افزار شما به روز نیست لطفا به روز رسانی نمایید ", Toast.LENGTH_LONG).show();
						}
					}
					else 
					{

						Toast.makeText(getApplicationContext(),"دستگاه شما به اینترنت متصل نیست لطفا اتصالات را چک نمایید", Toast.LENGTH_LONG).show();
					}
				}
			});
			
			return convertView;
		}



	}
	

	/**
	 * Second step of the list load. It asks for servers of type "new", appends each one as a "new"
	 * ServerObject to the list already filled by SendRequestTokenServers, then writes the welcome
	 * text and binds a fresh adapter on the UI thread. A service error or non-200 status shows a
	 * dialog whose only button finishes the activity. Connect timeouts retry through
	 * RetrySendRequestNewServersCount; other I/O errors bind whatever the list already holds and
	 * show a toast.
	 */
	class SendRequestTokenNewServers extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute()
		{

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... unused) {
			// Each task builds its own client with a 3000 ms connect timeout and a 5000 ms read
			// timeout. The finally block shuts its connection manager down whatever the outcome.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-portal.example/devices_webservice.php?token="+tokenValue);	
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");	
			// X-HASH carries CryptHandler.md5 of DeviceInfoHandler.DeviceIMEI(). The same header
			// set is repeated in each task that builds its own HttpPost.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			try {

				// The playing and new requests differ only in params.type, so one servers method
				// serves both lists.
				String EntityString="{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"new\"}}";

				// The plain JSON-RPC string is encrypted with SValue before sending, and only a
				// 200 reply is decrypted with it.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(EntityString , SValue);
				StringEntity se = new StringEntity(AESEncryptedEntity);
				httppost.setEntity(se);
				RequestTokenNewServersResponse = httpclient.execute(httppost);
				final int statusCode = RequestTokenNewServersResponse.getStatusLine().getStatusCode();
			

				if (statusCode == 200) {
					String EncryptedRespons =  EntityUtils.toString(RequestTokenNewServersResponse.getEntity());
					String result= CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
	

					// Only the literal "No" from Error.JsonErrorHandel is treated as success; any
					// other string is shown to the user as the error text.
					final String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {

						JSONObject jsonObject = new JSONObject(result);
						JSONObject jresult = jsonObject.getJSONObject("result");
						
						// The payload sits two levels deep, in result.result, and holds the
						// servers array and the welcome strings.
						JSONObject jresult2 = jresult.getJSONObject("result");
						
						JSONArray resultArray = jresult2.getJSONArray("servers");
						
						welcome = jresult2.getString("welcome_message_i18n");
						UserName = jresult2.getString("username");
						
						for (int i = 0; i < resultArray.length(); i++) 
						{

							
							JSONObject jsonObj = resultArray.getJSONObject(i);

							ServerObject Sobject = new ServerObject();
							// Storing each json item in variable


							String serverNameFarsi = jsonObj.getString("speed");
							serverNameFarsi = getServerNameFarsi(serverNameFarsi);
							String Speed = jsonObj.getString("speed") ;
							// For new servers, theme is optional and stays null when absent,
							// whereas the playing-servers parse requires it.
							String ServerTheme = null ;
							
							if (jsonObj.has("theme")) {
								ServerTheme = jsonObj.getString("theme") ;

							}
							String serverName = jsonObj.getString("server_name") ;
	
							String playerNumber = jsonObj.getString("total_player");
							String startDate = jsonObj.getString("start_date_i18n");

							String ServerURL = jsonObj.getString("address"); 
							// The full server_name is upper-cased without trimming, e.g.
							// "alpha.x1" becomes "ALPHA.X1"; the adapter and the join flow cut it
							// at the dot later.
							Sobject.setServerName(serverName.toUpperCase());
							Sobject.setServerNameFarsi(serverNameFarsi);
							// Drops the first five characters of start_date_i18n, e.g. a
							// ten-character value keeps its last five. A value shorter than five
							// characters throws and ends the whole parse.
							Sobject.setServerStartDate(startDate.substring(5, startDate.length()));
							Sobject.setServerPlayerNumber(playerNumber);
							Sobject.setServerURL(ServerURL);
							Sobject.setSpeed(Speed);
							Sobject.setServerTheme(ServerTheme);
							// Marking the item "new" is what selects the highlighted row style and
							// the registration dialog in the adapter.
							Sobject.setType("new");
							serversList.add(Sobject);
						}



						
						// The initial progress dialog is closed only once the new servers are
						// parsed, so it stays up for both requests of the chain.
						if (progressBar != null) 
						{
							progressBar.dismiss();

						}

						// Text and adapter changes must run on the UI thread, so they are posted
						// from the background method.
						runOnUiThread(new Runnable() {
							public void run() {

								// Guests, flagged by userGuest in preferences, see the welcome
								// text followed by a fixed guest label instead of the returned
								// username.
								Boolean UserGuest = sharedPreferences.getBoolean("userGuest", false);
								if (!UserGuest) {
									txtUserName.setText(welcome+" "+UserName);
								}
								else if (UserGuest){
									txtUserName.setText(welcome+" "+"کاربر میهمان ");
								}

								// Binding a fresh adapter with the combined list is how the
								// playing and new servers first appear together.
								mPullRefreshListView.setAdapter(new ServerListCustomAdapter(serversList));  
								mPullRefreshListView.onRefreshComplete();

							}
						});
						
						

					}
					else    {
						
						// A service-level error ends the activity once the user dismisses the
						// dialog.
						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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
				else   {
				
					runOnUiThread(new Runnable() {
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder
							.setMessage("Error in server connection. "+statusCode)
							.setCancelable(false)
							.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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

			} catch (ClientProtocolException e) {

			}
			catch (final ConnectTimeoutException e) {

				// A connect timeout is caught before the broader IOException, which it extends, so
				// it takes the retry path: two automatic reruns (counter 0, 1, then 2), then a
				// dialog offering a manual retry or closing the screen. Manual retries leave the
				// counter as it is.
				runOnUiThread(new Runnable() {

					public void run() {

						if (RetrySendRequestNewServersCount < 2) {

							RetrySendRequestNewServersCount++;
							new SendRequestTokenNewServers().execute();
						}
						else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestTokenNewServers().execute();

									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e2) {}
						}
					}
				});
			} catch (IOException e) {
				// Any other I/O failure keeps the already-parsed playing servers visible by
				// binding them, then reports the connection problem.
				runOnUiThread(new Runnable() {
					public void run() {
						if (progressBar != null) {
							progressBar.dismiss();
						}
						mPullRefreshListView.setAdapter(new ServerListCustomAdapter(serversList));
						Toast.makeText(getApplicationContext(),"خطا در برقراری با سرور لطفا اتصالات اینترنت خود را چک نمایید ", Toast.LENGTH_LONG).show();
					}
				});
			}

			catch(Exception e){
							e.printStackTrace();
			}
			finally {
				// Releases this task's connections whether the request succeeded, failed or threw.
				httpclient.getConnectionManager().shutdown();
			}


			return null;
		}

		/**
		 * Stops the pull-to-refresh spinner once this task ends, whatever path it took.
		 */
		protected void onPostExecute(Void result){
			mPullRefreshListView.onRefreshComplete();

		}

	}

	/**
	 * Asks the service for the current app version and compares it with DeviceInfoHandler's
	 * AppVersionInfo by exact string match. A mismatch with force_update "yes" clears AppUpdate
	 * and shows a non-cancelable dialog that finishes the activity and opens a store app if its
	 * package is installed; any other mismatch leaves AppUpdate true. Errors, non-200 statuses and
	 * timeouts follow the same dialog and retry pattern as the list requests, using
	 * RetrySendRequestUpdateCount.
	 */
	class SendRequestForCheckUpdate extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute()
		{

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... unused) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-portal.example/devices_webservice.php?token="+tokenValue);	
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");	
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			try {

				// The version check sends os android and expects version and force_update in the
				// nested result.
				String EntityString="{\"jsonrpc\":\"2.0\",\"method\":\"appVersion\",\"params\":{\"os\":\"android\"}}";

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(EntityString , SValue);
				StringEntity se = new StringEntity(AESEncryptedEntity);
				httppost.setEntity(se);
				// This local variable shadows the RequestTokenNewServersResponse field, so the
				// update check leaves that field untouched.
				HttpResponse	RequestTokenNewServersResponse = httpclient.execute(httppost);
				final int statusCode = RequestTokenNewServersResponse.getStatusLine().getStatusCode();
			

				if (statusCode == 200) {
					String EncryptedRespons =  EntityUtils.toString(RequestTokenNewServersResponse.getEntity());
					String result= CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);



					String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {

						JSONObject jsonObject = new JSONObject(result);
						JSONObject jresult = jsonObject.getJSONObject("result");
						
						JSONObject jresult2 = jresult.getJSONObject("result");
						
						String appVersion = jresult2.getString("version");
						String appFourceUpdate = jresult2.getString("force_update");
						
						String mVersion =  new DeviceInfoHandler(getApplicationContext()).AppVersionInfo();
						
						// Exact string comparison: "1.2" against "1.2.0" counts as different, so
						// only an identical version skips the force check.
						if (mVersion.equals(appVersion)) 
						{
							AppUpdate = true ;
						}
						else
						{
							// force_update must be exactly "yes"; any other value, including
							// "YES", leaves clicks allowed.
							if ( appFourceUpdate.equals("yes")  ) 
							{
								AppUpdate = false ;
								runOnUiThread(new Runnable() {

									
									public void run() {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
										alertDialogBuilder.setTitle("به روز رسانی");
										alertDialogBuilder
										.setMessage("نسخه جدید بازی KingsEra Mobile منتشر شده است. برای بهره مند شدن از قابلیت های جدید لطفا نسخه جدید را نصب نمایید.\nhttp://mobile.game-portal.example")
										.setCancelable(false)
										.setPositiveButton("باشه",new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												
												// Looks up a launch intent for a fixed store
												// package. The activity finishes either way, and the
												// store opens only if that package is installed.
												Intent i =  getPackageManager().getLaunchIntentForPackage("com.ts.appdana.androidmarket");
												finish();
												if (i != null)
												startActivity(i);
												
											}
										});



										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();

									}


								});
								
							}
							else
							{
								AppUpdate = true ;
							}
							
						}
			
						
					}
					else    {
						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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
				else   {

					runOnUiThread(new Runnable() {
						
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder
							.setMessage("ِError in server connection. "+statusCode)
							.setCancelable(false)
							.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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

			} catch (ClientProtocolException e) {

			}
			catch (final ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {

					public void run() {

						// Same two-automatic-retries rule as the list tasks, counted separately.
						if (RetrySendRequestUpdateCount < 2) 
						{

							RetrySendRequestUpdateCount++;
							new SendRequestForCheckUpdate().execute();
						}
						else
						{
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestForCheckUpdate().execute();

									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e2) {}
						}
					}
				});
			}

			catch(Exception e){
			
				e.printStackTrace();
			}
			finally {
				httpclient.getConnectionManager().shutdown();
			}


			return null;
		}

		protected void onPostExecute(String result){

		}

	}
	

	/**
	 * First step of the list load. It fetches servers of type "playing", caches the
	 * still-encrypted reply, rebuilds serversList from it and, only on success, starts
	 * SendRequestTokenNewServers to append new servers and bind the adapter. It does not bind the
	 * adapter itself, so after a failure the list view keeps whatever it showed before. Error
	 * handling mirrors the new-servers task, with its own retry counter.
	 */
	class SendRequestTokenServers extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute()
		{

		}

		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... unused) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-portal.example/devices_webservice.php?token="+tokenValue);	
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");	
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			try {

				// Same servers method as the new-servers request, with type "playing".
				String EntityString="{\"jsonrpc\":\"2.0\",\"method\":\"servers\",\"params\":{\"type\":\"playing\"}}";

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(EntityString , SValue);
				StringEntity se = new StringEntity(AESEncryptedEntity);
				httppost.setEntity(se);
				RequestTokenServersResponse = httpclient.execute(httppost);
				final int statusCode = RequestTokenServersResponse.getStatusLine().getStatusCode();
			
				if (statusCode == 200) {
					String EncryptedRespons =  EntityUtils.toString(RequestTokenServersResponse.getEntity());
					String result= CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
		

					String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {
						
						// The encrypted text is cached, not the decrypted JSON, so
						// AsyncServerListShowCache needs SValue to read it back.
						CachesharedPreferences.edit().putString("ServersLastResponse", EncryptedRespons).commit();
	
						
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jresult = jsonObject.getJSONObject("result");
						
						JSONObject jresult2 = jresult.getJSONObject("result");
						
						JSONArray resultArray = jresult2.getJSONArray("servers");
						
						welcome = jresult2.getString("welcome_message_i18n");
						UserName = jresult2.getString("username");

						// A new list is created here, so each refresh starts clean before the
						// new-servers task appends to it.
						serversList = new ArrayList<>();

						for (int i = 0; i < resultArray.length(); i++) 
						{

							JSONObject jsonObj = resultArray.getJSONObject(i);

							ServerObject Sobject = new ServerObject();
							// Storing each json item in variable


							String serverNameFarsi = jsonObj.getString("speed");
							serverNameFarsi = getServerNameFarsi(serverNameFarsi);
							String Speed = jsonObj.getString("speed") ;

							String ServerTheme = jsonObj.getString("theme") ;
							// Playing server names are cut at the first dot before upper-casing,
							// e.g. "alpha.x1" becomes "ALPHA". A name without a dot throws, and so
							// do a missing theme or any other missing key; the exception ends the
							// parse before the new-servers task is started.
							String serverName = jsonObj.getString("server_name").substring(0, jsonObj.getString("server_name").indexOf("."));

							String playerNumber = jsonObj.getString("total_player");
							String startDate = jsonObj.getString("start_date_i18n");

							String ServerURL = jsonObj.getString("address"); 
							Sobject.setServerName(serverName.toUpperCase());
							Sobject.setServerNameFarsi(serverNameFarsi);
							Sobject.setServerStartDate(startDate.substring(5, startDate.length()));
							Sobject.setServerPlayerNumber(playerNumber);
							Sobject.setServerURL(ServerURL);
							Sobject.setSpeed(Speed);
							Sobject.setServerTheme(ServerTheme);
							Sobject.setType("playing");
							
							serversList.add(Sobject);
						}

						// Chained from the background thread only after every playing server has
						// parsed, which ensures serversList exists when that task appends.
						new SendRequestTokenNewServers().execute();


					}
					else    {
						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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
				else   {

					runOnUiThread(new Runnable() {
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder
							.setMessage("Error in server connection. "+statusCode)
							.setCancelable(false)
							.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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

			} catch (ClientProtocolException e) {

			}
			catch (final ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {

					public void run() {

						// Retry budget for the playing request. Any retry, automatic or manual,
						// reruns the whole chain, including the new-servers step.
						if (RetrySendRequestCount < 2) {

							RetrySendRequestCount++;
							new SendRequestTokenServers().execute();
						}
						else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestTokenServers().execute();

									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e2) {}
						}
					}
				});
			} catch (IOException e) {
				// Other I/O errors only close the progress dialog and show a toast; the list is
				// not rebound here.
				runOnUiThread(new Runnable() {
					public void run() {
						if (progressBar != null) {
							progressBar.dismiss();
						}
						Toast.makeText(getApplicationContext(),"خطا در برقراری با سرور لطفا اتصالات اینترنت خود را چک نمایید ", Toast.LENGTH_LONG).show();
					}
				});
			}

			catch(Exception e){
					e.printStackTrace();
			}
			finally {
				httpclient.getConnectionManager().shutdown();
			}


			return null;
		}

		/**
		 * Runs when the playing request ends, which can be before the chained new-servers task has
		 * finished.
		 */
		protected void onPostExecute(Void result){
			mPullRefreshListView.onRefreshComplete();

		}

	}
	



	/**
	 * Registers the user on a "new" server through the joinToServer method, carrying the full
	 * name, address and theme from the clicked row. On success, a dialog shows the service
	 * message, and its button opens CityListActivity and stores the server's address and theme, as
	 * clicking a playing server does.
	 */
	class SendRequestJoinToServers extends AsyncTask<Void, Void, Void> {

		String ServerName ;
		String ServerUrl ;
		String ServerTheme ;
		
		

		/**
		 * Keeps the server values so that retries can build an identical task.
		 */
		SendRequestJoinToServers( String ServerN ,String sURL ,String STheme){
			this.ServerName = ServerN;
			this.ServerUrl = sURL ;
			this.ServerTheme = STheme ;
		}

		protected void onPreExecute()
		{


		}

		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... unused) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost("http://www.game-portal.example/devices_webservice.php?token="+tokenValue);	
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform","Android");	
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			try {

				// String.format places the server name between quotes as it is, e.g. "ALPHA.X1"
				// gives "server_name":"ALPHA.X1".
				String EntityString=String.format("{\"jsonrpc\":\"2.0\",\"method\":\"joinToServer\",\"params\":{\"server_name\":\"%s\"}}",ServerName);
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(EntityString , SValue);
				StringEntity se = new StringEntity(AESEncryptedEntity);
				httppost.setEntity(se);
				RequestJoinToServersResponse = httpclient.execute(httppost);
				final int statusCode = RequestJoinToServersResponse.getStatusLine().getStatusCode();
		
				if (statusCode == 200) {
					String EncryptedRespons =  EntityUtils.toString(RequestJoinToServersResponse.getEntity());
					String result= CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
					

					String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {


						JSONObject jsonObject = new JSONObject(result);
						JSONObject jresult = jsonObject.getJSONObject("result");

						JSONObject jresult2 = jresult.getJSONObject("result");

						final String message = jresult2.getString("message");

						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("انجام شد");
								alertDialogBuilder
								.setMessage(message)
								.setCancelable(false)
								.setPositiveButton("باشه",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// The join progress dialog is closed only when the user
										// confirms the success message, so it stays up behind that
										// dialog.
										if (newProgressBar!=null) {                                       
											newProgressBar.dismiss();
										}
										dialog.cancel();
										Intent intent = new Intent(ServerListActivity.this, CityListActivity.class);
										// The extra gets the name cut at its first dot, matching
										// the trimmed names of playing servers, e.g. "ALPHA.X1"
										// becomes "ALPHA".
										intent.putExtra("ServerName", ServerName.substring(0,ServerName.indexOf(".")));
										startActivity(intent);

										// These are the same keys the playing-server click writes,
										// so both paths leave the same preference state.
										sharedPreferences.edit().putBoolean("UserOut", false).commit();
										sharedPreferences.edit().putString("ServerUrl",ServerUrl).commit();
										sharedPreferences.edit().putString("ServerTheme",ServerTheme).commit();


									}
								});



								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

							}


						});


					}
					else    {
						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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
				else   {

					runOnUiThread(new Runnable() {
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder
							.setMessage("Error in server connection. "+statusCode)
							.setCancelable(false)
							.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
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

			} catch (ClientProtocolException e) {

			}
			catch (final IOException e) {

				// Catches every IOException, connect timeouts included, in one retry branch, and
				// draws on RetrySendRequestCount, the counter shared with SendRequestTokenServers.
				runOnUiThread(new Runnable() {

					public void run() {

						if (RetrySendRequestCount < 2) {

							RetrySendRequestCount++;
							new SendRequestJoinToServers(ServerName, ServerUrl, ServerTheme).execute();
						}
						else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestJoinToServers(ServerName, ServerUrl, ServerTheme).execute();

									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// Giving up closes the join progress dialog before
										// finishing.
										if (newProgressBar != null) {
											newProgressBar.dismiss();
										}
										dialog.cancel();
										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception e2) {}
						}
					}
				});
			}

			catch(Exception e){
				e.printStackTrace();
			}
			finally {
				httpclient.getConnectionManager().shutdown();
			}


			return null;
		}

		protected void onPostExecute(String result){
			mPullRefreshListView.onRefreshComplete();

		}

	}
	
	/**
	 * Fetches the current announcement through Response.getResponse instead of its own client.
	 * When the reply code is 0 and carries content, the title and content are shown once per
	 * announcement id. A nonzero code shows the returned message, and a service error or bad
	 * status shows a dialog that finishes the activity. Network exceptions are swallowed, so a
	 * failed fetch changes nothing on screen.
	 */
	class SendRequestGetAnnouncement extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute()
		{
		}
		@SuppressWarnings("deprecation")
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... unused) {
			try {
				String EntityString = "{\"jsonrpc\":\"2.0\",\"method\":\"announcement\",\"params\":{\"os\":\"Android\"}}";
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(EntityString , SValue);
				HttpResponse ResponseValue = Response.getResponse("http://www.game-portal.example/devices_webservice.php?token="+tokenValue, AESEncryptedEntity);
				final int statusCode = ResponseValue.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String EncryptedRespons =  EntityUtils.toString(ResponseValue.getEntity());
					String result= CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);	


					final String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jResult = jsonObject.getJSONObject("result");
						// The code field inside result decides between the announcement payload
						// and an error message; both are read from a nested result object.
						int code = jResult.getInt("code");
						if (code == 0) {

							JSONObject annonc =  jResult.getJSONObject("result");
							// A result without content means there is no announcement, and nothing
							// is shown.
							if (annonc.has("content")) 
							{
								final String content = annonc.getString("content");
								final String id = annonc.getString("id");
								final String Title = annonc.getString("title");
								// each announcement is shown only once
								if (!sharedPreferences.contains("Annoncment_"+id)){

									// The id is stored before the dialog is shown. Both onCreate
									// and onResume start this task, so the stored key is what
									// stops a later run from showing the same id again.
									sharedPreferences.edit().putString("Annoncment_"+id, Title+" / "+content).commit();

									runOnUiThread(new Runnable() {
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
											alertDialogBuilder.setTitle(Title);
											alertDialogBuilder
											.setMessage(content)
											.setCancelable(false)
											.setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();

												}
											});



											AlertDialog alertDialog = alertDialogBuilder.create();
											alertDialog.show();

										}
									});
								}

							}

						}


						else
						{
							// A nonzero code only informs the user; its dialog closes without
							// finishing the activity.
							JSONObject messageResult = jResult.getJSONObject("result") ;
							final String Message = messageResult.getString("message");

							runOnUiThread(new Runnable() {
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder
									.setMessage(Message)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();

										}
									});
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();

								}
							});
							
						}
					}
					else{

						runOnUiThread(new Runnable() {

							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										// A JsonErrorHandel error here, unlike the nonzero-code
										// branch, finishes the activity when dismissed.
										finish();
									}
								});



								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

							}


						});

					}


				}
				else   {
					runOnUiThread(new Runnable() {

						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
							.setMessage("Error in server connection. "+statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht,new DialogInterface.OnClickListener() {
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

			} catch (ClientProtocolException e) {
				
			}
			catch (final ConnectTimeoutException e) {

			} catch (IOException e) {
			
			}

			catch(Exception e){
			e.printStackTrace();
			}


			return null;
		}

		protected void onPostExecute(String result){

		}

	}


	/**
	 * Replaces the default back action with a confirmation, and only yes finishes the activity.
	 * The no listener is empty because an AlertDialog button dismisses its dialog on its own.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServerListActivity.this);
		alertDialogBuilder.setTitle("");
		alertDialogBuilder
		.setMessage("آیا قصد خروج از برنامه را دارید؟")
		.setCancelable(false)
		.setPositiveButton("بله",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				dialog.cancel();
				finish();
			}
		});
		alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) { 
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	/**
	 * Takes a View so that it can serve as a click handler. It opens SettingActivity and applies
	 * the slide animation pair right after startActivity.
	 */
	public void goSetting(View v){
		sharedPreferences.getBoolean("UserOut", true);
			Intent i = new Intent(this,SettingActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);

	}
	/**
	 * Refreshes the announcement and reopens the preferences file, then asks for a PIN when
	 * UserOut is true and PassModeFlag is 1. A missing UserOut or PassModeFlag key skips the PIN.
	 * This also runs right after onCreate, so the announcement task starts twice on first launch.
	 */
	@Override
	protected void onResume() {
		new SendRequestGetAnnouncement().execute();
		sharedPreferences = getSharedPreferences("KingsEra_SF", 0);
		if (sharedPreferences.contains("UserOut")) {
			if (sharedPreferences.getBoolean("UserOut", false)) {
				if (sharedPreferences.contains("PassModeFlag")) {
					if (sharedPreferences.getInt("PassModeFlag", 0)==1) {
						Intent i = new Intent(ServerListActivity.this, PinActivity.class);
						i.putExtra("ComActivity", "ServerListActivity");
						i.putExtra("ChangePin", false);
						startActivity(i);
					}
				}
			}
		}
		super.onResume();
	}
	/**
	 * Called when the user sends the activity away, e.g. with the home button. Setting UserOut
	 * makes the next onResume ask for the PIN if PassModeFlag is 1.
	 */
	@Override
	public void onUserLeaveHint() {
		sharedPreferences.edit().putBoolean("UserOut", true).commit();
		super.onUserLeaveHint();
	}

	static String json = "";
	static JSONObject jObj = null;

	/**
	 * Rebuilds the list from the encrypted playing-servers reply cached by
	 * SendRequestTokenServers. It decrypts the reply with SValue, parses it as the live request
	 * does, then binds the list and the welcome text on the UI thread. Unlike the live parse, it
	 * never calls setType on the items. Any exception is only printed and leaves the screen
	 * unchanged.
	 */
	class AsyncServerListShowCache extends AsyncTask<Void, Void, Void>
	{
		protected void onPreExecute()
		{

		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Reads ServersLastResponse from Cache_SF, the encrypted text that
				// SendRequestTokenServers stores after a successful reply.
				String result= CryptHandler.AESDecryptEntity(CachesharedPreferences.getString("ServersLastResponse", ""), SValue);
				
				
				JSONObject jsonObject = new JSONObject(result);
				JSONObject jresult = jsonObject.getJSONObject("result");

				JSONObject jresult2 = jresult.getJSONObject("result");

				JSONArray resultArray = jresult2.getJSONArray("servers");

				welcome = jresult2.getString("welcome_message_i18n");
				UserName = jresult2.getString("username");

				serversList = new ArrayList<>();

				for (int i = 0; i < resultArray.length(); i++) 
				{

					JSONObject jsonObj = resultArray.getJSONObject(i);

					ServerObject Sobject = new ServerObject();
					// Storing each json item in variable


					String serverNameFarsi = jsonObj.getString("speed");
					serverNameFarsi = getServerNameFarsi(serverNameFarsi);
					String Speed = jsonObj.getString("speed") ;

					String ServerTheme = jsonObj.getString("theme") ;
					String serverName = jsonObj.getString("server_name").substring(0, jsonObj.getString("server_name").indexOf("."));

					String playerNumber = jsonObj.getString("total_player");
					String startDate = jsonObj.getString("start_date_i18n");

					String ServerURL = jsonObj.getString("address"); 
					Sobject.setServerName(serverName.toUpperCase());
					Sobject.setServerNameFarsi(serverNameFarsi);
					Sobject.setServerStartDate(startDate.substring(5, startDate.length()));
					Sobject.setServerPlayerNumber(playerNumber);
					Sobject.setServerURL(ServerURL);
					Sobject.setSpeed(Speed);
					Sobject.setServerTheme(ServerTheme);

					serversList.add(Sobject);
				}

				// Same UI steps as the new-servers success path: close the progress dialog, set
				// the welcome text, bind a fresh adapter and end the refresh animation.
				runOnUiThread(new Runnable() {
					public void run() {


						if (progressBar!=null) {
							progressBar.dismiss();
						}

						Boolean UserGuest = sharedPreferences.getBoolean("userGuest", false);
						if (!UserGuest) {
							txtUserName.setText(welcome+" "+UserName);
						}
						else if (UserGuest){
							txtUserName.setText(welcome+" "+"کاربر میهمان ");
						}
						mPullRefreshListView.setAdapter(new ServerListCustomAdapter(serversList));
						mPullRefreshListView.onRefreshComplete();

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}




			return null;           
		}               

		protected void onPostExecute(String result){

		}
	}
}
