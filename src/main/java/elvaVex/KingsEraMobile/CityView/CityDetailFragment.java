/*
 * Shows one city as a web page plus five text counters for campaign figures, with a looping
 * background sound and a shake-to-reload detector. On creation it reads the city id, server
 * address and session values from the shared preferences and starts a CityViewLoadTask. If HTML
 * for this city was saved earlier in the app files directory, it shows that copy at once. It then
 * starts a loop that runs a CityDetailTask every five seconds through handler and refreshRunnable.
 * The tasks and helper runnables read and write the package-private fields directly, so those
 * fields are the state this fragment shares with them.
 */
package elvaVex.KingsEraMobile.CityView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.support.ShakeDetector;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

@SuppressLint("NewApi")
public class CityDetailFragment extends Fragment{

	String sValue;
	String token;
	String serverUrl;
	String cityId;
	String serverName;
	WebView webView;
	RelativeLayout boardLayout;
	TextView protectCountView;
	TextView attackCountView;
	TextView attackToCityCountView;
	TextView returnCountView;
	TextView protectToCityCountView;
	SharedPreferences preferences;
	CityViewLoadTask detailTask;
	/**
	 * Reposts itself on handler every five seconds once startRefreshLoop runs; stopRefreshLoop
	 * removes the pending post of this same instance.
	 */
	Runnable refreshRunnable = new DelayedRefreshRunnable(this);
	/**
	 * Assigned near the end of onCreateView, before startRefreshLoop, because
	 * DelayedRefreshRunnable posts through it on its very first run.
	 */
	Handler handler;
	/**
	 * Gate for shake-triggered reloads: ServerConnectionListener starts a load only while this is
	 * 1 and sets it to 0 when it does so; showing a cached page sets it back to 1.
	 */
	int firstLoad = 1;
	/**
	 * Shown when the view is created; refreshDialog is shown in onResume when a refresh was
	 * requested, and DismissDialogsRunnable dismisses whichever of the two exist.
	 */
	LoadingDialog loadingDialog;
	LoadingDialog refreshDialog;
	int sessionFlag = 0;
	/**
	 * These counts are written by CityDetailTask on a background thread and copied into the text
	 * views by UpdateCityTextRunnable on the UI thread.
	 */
	String attacks;
	String protect;
	String returnCount;
	String attacksToThisCity;
	String protectsToThisCity;
	/**
	 * ConnectTimeoutRunnable retries on its own while this is below 2, then asks the user instead.
	 */
	int retryCount = 0;
	/**
	 * onResume releases and recreates this player when sound is on, and onPause stops it.
	 */
	MediaPlayer player;

	private SensorManager sensorManager;
	private ShakeDetector sensorListener;

