/*
 * Shows one city. onCreate sizes a full-width board and a right-anchored menu panel at three
 * quarters of the screen width, and reads the city name, server name, city id and tokens. It wires
 * gestures, pull-to-refresh and a JavaScript WebView, then shows a loading dialog and starts
 * CityViewLoadTask and CityDetailTask. menuOpen makes back and finishCityViewActivity close the
 * sliding menu before leaving. The shake detector and the looping village music follow the
 * lifecycle: they are set up in onResume and stopped in onPause, and a RefreshNeeded value of 1
 * makes onResume reload the city once.
 */
package elvaVex.KingsEraMobile.City;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.ShakeDetector;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled", "NewApi" })
public class CityViewActivity extends StartupActivity {

	View.OnTouchListener slideTouchListener;
	RelativeLayout cityViewBoard;
	TextView cityNameText, protectCountText, attackCountText, returnCountText, attackToThisCityText, protectToThisCityText;
	String cityName, cityOwner, cityAlliance, cityRegion, cityPopulation, cityPosition, serverName, cityId, authToken, sessionToken,
			serverUrl;
	WebView cityWebView;
	List cityList;
	// slideWidth is 75% of the screen width, set in initViews.
	int pageState = 1, menuRetryCount = 0, villageLoadCount = 0, soundRetryCount = 0, slideWidth;
	// While true, back and finishCityViewActivity slide the menu closed instead of leaving.
	boolean menuOpen = false;
	PullToRefreshListView resourceListView;
	SharedPreferences kingsEraPrefs;
	LoadingDialog loadingDialog, refreshDialog;
	private SensorManager sensorManager;
	private ShakeDetector shakeListener;
	private DisplayMetrics displayMetrics;
	private RelativeLayout menuPanel;
	RelativeLayout.LayoutParams boardLayoutParams;
	FrameLayout.LayoutParams slideLayoutParams, menuLayoutParams;
	LinearLayout slidingPanel, slideContent;
	ImageView menuViewButton;
	MediaPlayer villageMusic;
	GestureDetector gestureDetector;

