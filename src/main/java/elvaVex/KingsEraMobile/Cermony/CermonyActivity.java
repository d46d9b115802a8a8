/*
 * Hosts the ceremony screen: a sliding panel over a right-aligned menu, a ceremony list, and a
 * pull-to-refresh list of resources and armies. onCreate builds the views, reads the city, the
 * server address and two request values from shared preferences, shows a loading dialog, and
 * starts two background tasks, one loading resources and one fetching ceremonies. Helper classes
 * in this package read and write its package-private fields directly, including the retry
 * counters, the menuOpen flag, the item lists, the adapter and the handler. A once-a-second
 * countdown runs on the handler until onDestroy removes it.
 */
package elvaVex.KingsEraMobile.Cermony;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class CermonyActivity extends StartupActivity {
	
	/**
	 * Builds a drawable name with a res_ prefix (so wood becomes res_wood) and resolves it by
	 * name; Resources.getIdentifier returns 0 when no such drawable exists.
	 */
	final int getResDrawableId(String resName) {
		resName = "res_" + resName;
		return getResources().getIdentifier(resName, "drawable",
				getPackageName());
	}
	/**
	 * Same lookup with a cermony_ prefix, used for ceremony row images.
	 */
	final int getCermonyDrawableId(String resName) {
		resName = "cermony_" + resName;
		return getResources().getIdentifier(resName, "drawable",
				getPackageName());
	}

	LinearLayout slidingPanel;
	Handler handler;
	LinearLayout slideContent;
	String tValue;
	String cityId;
	private DisplayMetrics displayMetrics;
	PullToRefreshListView pullToRefreshList;
	RelativeLayout.LayoutParams listLayoutParams;
	private RelativeLayout menuPanel;
	FrameLayout.LayoutParams slidingPanelParams;
	FrameLayout.LayoutParams menuPanelParams;
	int menuWidth;
	boolean menuOpen;
	String runningFlag = "false";
	Runnable countdownTask;
	ImageView menuViewButton;
	List ceremonyItems;
	List resourceList;
	CeremonyAdapter adapter;
	LoadingDialog loadingDialog;
	String sValue;
	String serverUrl;
	Context context;
	/**
	 * Counts the automatic retries of StartCeremonyTask made by RetryLoadRunnable; once it reaches
	 * 2, a failure shows a dialog instead.
	 */
	int resourceRetryCount = 0;
	/**
	 * Same counter for ResourcesLoadTask, advanced by TimeoutRetryRunnable.
	 */
	int timeoutRetryCount = 0;
	int startCount = 0;
	ListView cermonyList;
	String pendingMessage = "";
	String pendingStatus;
	SharedPreferences preferences;

	public CermonyActivity() {
		// The countdown runnable is created here, before onCreate, so stopCountdown always has a
		// runnable to remove.
		countdownTask = new CountdownRunnable(this);
		
	}

	private void loadPreferences() {
		preferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);

		// CityID and ServerUrl default to empty strings, while T_VALUE and S_VALUE default to
		// null. ResourcesLoadTask appends the endpoint name directly to serverUrl, so the stored
		// value must already end where a path can follow.
		cityId = preferences.getString("CityID", "");
		serverUrl = preferences.getString("ServerUrl", "");
		tValue = preferences.getString("T_VALUE", null);
		sValue = preferences.getString("S_VALUE", null);
	}
	private void initViews() {
		((TextView) findViewById(R.id.tvTitle)).setTypeface(getBodyTypeface());
		cermonyList = (ListView) findViewById(R.id.CermonyList);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// The menu takes three quarters of the screen width. MenuToggleListener slides the panel
		// by -0.75 of its parent, so these two fractions have to change together.
		menuWidth = (int) (displayMetrics.widthPixels * 0.75);

		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParams = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuPanelParams.gravity = Gravity.RIGHT;
		menuPanelParams.width = menuWidth;
		menuPanel.setLayoutParams(menuPanelParams);

		slidingPanelParams = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		// The sliding panel stays as wide as the screen so that it fully covers the menu while the
		// menu is closed.
		slidingPanelParams.width = displayMetrics.widthPixels;
		slidingPanelParams.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParams);
	}

	/**
	 * Reads displayMetrics, so it has to run after initViews.
	 */
	private void initPullToRefresh() {
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		listLayoutParams = (RelativeLayout.LayoutParams) pullToRefreshList
				.getLayoutParams();
		listLayoutParams.width = displayMetrics.widthPixels;
		pullToRefreshList.setLayoutParams(listLayoutParams);
		pullToRefreshList.setScrollContainer(false);
		
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);

		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshList.setOnRefreshListener(new RefreshListener(this));
		pullToRefreshList
				.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
		// Context menus are registered on the inner ListView, since the pull-to-refresh wrapper is
		// not itself the list.
		registerForContextMenu(pullToRefreshList.getRefreshableView());
		
	}

	/**
	 * Runs one tick at once on the calling thread, and that tick reposts itself every second; each
	 * call starts another such chain.
	 */
	void startCountdown() {
		countdownTask.run();
	}

	/**
	 * A public method taking a single View is the form Android needs for a handler named in a
	 * layout's onClick attribute. While the menu is open, a press clears menuOpen and builds the
	 * slide-back animation instead of leaving the screen.
	 */
	public void finishCermonyActivity(View v) {
		if (menuOpen) {
			menuOpen = false;
			SlideInAnimation slice = new SlideInAnimation(slidingPanel,
					menuWidth, TranslateAnimation.RELATIVE_TO_PARENT,
					-0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
					TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
		} else {
			finish();
		}
	}

	void stopCountdown() {
		// Removes every pending post of the countdown runnable, which ends all running chains.
		handler.removeCallbacks(countdownTask);
	}

	public void goHelp(View v) {
		Intent i = new Intent(this, HelpActivity.class);
		startActivity(i);
	}
	public void goMessageActivity(View v) {
		Intent i = new Intent(this, MessageActivity.class);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cermony);
		// Any exception during setup is dropped, leaving the screen in whatever state it had
		// reached.
		try {
			handler = new Handler();
			context = this;
			// Order matters: initViews sets the displayMetrics that initPullToRefresh uses, and
			// preferences must be loaded before the tasks below read cityId, serverUrl and the two
			// request values.
			initViews();
			loadPreferences();
			initPullToRefresh();
			
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new MenuToggleListener(this));
			loadingDialog = new LoadingDialog(this,
					R.string.txt_server_connection);
			loadingDialog.show();
			ResourcesLoadTask mud = new ResourcesLoadTask(this);
			mud.execute();
			
			FetchCeremonyTask cloadTask = new FetchCeremonyTask(this);
			cloadTask.execute(new Void[0]);
		}catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		stopCountdown();
		super.onDestroy();
	}
}