	//loading user preferences
	private void loadPreferences() {


		// Unset keys give empty strings for cityId and serverUrl and null for the other three; an
		// exception is caught and ignored, leaving any fields not yet read unchanged.
		try {
			// Get Preferences (User information)
			preferences = getActivity().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);

			// Get city id and server url from the Preferences
			cityId = preferences.getString("CityID", "");
			serverUrl = preferences.getString("ServerUrl", "");
			serverName = preferences.getString("ServerName", null);


			// Get T_Value and S_Value from the Preferences
			token = preferences.getString("T_VALUE", null);
			sValue = preferences.getString("S_VALUE", null);

			
		} catch (Exception e) {
		}
		

	}

	/**
	 * Only builds the detector and its listener; onResume registers it for the accelerometer and
	 * onPause unregisters it, so shakes count only while the fragment is resumed.
	 */
	private void initSensors() {
		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE); 

		// ShakeEventListener
		sensorListener = new ShakeDetector();

		// add listener interface for ShakeEventListener
		sensorListener.setListener(new ServerConnectionListener(this));
		
	}


	/**
	 * Writes the page to files/KingsEraMobile/CityView/<cityId>.html, the same path onCreateView
	 * checks for a cached copy. I/O errors are caught and ignored.
	 */
	void saveCityHtml(String htmlContent) {
		try 
		{
			String filesDirPath = getActivity().getFilesDir().toString();
			File file = new File(filesDirPath + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + this.cityId + ".html");
			// createNewFile returns false without error when the file already exists, and the
			// stream below then truncates and overwrites it.
			file.createNewFile();
			FileOutputStream fOut = new FileOutputStream(file);
			try
			{
				// getBytes encodes with the platform default charset.
				fOut.write(htmlContent.getBytes());
			}
			finally
			{
				// Closing in finally releases the file handle even when write throws.
				fOut.close();
			}
		} 
		catch (IOException e) {
		}
	}

	/**
	 * Runs the runnable directly instead of posting it, so the first CityDetailTask starts
	 * immediately and later ones follow at five-second intervals.
	 */
	void startRefreshLoop() {
		refreshRunnable.run();
	}
	
	/**
	 * Removes only the pending post; a CityDetailTask already running keeps going.
	 */
	void stopRefreshLoop() {
		handler.removeCallbacks(refreshRunnable);
	}
	
	//Builds the view, loads the saved preferences and the local city page, and requests fresh data from the server
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.page1_cityview, null);

		// Example: a reported width of 1080 gives a 1040 px wide row and a height of 1040 / 5 =
		// 208 px.
		int screenWidth = Integer.parseInt(DeviceInfo.getScreenWidth(getActivity())) - 40;
		int resizeScreenWidth = screenWidth / 5;

		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(screenWidth, resizeScreenWidth);
		// 50 px margins on the left, top and right, and none at the bottom.
		lParams.setMargins(50, 50, 50, 0);

		view.findViewById(R.id.rowWarItems).setLayoutParams(lParams);
		view.findViewById(R.id.rowWarItems).setOnClickListener(new LashgarClickListener(this));
		

		webView = (WebView)view.findViewById(R.id.CityView);
		boardLayout = (RelativeLayout) view.findViewById(R.id.CityViewBoard);
		protectCountView = (TextView) view.findViewById(R.id.txtProtectCount);
		protectCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		attackCountView = (TextView) view.findViewById(R.id.txtAttackCount);
		attackCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		attackToCityCountView = (TextView) view.findViewById(R.id.txtAttackToThisCityCount);
		attackToCityCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		returnCountView = (TextView) view.findViewById(R.id.txtReturnCount);
		returnCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		protectToCityCountView = (TextView) view.findViewById(R.id.txtProtectToThisCityCount);
		protectToCityCountView.setTypeface(StartupActivity.getBodyTypefaceStatic());
		


		// Created here but started only when a cached page exists and sound is on.
		player = MediaPlayer.create(getActivity(), R.raw.village);
		player.setLooping(true);

		initSensors();





		// Must run before the load task starts and before the cached-file path is built, since
		// both use cityId and the server values read here.
		loadPreferences();

		// set web view client
		webView.setWebViewClient(new CityWebViewClient(this));
		
		// enable Javascript
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setBackgroundColor(Color.rgb(226, 193, 126)) ;
		
		// Called only on API levels above 11; it hides the on-screen zoom buttons while pinch zoom
		// stays enabled.
		if (Build.VERSION.SDK_INT > 11) {
			webView.getSettings().setDisplayZoomControls(false);
		}


		webView.getSettings().getCacheMode();

		loadingDialog = new LoadingDialog(getActivity(), R.string.txt_server_connection);
		loadingDialog.show();

		// now load fresh data from server
		detailTask = new CityViewLoadTask(this);
		// Started before the cache check, so a stored copy can be shown while this request is
		// still running.
		detailTask.execute();


		// check if there is any local data
		String filesDirPath = getActivity().getFilesDir().toString();
		// Same path that saveCityHtml writes to.
		File file = new File(filesDirPath + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator + this.cityId + ".html");

		if(file.exists())
		{
			// load local data
			webView.loadUrl("file:///" + file.getAbsolutePath());
			this.boardLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);

			// SoundModeFlag defaults to 1, so sound plays unless the preference holds another
			// value.
			if (preferences.getInt("SoundModeFlag", 1) == 1)
			{
				player.start();
			}

			// Set back to 1 so that a later shake can trigger a reload.
			firstLoad = 1;
			// hide loading dialogs after 1 second
			Handler handler = new Handler();
			handler.postDelayed(new DismissDialogsRunnable(this), 1000);
		} 

		handler = new Handler();
		startRefreshLoop();
		
		return view;
	}
	
	/**
	 * Passes the static CityView.cityName that CityView.onCreate sets; any exception while
	 * starting the activity is caught and ignored.
	 */
	public void goLashgarKeshiActivity() {
		try 
		{
			Intent intent = new Intent(getActivity(), LashgarKeshiActivity.class);
			intent.putExtra("CityName", CityView.cityName);
			startActivity(intent);
		} catch (Exception e) 
		{

		}
	}

	@Override
	public void onResume(){
		super.onResume();


		sensorManager.registerListener(sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);

		// A RefreshNeeded value of 1 triggers a reload with its own dialog; the flag is reset to 0
		// on every resume, set or not.
		if (preferences.getInt("RefreshNeeded", 0) == 1)
		{
			this.refreshDialog = new LoadingDialog(getActivity(), R.string.txt_server_connection);
			refreshDialog.show();

			CityViewLoadTask task = new CityViewLoadTask(this);
			task.execute();
		}

		preferences.edit().putInt("RefreshNeeded", 0).commit();

		if (this.preferences.getInt("SoundModeFlag", 1) == 1)
		{
			// Releases the old player before replacing it so its media resources are freed.
			if (this.player != null)
				this.player.release();
			this.player = MediaPlayer.create(getActivity(), R.raw.village);
			this.player.setLooping(true);
			this.player.start();
		}
	}

	@Override
	public void onPause(){
		sensorManager.unregisterListener(this.sensorListener);

		// A stop is enough here because onResume builds a new player before playing again.
		if (player != null)
			player.stop();

		super.onPause();
	}

	@Override
	public void onDestroy() {

		// Stops new refreshes from being scheduled and cancels the initial load task; cancel(true)
		// may interrupt its background thread.
		stopRefreshLoop();
		detailTask.cancel(true);

		super.onDestroy();
	}
}
