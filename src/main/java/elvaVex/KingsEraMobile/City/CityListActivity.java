/*
 * Shows the city list for one server. onCreate reads the tokens and server URL from the
 * KingsEra_SF preferences and takes the server name from the launching intent. It then shows a
 * loading dialog, starts a parse of any cached city response and starts a fresh CityListLoader
 * request. The loader fills cities and reports success, errors or retries through runnables that
 * read this activity's package-private fields. Leaving by back or the back button stores UserOut
 * as false and cancels both tasks, and onDestroy strips the view tree.
 */
package elvaVex.KingsEraMobile.City;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.i18n.Placeholder;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class CityListActivity extends StartupActivity {

	Placeholder cityRepository = new Placeholder();
	SharedPreferences kingsEraPrefs, cachePrefs;
	String sessionToken;
	String serverUrl;
	String authToken;
	PullToRefreshListView cityListView;
	String serverName;
	TextView titleText;
	ImageButton backButton;
	LoadingDialog progressDialog;
	/**
	 * timeoutRetryCount counts automatic CityListLoader restarts after connect timeouts;
	 * RetryTimeoutRunnable stops restarting once it reaches 2.
	 */
	int loadedPage = 0, timeoutRetryCount = 0;
	CityListLoader citiesTask;
	/**
	 * CityListLoader replaces this list on its background thread, and ShowCitiesRunnable then
	 * reads it on the UI thread to build the adapter.
	 */
	List cities;
	String renameCityName;
	String sortByName = "name";
	String sortByPosition = "pos";
	String sortByPopulation = "pop";
	/**
	 * connectRetryCount plays the same role for I18nFetchTask restarts in RetryConnectRunnable,
	 * also capped at 2.
	 */
	int renameCityId, connectRetryCount = 0, pendingRequests = 0;
	I18nFetchTask i18nTask;

	// Detaches drawable callbacks and child views so the hierarchy can be collected
	private void releaseViewTree(View rootView) {
		Drawable bgDrawable = rootView.getBackground();
		if (bgDrawable != null)
			bgDrawable.setCallback(null);
		if (rootView instanceof ViewGroup) {
			// Children are released before removeAllViews so the loop still sees them; removing
			// first would make getChildCount zero.
			for (int i = 0; i < ((ViewGroup) rootView).getChildCount(); ++i)
				releaseViewTree(((ViewGroup) rootView).getChildAt(i));
			// AdapterView subclasses throw UnsupportedOperationException from removeAllViews, so
			// that case is ignored and only the recursion applies.
			try {
				((ViewGroup) rootView).removeAllViews();
			} catch (UnsupportedOperationException ex) {
			}
		}
	}

	@SuppressLint("NewApi")
	private void loadCachedCities() {
		// Only a stored, non-empty response under serverName + "CityResponse", the key
		// CityListLoader writes, starts the parse, so a first visit to a server skips it.
		if (cachePrefs.contains(serverName + "CityResponse") && (cachePrefs.getString(serverName + "CityResponse", "").length() != 0)) {
			// From API 11 a plain execute runs tasks one at a time, so the thread pool lets this
			// parse run alongside the loader and the other tasks.
			if (Build.VERSION.SDK_INT >= 11) {
				new CityListParseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new CityListParseTask(this).execute(new Void[0]);
			}
		}
	}

	private void initListView() {
		cityListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		cityListView.setOnRefreshListener(new CityListRefreshListener(this));
		cityListView.setOnLastItemVisibleListener(new CityRefreshListener(this));
		registerForContextMenu(cityListView.getRefreshableView());
	}

	private void findViews() {
		backButton = (ImageButton) findViewById(R.id.btnBackCityList);
		cityListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		titleText = (TextView) findViewById(R.id.tvCityTitle);
	}

	private void readServerName() {
		Bundle extras = getIntent().getExtras();
		serverName = extras.getString("ServerName");
		// This writes through kingsEraPrefs, so loadPreferences must run first.
		kingsEraPrefs.edit().putString("ServerName", serverName).commit();
	}

	private void loadPreferences() {
		kingsEraPrefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cachePrefs = getSharedPreferences("Cache_SF", MODE_PRIVATE);
		authToken = kingsEraPrefs.getString("T_VALUE", null);
		sessionToken = kingsEraPrefs.getString("S_VALUE", null);
		serverUrl = kingsEraPrefs.getString("ServerUrl", "");

		// The i18n fetch starts only when no Json_i18n_Valus entry is stored; otherwise i18nTask
		// stays null, which the cancel calls check for.
		if (kingsEraPrefs.contains("Json_i18n_Valus") == false) {
			i18nTask = new I18nFetchTask(this);
			i18nTask.execute(new Void[0]);
		}
	}

	final void startCityLoad() {
		citiesTask = new CityListLoader(this);
		citiesTask.execute();
	}

	public void goHelp(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	@Override
	public void onBackPressed() {
		kingsEraPrefs.edit().putBoolean("UserOut", false).commit();
		finish();
		// cancel(true) may interrupt a running request; a null task was never started.
		if (i18nTask != null)
			i18nTask.cancel(true);
		if (citiesTask != null)
			citiesTask.cancel(true);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_city_list);
		// Order matters: loadPreferences sets kingsEraPrefs before readServerName writes to it,
		// and serverName and cachePrefs must both be set before loadCachedCities. Any exception is
		// caught and ignored, so the remaining steps are skipped and the activity stays open.
		try {
			findViews();
			loadPreferences();
			readServerName();
			new UserInfoSyncTask(this).execute(new Void[0]);
			titleText.setText(serverName);
			backButton.setOnClickListener(new CityListBackListener(this));
			initListView();
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();
			loadCachedCities();
			startCityLoad();
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseViewTree(findViewById(R.id.RootView));
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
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
