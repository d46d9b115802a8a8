/*
 * Shows a city's resources and armies in a pull-to-refresh list, with a running server clock and a
 * four-button menu. onCreateView lays out the screen, reads server and city settings from
 * preferences, shows any cached reply through ResourceLoadTask2, and starts CityDetailTask and
 * ResourceLoadTask. The helper classes work on its package-private fields: ResourceLoadTask fills
 * the shared list and production figures, AdapterUpdater binds them, ProductionTicker and
 * ClockTicker update them on two Handlers, and the click listeners call its navigation methods.
 */
package elvaVex.KingsEraMobile.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.support.calendar.PersianCalendar;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

@SuppressLint("DefaultLocale")
public class ResourceFragment extends Fragment {
	PullToRefreshListView resourceList;
	/**
	 * clockHandler carries ClockTicker; timer2 carries ProductionTicker and is replaced by
	 * ProductionRestarter after each successful load.
	 */
	Handler clockHandler,timer2;
	Runnable timerTask1 = new ClockTicker(this), timerTask2 = new ProductionTicker(this);
	String authToken,serverKey,serverUrl,cityId,serverName;
	SharedPreferences shared_Pref,cachePrefs;
	/**
	 * Static, so every instance shares it; ResourceLoadTask replaces it with a freshly built list,
	 * and ProductionTicker reads it by position.
	 */
	public static List resourceItems ;	
	LinearLayout.LayoutParams params;
	ResourceAdapter adapter;
	/**
	 * retry counts automatic reloads after timeouts, and RetryTask caps it at two. The *_max
	 * values are warehouse capacities and the *PerHour values are hourly production;
	 * ResourceLoadTask sets both.
	 */
	int retry=0,wood_max=0,iron_max=0,stone_max=0,crop_max=0,woodPerHour=0
			,ironPerHour=0,stonePerHour=0,cropPerHour=0;
	/**
	 * Stocks are kept as fractions so ticks worth less than one unit still add up; only the
	 * integer part is displayed.
	 */
	double woodStock=0.0,ironStock=0.0,stoneStock=0.0,cropStock=0.0;
	/**
	 * Seconds since the epoch, raised by one on each clock tick.
	 */
	long elapsedSeconds;
	TextView clockView,tvTime_Ttitle,tvform;
	Typeface fontTypeface;
	LoadingDialog loadingDialog;
	LinearLayout emptyLayout;
	public static String DateTexttt=null;
	ResourceLoadTask loadTask;
	int pendingCount=0;

	/**
	 * Treats pt as seconds since the epoch and reads the time and date in the Asia/Tehran zone. It
	 * converts the date to the Persian calendar and returns year/month/day followed by HH:mm:ss.
	 * The text is also stored in the static DateTexttt; if anything throws, the previously stored
	 * text is returned, which is null at first.
	 */
	String formatServerTime(long pt) {
		try {
			Date date = new Date(pt * 1000);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calendar.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
			PersianCalendar pc = new PersianCalendar();
			int hr = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int sec = calendar.get(Calendar.SECOND);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Pads each field to two digits, so 7 becomes 07.
			DecimalFormat df = new DecimalFormat("00");
			String t_hr = df.format(hr);
			String t_min = df.format(min);
			String t_sec = df.format(sec);
			// Calendar.MONTH counts from zero, hence the +1.
			pc.setGregorianDate(year, month + 1, day);
			DateTexttt = pc.getYear() + "/" + pc.getMonth() + "/" + pc.getDay()
					+ "  " + t_hr + ":" + t_min + ":" + t_sec;
		} catch (Exception e) {
		}
		return DateTexttt;
	}
		
	/**
	 * A missing token or key comes back as null; the URL, city id and server name fall back to
	 * empty strings.
	 */
	private void loadPreferences() {
		getActivity();
		shared_Pref = getActivity().getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		getActivity();
		cachePrefs = getActivity().getSharedPreferences("Cache_SF", Context.MODE_PRIVATE);

		
		
		serverUrl = shared_Pref.getString("ServerUrl", "");
		authToken = shared_Pref.getString("T_VALUE", null);
		serverKey = shared_Pref.getString("S_VALUE", null);
		cityId = shared_Pref.getString("CityID", "");
		serverName = shared_Pref.getString("ServerName", "");
	}
	
	/**
	 * Looks up a drawable by name after adding a res_ prefix, so wood becomes res_wood;
	 * getIdentifier returns 0 when no such drawable exists.
	 */
	int getDrawableId(String name) {
		name = "res_" + name;
		return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
		
	}

	/**
	 * Sets up the list: CityRefreshListener handles a pull, CityRefreshResetListener runs when the
	 * last row becomes visible, and the inner ListView is registered for context menus.
	 */
	private void montakhab_pull_to_refresh(View v) {
		resourceList = (PullToRefreshListView) v
				.findViewById(R.id.mPullRefreshResourceListView);

		params = (LinearLayout.LayoutParams)resourceList.getLayoutParams();
		
		resourceList.setLayoutParams(params);
		resourceList.setScrollContainer(false);

		resourceList = (PullToRefreshListView) v
				.findViewById(R.id.mPullRefreshResourceListView);
		resourceList.setOnRefreshListener(new CityRefreshListener(this));

		resourceList
				.setOnLastItemVisibleListener(new CityRefreshResetListener(this));
		ListView actualListView = resourceList.getRefreshableView();
		registerForContextMenu(actualListView);

	}

	/**
	 * Runs one tick at once; every tick then reposts itself on clockHandler, so that Handler must
	 * already exist.
	 */
	void startClock() {
		timerTask1.run();
	}

	/**
	 * Runs one tick at once; each tick then reposts itself on timer2 every 500 ms.
	 */
	void startProduction() {
		timerTask2.run();
	}