	// Detaches drawable callbacks and child views so the hierarchy can be collected
	private void releaseViewTree(View rootView) {
		Drawable bgDrawable = rootView.getBackground();
		if (bgDrawable != null)
			bgDrawable.setCallback(null);
		if (rootView instanceof ViewGroup) {
			// Children are released first, while getChildCount still counts them.
			for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); ++i)
				releaseViewTree(((ViewGroup) rootView).getChildAt(i));
			// AdapterView subclasses reject removeAllViews with this exception, which is ignored.
			try {
				((ViewGroup) rootView).removeAllViews();
			} catch (UnsupportedOperationException ex) {
			}
		}
	}

	final int getDrawableResId(String resourceId) {
		// For example, resourceId "12" looks up drawable res_12; getIdentifier returns 0 when no
		// such drawable exists.
		String resId = "res_" + resourceId;
		return getResources().getIdentifier(resId, "drawable", getPackageName());
	}

	final void writeIndexHtml(String data) {
		try {
			String newFolder = getFilesDir().toString();
			File folder = new File(newFolder + File.separator + "KingsEraMobile" + File.separator + "CityView" + File.separator
					+ "index.html");
			// createNewFile throws IOException if the CityView folder does not exist, and every
			// IOException is ignored, so the write is then skipped without notice. An existing
			// file is truncated and rewritten.
			folder.createNewFile();
			FileOutputStream out = new FileOutputStream(folder);
			try {
				// getBytes uses the platform default charset; the stream is closed in finally even
				// if the write fails.
				out.write(data.getBytes());
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}

	private void initGestures() {
		gestureDetector = new GestureDetector(this, new CityViewSwipeListener(this));
		// The same touch listener is attached to both the sliding panel and the board.
		slideTouchListener = new GestureTouchListener(this);
		slidingPanel.setOnTouchListener(slideTouchListener);
		cityViewBoard.setOnTouchListener(slideTouchListener);
	}

	private void initPullList() {
		resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// This reads displayMetrics, so initViews must run first; the list is widened to the full
		// screen width.
		boardLayoutParams = (RelativeLayout.LayoutParams) resourceListView.getLayoutParams();
		boardLayoutParams.width = displayMetrics.widthPixels;
		resourceListView.setLayoutParams(boardLayoutParams);
		resourceListView.setScrollContainer(false);
		resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		resourceListView.setOnRefreshListener(new CityViewRefreshListener(this));
		resourceListView.setOnLastItemVisibleListener(new PullDownRefreshStub(this));
		registerForContextMenu(resourceListView.getRefreshableView());
	}

	private void loadPreferences() {
		kingsEraPrefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = kingsEraPrefs.getString("CityID", "");
		serverUrl = kingsEraPrefs.getString("ServerUrl", "");
		authToken = kingsEraPrefs.getString("T_VALUE", null);
		sessionToken = kingsEraPrefs.getString("S_VALUE", null);
	}

	private void initSensors() {
		// The shake listener is registered only in onResume and removed in onPause, so it reacts
		// only while the screen is in the foreground.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		shakeListener = new ShakeDetector();
		shakeListener.setListener(new CityViewLoadCallback(this));
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		cityName = extras.getString("CityName");
		serverName = extras.getString("ServerName");
		// cityNameText must already be found, so this runs after initViews.
		cityNameText.setText(cityName);
	}

	private void initViews() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// For a 1080-pixel-wide screen, slideWidth is (int)(1080 * 0.75) = 810.
		slideWidth = (int) (displayMetrics.widthPixels * 0.75);
		cityViewBoard = (RelativeLayout) findViewById(R.id.CityViewBoard);
		cityNameText = (TextView) findViewById(R.id.txtCityName);
		protectCountText = (TextView) findViewById(R.id.txtProtectCount);
		protectCountText.setTypeface(getGameTypeface());
		attackCountText = (TextView) findViewById(R.id.txtAttackCount);
		attackCountText.setTypeface(getGameTypeface());
		attackToThisCityText = (TextView) findViewById(R.id.txtAttackToThisCityCount);
		attackToThisCityText.setTypeface(getGameTypeface());
		returnCountText = (TextView) findViewById(R.id.txtReturnCount);
		returnCountText.setTypeface(getGameTypeface());
		protectToThisCityText = (TextView) findViewById(R.id.txtProtectToThisCityCount);
		protectToThisCityText.setTypeface(getGameTypeface());
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		// The menu panel is pinned right at slideWidth, while the sliding panel spans the full
		// width from the left.
		slideLayoutParams = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		slideLayoutParams.gravity = Gravity.RIGHT;
		slideLayoutParams.width = slideWidth;
		menuPanel.setLayoutParams(slideLayoutParams);
		menuLayoutParams = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		menuLayoutParams.width = displayMetrics.widthPixels;
		menuLayoutParams.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(menuLayoutParams);
		cityWebView = (WebView) findViewById(R.id.CityView);
	}

	public void finishCityViewActivity(View view) {
		// An open menu is slid back from a -0.75 parent-relative offset, the same share as
		// slideWidth; only a closed menu stops the music and finishes.
		if (menuOpen == true) {
			menuOpen = false;
			new SlideInAnimation(slidingPanel, slideWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			if (villageMusic != null)
				villageMusic.stop();
			finish();
		}
	}

	public void goHelp(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void goLashgarKeshiActivity(View view) {
		Intent intent = new Intent(this, LashgarKeshiActivity.class);
		intent.putExtra("CityName", cityName);
		startActivity(intent);
	}

	public void goMessageActivity(View view) {
		prepareMessageScreen();
		startActivity(new Intent(this, MessageActivity.class));
	}

	@Override
	public void onBackPressed() {
		// As in finishCityViewActivity, the first back press only closes an open menu.
		if (menuOpen == true) {
			menuOpen = false;
			new SlideInAnimation(slidingPanel, slideWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			if (villageMusic != null)
				villageMusic.stop();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_view);
		// Order matters: initViews finds cityNameText and computes displayMetrics, which
		// readIntentExtras and initPullList then use. Any exception finishes the activity.
		try {
			// When sound is on, onResume releases this player and creates a new one.
			villageMusic = MediaPlayer.create(getBaseContext(), R.raw.village);
			villageMusic.setLooping(true);
			initViews();
			readIntentExtras();
			loadPreferences();
			initSensors();
			initPullList();
			initGestures();
			cityWebView.setWebViewClient(new CityWebViewClient(this));
			cityWebView.getSettings().setJavaScriptEnabled(true);
			cityWebView.getSettings().setSupportZoom(true);
			cityWebView.getSettings().setBuiltInZoomControls(true);
			// setDisplayZoomControls exists from API 11; the test uses greater-than, so API 11
			// itself keeps the on-screen zoom buttons.
			if (Build.VERSION.SDK_INT > 11)
				cityWebView.getSettings().setDisplayZoomControls(false);
			cityWebView.getSettings().getCacheMode();
			loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
			loadingDialog.show();
			new CityViewLoadTask(this).execute(new Void[0]);
			new CityDetailTask(this).execute(new Void[0]);
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new CityViewToggleListener(this));
		} catch (Exception ex) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// stop is allowed on a player that onPause already stopped, so this runs in either state
		// before release.
		if (villageMusic != null) {
			villageMusic.stop();
			villageMusic.release();
		}
		System.gc();
		releaseViewTree(findViewById(R.id.RootView));
	}

	@Override
	protected void onPause() {
		// Music is only stopped here; a new player replaces it on the next onResume.
		sensorManager.unregisterListener(shakeListener);
		if (villageMusic != null)
			villageMusic.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager.registerListener(shakeListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
		// A value of 1 triggers one reload with its own dialog; the flag is then reset to 0 either
		// way, so it fires once.
		if (kingsEraPrefs.getInt("RefreshNeeded", 0) == 1) {
			refreshDialog = new LoadingDialog(this, R.string.txt_server_connection);
			refreshDialog.show();
			new CityViewLoadTask(this).execute(new Void[0]);
		}
		kingsEraPrefs.edit().putInt("RefreshNeeded", 0).commit();
		// SoundModeFlag defaults to 1, so music plays unless another value was stored. A stopped
		// MediaPlayer cannot start again without prepare, so the old one is released and a fresh
		// one is created.
		if (kingsEraPrefs.getInt("SoundModeFlag", 1) == 1) {
			if (villageMusic != null)
				villageMusic.release();
			villageMusic = MediaPlayer.create(getBaseContext(), R.raw.village);
			villageMusic.setLooping(true);
			villageMusic.start();
		}
	}
}
