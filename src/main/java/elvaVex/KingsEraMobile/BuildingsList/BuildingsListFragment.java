/*
 * Loads and shows one city's buildings. onCreateView reads the session and cache preferences into
 * fields and shows a loading dialog. It then starts a task for the cached response when one is
 * stored, and starts BuildingsLoadTask for fresh data. The tasks, and the runnables they post,
 * read and write this fragment's fields directly, so the fields are state shared between
 * background work and the UI thread.
 */
package elvaVex.KingsEraMobile.BuildingsList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class BuildingsListFragment extends Fragment {
	PullToRefreshListView listView;
	BuildingListAdapter adapter;
	SharedPreferences sessionPrefs;
	SharedPreferences cachePrefs;
	String serverName;
	/**
	 * Static, so one array is shared by every instance; each successful load replaces it with the
	 * names in server order.
	 */
	public static String[] buildingNames;
	int off = 0;
	int pag = 0;
	List buildings;
	List buildingExtras;
	String returnInfo;
	String attacks;
	String attacksToCity;
	String protectsToCity;
	String protect;
	LoadingDialog loadingDialog;
	Runnable show = new AutoRefreshRunnable(this);
	Handler handler;
	long serverTime;
	BuildingsLoadTask loadTask;
	String serverUrl;
	String token;
	String signKey;
	String serverTheme;
	String cityId;
	String extraValue;
	/**
	 * Reset to zero by BuildingsLoadTask after a successful reply.
	 */
	int retryCount=0;
	String lastCityId;

	private void showLoadingDialog() {
		loadingDialog = new LoadingDialog(getActivity(), R.string.txt_server_connection);
		loadingDialog.show();
	}
	
	private void loadPrefs(){
		sessionPrefs = getActivity().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		cachePrefs = getActivity().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE);
		
		// Extract city id from session preferences
		cityId = sessionPrefs.getString("CityID", "");
		
		// Extract server related information from session preferences
		serverUrl = sessionPrefs.getString("ServerUrl", "");
		token = sessionPrefs.getString("T_VALUE", null);
		signKey = sessionPrefs.getString("S_VALUE", null);
		serverTheme = sessionPrefs.getString("ServerTheme", "");
		serverName = sessionPrefs.getString("ServerName", "");
		extraValue = getActivity().getIntent().getStringExtra("CityName");
	}
	
	// Show the last cached response while the fresh one is loading
	@SuppressLint("NewApi")
	private void loadFromCache(){

		// Starts only when a non-empty response is stored under the server name, city id and
		// "LastResponse" joined with no separator; server "alpha" and city "42" give
		// "alpha42LastResponse". From API 11 on, plain execute uses one serial executor, so the
		// thread pool keeps the network load started next from waiting behind this task.
		if (cachePrefs.contains(serverName + cityId + "LastResponse") && cachePrefs.getString(serverName + cityId + "LastResponse", "").length()!=0){		
			if (Build.VERSION.SDK_INT >= 11)
				new LoadBuildingsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			else
				new LoadBuildingsTask(this).execute(new Void[0]);
		}
	
	}

	/**
	 * Builds a drawable name from the prefix and level key and resolves it in this package. For
	 * prefix "farm" it looks up "farm_level3", or "vosta_farm_level3" under the "master" theme.
	 * getIdentifier returns 0 when no such drawable exists.
	 */
	int getIconResId(String level, String prefix){
		String iconStr;
		
		if (serverTheme.equals("master"))
			iconStr = "vosta_"+prefix+"_level"+getDefaultLevelKey(level);
		else
			iconStr = prefix+"_level"+getDefaultLevelKey(level);
		
		return getResources().getIdentifier(iconStr, "drawable", getActivity().getPackageName());
	}
		
	/**
	 * Ignores its argument and returns "3" for every level.
	 */
	public String getDefaultLevelKey(String level){
		return "3";
	}
		
	/**
	 * Runs the auto-refresh runnable synchronously on the calling thread; UpdateListRunnable calls
	 * it on the UI thread after each successful load.
	 */
	void reload() {
		show.run();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = inflater.inflate(R.layout.page1, null);
		
		// Must come before the tasks start, since they read cityId, serverName and the server
		// fields set here.
		loadPrefs();
		
		handler = new Handler();
		
		listView = (PullToRefreshListView) layout
				.findViewById(R.id.pull_refresh_Building_list);
		// Set a listener to be invoked when the list should be refreshed.
		listView
				.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnLastItemVisibleListener(new EmptyLoadListener(this));

		registerForContextMenu(listView.getRefreshableView());
		
		// Shown before the tasks start, so BuildingsLoadTask has a dialog to dismiss when it
		// finishes.
		showLoadingDialog();

		loadFromCache();
		
		// Load data
		loadTask = new BuildingsLoadTask(this);
		loadTask.execute();
		
		return layout;
	}

}
