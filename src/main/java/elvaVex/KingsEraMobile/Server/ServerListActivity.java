/*
 * Screen that lists the game servers a user can join. onCreate measures the screen, binds views,
 * reads the token and cipher key from preferences and shows a loading dialog. It then re-parses
 * any cached response in the background and starts a fresh fetch plus a version check;
 * pull-to-refresh starts the fetch again. The package's tasks, runnables and listeners read and
 * write fields such as serverList, welcomeMessage, username, connectionDialog and the static
 * serverKey and kingsEraPrefs directly. The class also streams an APK to external storage behind a
 * progress dialog and opens it with an install intent.
 */
package elvaVex.KingsEraMobile.Server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Setting.SettingActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.i18n.Placeholder;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

/**
 * The typeface getters and checkConnection called below are inherited members.
 */
@SuppressLint("DefaultLocale")
public class ServerListActivity extends StartupActivity {

	/* String Keys for JSON Object */
	static final String KEY_WELCOME    = "welcome_message_i18n";
	
	/* Content Parts*/
	static final String KEY_USERNAME   = "username";
	/**
	 * Name of the array of server objects inside result.result; the welcome text and username keys
	 * sit beside it.
	 */
	static final String KEY_SERVERS    = "servers";
	
	/* Server parts */
	static final String KEY_NAME  	   	  = "server_name";
	/**
	 * Per-server fields. FetchServersTask treats only theme as optional, and any other missing key
	 * aborts the parse.
	 */
	static final String KEY_SPEED 	   	  = "speed";
	static final String KEY_TOTAL_PLAYERS = "total_player";
	static final String KEY_START_DATE	  = "start_date_i18n";
	static final String KEY_THEME 		  = "theme";
	static final String KEY_ADDRESS		  = "address";

	/* header line items */
	String nameKey 	= "name";
	String typeKey	= "type";
	String dateKey 	= "date";
	String popKey  	= "pop";
	String thumbKey	= "thumb";

	Boolean firstLaunch = true;
	/**
	 * Counts the automatic reconnects started by TimeoutRetryRunnable. While it is below 2 a retry
	 * starts silently, so two retries happen before the user is asked.
	 */
	int retryCount		= 0;	

	
	/**
	 * Set by FetchServersTask from the response and shown in userNameView by
	 * UpdateServerListRunnable.
	 */
	String welcomeMessage;
	String username;
	
	/* Data lists */
	
	List serverList;
	List pendingServers;
	
	/**
	 * Shown during onCreate. FetchServersTask dismisses it on success, and onBackPressed cancels
	 * it together with fetchTask.
	 */
	LoadingDialog connectionDialog;
	ProgressDialog progressDialog;
	
	Placeholder  serverCache = new Placeholder();
	
	
	TextView userNameView;
	TextView serverTitleView;

	/**
	 * Static so listeners and runnables can use it without an activity reference. It is assigned
	 * in loadPrefs, so it stays null until an instance has run onCreate.
	 */
	static SharedPreferences kingsEraPrefs;	
	/**
	 * Holds cached server responses: FetchServersTask writes NewServersLastResponse, onCreate
	 * checks ServersLastResponse, and clearPreferences empties the whole file.
	 */
	SharedPreferences cachePrefs;
	
	AlertDialog alertDialog;
	PullToRefreshListView pullRefreshList;
	/**
	 * Key RequestCipher uses for every request and reply in the package. loadPrefs reads it from
	 * S_VALUE, so a missing entry leaves it null.
	 */
	public static String serverKey;
	/**
	 * Sent as the token query parameter on web service calls; it is null when T_VALUE is missing.
	 */
	String token;
	
	int screenWidth;
	int contentWidth;
	int itemHeight;
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity currentActivity;
	
	int unusedCounter	= 0;
	int otherCounter	= 0;


	static String emptyText = "";

	/* Response Parameters */
	static JSONObject cachedJson = null;

	
	/* Async Handler */
	ServerListFetchTask fetchTask;
	