	/**
	 * Removes pending production ticks from timer2, so timer2 must be non-null;
	 * ProductionRestarter checks this before calling.
	 */
	void stopProduction() {
		timer2.removeCallbacks(timerTask2);
	}

	@Override
	@SuppressLint("NewApi")
	@SuppressWarnings({ "deprecation", "deprecation", "deprecation" })
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.right,
				null);

		// Font
		fontTypeface= Typeface.createFromAsset(getActivity().getAssets(), "fonts/BYekan.ttf");						
		
		// start - 			کسانی که اطلاعات منابع رو میخوان بخوانند
		emptyLayout=(LinearLayout) v
				.findViewById(R.id.emptyLinTitle);
		tvform=(TextView) v
				.findViewById(R.id.emptyTitle);
		tvform.setTypeface(fontTypeface);
		// The placeholder stays visible until AdapterUpdater hides it after a successful load.
		emptyLayout.setVisibility(View.VISIBLE);	  
		// ENd - 			کسانی که اطلاعات منابع رو میخوان بخوانند
		
		// Start - 			اعلام زمان سرور
		clockView=(TextView) v.findViewById(R.id.tvServerTime);
		tvTime_Ttitle=(TextView) v.findViewById(R.id.tvServerTimeTitle);

		clockView.setTypeface(fontTypeface);
		tvTime_Ttitle.setTypeface(fontTypeface);
		// End - 			اعلام زمان سرور

		// ---------------- Start Menu IMFO Purches ------------------------------
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		LinearLayout menuPanel = (LinearLayout) v.findViewById(R.id.menuPanel);
		Point size = new Point();
		int screenWidth=0;
		int MenuButtonWidth=0;
		LinearLayout.LayoutParams MenuParam;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			screenWidth = size.x;
		}else{
			screenWidth = display.getWidth();
		}
		
	 	// The menu panel gets four fifths of the screen width: 1080 px gives 1080 - 216 = 864.
	 	screenWidth = 	+ (screenWidth-(screenWidth/5)); 	
	 	
		MenuParam = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);		
		menuPanel.setLayoutParams(MenuParam);
		// Each button is half the panel minus 60 px wide, and its height is width/3.19: 864 gives
		// 372 by 116.
		MenuButtonWidth = (screenWidth/2)-60;	
		int MenuButtonHeught = (int)(MenuButtonWidth/3.19);
		MenuParam = new LinearLayout.LayoutParams(MenuButtonWidth, MenuButtonHeught);				
		MenuParam.setMargins(20, 0, 10, 0);
		ImageButton btnHelp=(ImageButton)v.findViewById(R.id.btnHelpActivity);
		btnHelp.setLayoutParams(MenuParam);
		MenuParam = new LinearLayout.LayoutParams(MenuButtonWidth, MenuButtonHeught);
		MenuParam.setMargins(10, 0, 20, 0);
		ImageButton btnMessage=(ImageButton)v.findViewById(R.id.btnMessageActivity);
		btnMessage.setLayoutParams(MenuParam);
		MenuParam = new LinearLayout.LayoutParams(MenuButtonWidth, MenuButtonHeught);
		MenuParam.setMargins(10, 0, 20, 0);
		ImageButton btnBuyCoin=(ImageButton)v.findViewById(R.id.btnBuyCoinActivity);
		btnBuyCoin.setLayoutParams(MenuParam);
		MenuParam = new LinearLayout.LayoutParams(MenuButtonWidth, MenuButtonHeught);
		MenuParam.setMargins(20, 0, 10, 0);
		ImageButton btnOption=(ImageButton)v.findViewById(R.id.btnFeaturesActivity);
		btnOption.setLayoutParams(MenuParam);
		// ---------------- End Menu IMFO Purches ------------------------------
							
		loadPreferences();
							
		// Must run after loadPreferences and before the tasks start, because AdapterUpdater later
		// sets the adapter on resourceList.
		montakhab_pull_to_refresh(v);
		
		// A non-empty cached reply for this server and city is shown first by ResourceLoadTask2.
		// On API 11 and above it runs on the thread pool, so it does not wait behind the tasks
		// below, which execute() runs one after another on the default serial executor.
		if(cachePrefs.contains(serverName + "CityResourceLastRespons" + cityId) && cachePrefs.getString(serverName + "CityResourceLastRespons" + cityId, "").length()!= 0) {
			if (Build.VERSION.SDK_INT >= 11) {
				new ResourceLoadTask2(ResourceFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new ResourceLoadTask2(ResourceFragment.this).execute();
			}
		}
		new CityDetailTask(ResourceFragment.this).execute();		
		// Kept in a field so onDestroy() can cancel it.
		loadTask = new ResourceLoadTask(ResourceFragment.this);
		loadTask.execute();		
		((ImageButton) v.findViewById(R.id.btnHelpActivity))
		.setOnClickListener(new HelpClickListener(this));
		((ImageButton) v.findViewById(R.id.btnMessageActivity))
		.setOnClickListener(new MessageClickListener(this));
		v.findViewById(R.id.btnBuyCoinActivity)
				.setOnClickListener(new BuyCoinClickListener(this));
		v.findViewById(R.id.btnFeaturesActivity)
				.setOnClickListener(new FeaturesClickListener(this));
		return v;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void goHelp() {
		Intent i = new Intent(getActivity(), HelpActivity.class);
		startActivity(i);
	}
	public void goMessageActivity() {
		Intent i = new Intent(getActivity(), MessageActivity.class);
		startActivity(i);
	}

	@Override
	public void onDestroy() {
		// Cancels the stored load, allowing interruption, before super.onDestroy() runs.
		loadTask.cancel(true);
		super.onDestroy();
	}



}