	/**
	 * Maps a speed code to its display label. The five codes c, e, se, h and ce each get a fixed
	 * label; any other code, including "s", is returned unchanged. A null argument throws
	 * NullPointerException.
	 */
	final String translateSpeed(String speed)
	{
		if(speed.equals("c"))
		{
			speed = "\u06a9\u0644\u0627\u0633\u06cc\u06a9";
		}
		
		else if(speed.equals("e"))
		{
			speed = "\u0627\u06a9\u0633\u067e\u0631\u0633";
		}
		
		else if(speed.equals("se"))
		{
			speed = "\u0633\u0648\u067e\u0631 \u0627\u06a9\u0633\u067e\u0631\u0633";
		}
		
		else if(speed.equals("h"))
		{
			speed = "\u0642\u0647\u0631\u0645\u0627\u0646\u0627\u0646";
		}
		
		else if(speed.equals("ce"))
		{
			speed = "\u062c\u0627\u06cc\u0632\u0647 \u0628\u0632\u0631\u06af";
		}
		
		return speed;
		
	}
	
	
	/**
	 * Maps a speed code to a drawable id. Unlike translateSpeed it also knows "s"; unknown codes
	 * return the initial value 1.
	 */
	final int speedIcon(String speed)
	{
		int iconResourceId = 1;
		
		if(speed.equals("c"))
		{
			iconResourceId = R.drawable.classic;
		}
		
		else if(speed.equals("e"))
		{
			iconResourceId = R.drawable.express;
		}
		
		else if(speed.equals("se"))
		{
			iconResourceId = R.drawable.express_pro;
		}
		
		else if(speed.equals("h"))
		{
			iconResourceId = R.drawable.heros;
		}
		
		else if(speed.equals("ce"))
		{
			iconResourceId = R.drawable.classic_pro;
		}
		
		else if(speed.equals("s"))
		{
			iconResourceId = R.drawable.fast;
		}
		
		return iconResourceId;
	}
	
	/**
	 * Connects pull-to-refresh to ServerRefreshListener, which refetches. It also attaches
	 * ServerListRefreshListener for when the last item becomes visible and registers the inner
	 * ListView for context menus.
	 */
	private void initList()
	{
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setOnRefreshListener(new ServerRefreshListener(this));
		pullRefreshList.setOnLastItemVisibleListener(new ServerListRefreshListener(this));	
        registerForContextMenu(pullRefreshList.getRefreshableView());
	}
	
	/**
	 * Must run before any task that encrypts a request, since it sets the token and the static
	 * serverKey.
	 */
	private void loadPrefs()
	{
		kingsEraPrefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cachePrefs = this.getSharedPreferences("Cache_SF", MODE_PRIVATE);
		
		/* Get token and server key */
		token = kingsEraPrefs.getString("T_VALUE", null);
		serverKey = kingsEraPrefs.getString("S_VALUE", null);		
	}
	
	
	/**
	 * pullRefreshList is looked up here and again in initList, so either order yields the same
	 * view.
	 */
	private void initViews()
	{
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		userNameView = (TextView) findViewById(R.id.txtUserName);
		serverTitleView = (TextView) findViewById(R.id.txtServertitle);
		
		serverTitleView.setTypeface(getBodyTypeface());
		userNameView.setTypeface(getBodyTypefaceStatic());
	}


	/* Start fetching servers from the game server */
	final void fetchServers()
	{
		// Each call makes a new task and replaces the fetchTask reference that onBackPressed
		// cancels; an earlier task keeps running.
		fetchTask = new ServerListFetchTask(this);
	    fetchTask.execute();
	}

	/**
	 * Opens the APK file that loadPreferences writes in the external storage root, using an
	 * ACTION_VIEW intent.
	 */
	@Override
	public void installApk(String path, Context context) {
		File sdCard=Environment.getExternalStorageDirectory();
		File file = new File(sdCard, "kingsera.apk");
		
		Intent promptInstall = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the view intent to the system installer.
        promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
       
        startActivity(promptInstall);			
	}


	/**
	 * Dialog and progress views built by showDownloadDialog; loadPreferences feeds them through
	 * ProgressMaxUpdater and ProgressTextUpdater on the UI thread.
	 */
	Dialog downloadDialog;
    TextView progressText;
    ProgressBar progressBar;
    
    String apkUrl = "http://game.example/upload/direct/Game_1.2.2.apk";
    String downloadStatus = "no";
    /**
     * Builds and shows a non-cancelable, title-less download dialog with a cancel button, sets its
     * texts and fonts, and resets the progress bar to 0.
     */
    public void showDownloadDialog(String url)
    {
    	// A bamad value of 0 marks a download as running; loadPreferences stops after the next
    	// chunk once it reads 1.
    	bamad = 0;
    	downloadDialog = new Dialog(this);
		downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadDialog.setContentView(R.layout.download_progressdialog);
		downloadDialog.setCancelable(false);
		
		ImageButton buttonCancel = (ImageButton) downloadDialog.findViewById(R.id.downloadCancle);
		buttonCancel.setOnClickListener(new CancelDownloadListener(this));

		
		//Set Custom Fonts
		TextView title1 = (TextView)downloadDialog.findViewById(R.id.title1);
		title1.setTypeface(getBodyTypefaceStatic());
		
		TextView tv1 = (TextView) downloadDialog.findViewById(R.id.tv1);
		tv1.setText("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f  ... ");
		tv1.setTypeface(getBodyTypefaceStatic());
		
		progressText = (TextView) downloadDialog.findViewById(R.id.cur_pg_tv);
		progressText.setText("\u0634\u0631\u0648\u0639 \u062f\u0627\u0646\u0644\u0648\u062f \u0639\u0635\u0631 \u067e\u0627\u062f\u0634\u0627\u0647\u0627\u0646 ");
		progressText.setTypeface(getBodyTypefaceStatic());
		
		
		if(!downloadDialog.isShowing()) downloadDialog.show();
		
		// These lookups follow show(), which is fine because setContentView has already inflated
		// the layout.
		progressBar = (ProgressBar) downloadDialog.findViewById(R.id.progress_bar);
		progressBar.setProgress(0);
		Resources ress = getResources();
		progressBar.setProgressDrawable(ress.getDrawable(R.drawable.green_progress));
		
    }
    
    /**
     * Holds the raw Content-Length in bytes, or -1 when the server sends no length; downloaded
     * adds up the bytes written so far.
     */
    int totalMegaBytes = 0;
    int downloaded = 0;
    /* 0 while downloading, 1 when idle or cancelled */
    int bamad = 1;
	/**
	 * Performs the blocking APK download, so it must run off the UI thread. It sets
	 * ForceDownloadStarted, then streams the HTTP body to the APK file in 1024-byte chunks and
	 * posts a progress update per chunk. On a normal end it closes the file and posts
	 * DownloadFinishedRunnable.
	 */
	public void loadPreferences(){
		try {
			bamad = 0;
			ServerListActivity.kingsEraPrefs.edit().putBoolean("ForceDownloadStarted", true).commit();
		    URL url = new URL(apkUrl);
		    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		    urlConnection.setRequestMethod("GET");
		    urlConnection.setDoOutput(false);

		    urlConnection.connect();

		    File sdCard=Environment.getExternalStorageDirectory();
		    File file = new File(sdCard, "kingsera.apk");
		    
		    FileOutputStream fileOutput = new FileOutputStream(file);
		    InputStream inputStream = urlConnection.getInputStream();
		    totalMegaBytes = urlConnection.getContentLength();
		    runOnUiThread(new ProgressMaxUpdater(this));
		    
		    byte[] buffer = new byte[1024];
		    int bufferLength = 0;

		    // read returns -1 at end of stream, and the loop ends on any value of 0 or less.
		    while ((bufferLength = inputStream.read(buffer)) > 0) {
		        fileOutput.write(buffer, 0, bufferLength);
		        downloaded = downloaded + bufferLength;
		        runOnUiThread(new ProgressTextUpdater(this));
		        // The flag is checked after each chunk is written, so a cancel takes effect within
		        // one read.
		        if(bamad == 1){
		        	finish();
		        	downloadDialog.cancel();
		        	downloadDialog.dismiss();
		        	// Cancelled: stop here, so the partial file is never offered for install.
		        	fileOutput.close();
		        	return;
		        }
		    }
		    downloadStatus = "no";
		    fileOutput.close();
		    runOnUiThread(new DownloadFinishedRunnable(this));
		    // Resetting bamad to 1 marks the download as idle again.
		    bamad = 1;

		} catch (MalformedURLException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		catch (Exception e)
		{
		}
	}
	


	/**
	 * Sets UserOut to true before opening SettingActivity; a confirmed join sets the flag back to
	 * false.
	 */
	public void goSetting(View view)
	{
		ServerListActivity.kingsEraPrefs.edit().putBoolean("UserOut", true).commit();
		Intent backToConfig = new Intent(ServerListActivity.this, SettingActivity.class);
		startActivity(backToConfig);
	}
	
	
	/**
	 * Empties only the cache file; the token and key in kingsEraPrefs are kept.
	 */
	@Override
	public void clearPreferences() {
		cachePrefs.edit().clear().commit();
	}

	/**
	 * Stops a fetch that is still loading, then always asks for exit confirmation.
	 * ExitServerListListener handles the positive button; the negative button has no listener, so
	 * it only closes the alert.
	 */
	@Override
	public void onBackPressed() {
		
		if(connectionDialog != null && connectionDialog.isShowing())
		{
			connectionDialog.setCancelable(true);
			connectionDialog.dismiss();
			connectionDialog.cancel();
			// cancel(true) interrupts the worker thread and suppresses onPostExecute.
			fetchTask.cancel(true);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("");
		builder.setMessage("\u0622\u06cc\u0627 \u0642\u0635\u062f \u062e\u0631\u0648\u062c \u0627\u0632 \u0628\u0631\u0646\u0627\u0645\u0647 \u0631\u0627 \u062f\u0627\u0631\u06cc\u062f\u061f");
		builder.setCancelable(false).setPositiveButton("\u0628\u0644\u0647", new ExitServerListListener(this));
		builder.setNegativeButton("\u062e\u06cc\u0631", null);
		
		AlertDialog alert = builder.create();
		alert.show();	
	}
	
	/**
	 * Order matters here: initViews must precede anything that touches userNameView, and loadPrefs
	 * must precede the parse and fetch tasks that need the token and serverKey. An exception
	 * anywhere in the block is caught and ignored, and the remaining steps do not run.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content has been
		// added throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_server_list);
		
	try{
		
		// DeviceInfo supplies the width as a string; a non-numeric value throws
		// NumberFormatException, which the catch below absorbs.
		screenWidth = Integer.parseInt(DeviceInfo.getScreenWidth(this));
		
		// For example, a 720-pixel screen gives contentWidth 680 and itemHeight (int)(680 / 2.7) =
		// 251.
		contentWidth = screenWidth - 40;
		itemHeight = (int) (contentWidth/2.7);
		
		currentActivity = this;

		initViews();
		loadPrefs();
		initList();
		
		connectionDialog = new LoadingDialog(this, R.string.txt_server_connection);
		connectionDialog.show();
		
		if(cachePrefs.contains("ServersLastResponse"))
		{
			// From Honeycomb on, execute() runs tasks one at a time, so the cached parse goes to
			// the thread pool to run beside the fetch and version check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				 new ServerListParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new ServerListParseTask(this).execute();
				}	
		}
		
		checkConnection();
		fetchServers();
		// The fetch and the version check both use execute(), so on Honeycomb and later they run
		// one after the other.
		new VersionCheckTask(this).execute();
		
	} catch(Exception err)
	{
		
	}
	}
	/**
	 * These lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

}
