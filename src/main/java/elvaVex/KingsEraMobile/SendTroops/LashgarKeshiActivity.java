/*
 * Shows three paged lists (schedule, return and attack), each a ListView inside one ViewFlipper
 * with its own page counter, item list and loading flag. onCreate binds the views, reads the
 * "KingsEra_SF" preferences and the CityName extra, gives each list the footer row and its own
 * scroll listener, then opens the attack tab. Each show*Tab call records the tab in currentTab and
 * resets its page counter, the shared expectedCount and requestPage. It then opens a loading
 * dialog, starts CampaignListTask and flips to the matching child. pollTask, a RefreshTimersTask,
 * is run by loadPreferences and removed from the handler by stopPolling.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class LashgarKeshiActivity extends StartupActivity {

	TextView scheduleCount;
	TextView backCount;
	TextView lashgarKeshiCount;
	Button backButton;
	Button scheduleButton;
	Button lashgarKeshiButton;
	ListView scheduleList;
	ListView backList;
	ListView lashgarKeshiList;

	SharedPreferences prefs;
	int scheduleTotal;
	int returnTotal;
	int attackTotal;
	String tokenValue;
	String sValue;
	String cityId;
	String serverUrl;
	int selectedPosition;
	int firstVisiblePosition;
	Handler handler;
	int schedulePage = 0;
	int returnPage = 0;
	int attackPage = 0;
	boolean scheduleCanLoad;
	boolean backCanLoad;
	boolean lashgarCanLoad;
	View footerView;
	List scheduleItems;
	List backItems;
	List lashgarKeshiItems;
	int requestPage = 1;
	/**
	 * This count is shared by all three tabs and reset to 0 on every tab switch. While it is 0 no
	 * list can page, because getCount is at least 1 once the footer is added.
	 */
	int expectedCount = 0;
	LashgarLogAdapter pendingAdapter;
	/**
	 * Each loading flag stops its own list from requesting another page while true.
	 */
	boolean backLoading = false;
	boolean scheduleLoading = false;
	boolean lashgarLoading = false;
	String cityName;
	LoadingDialog loadingDialog;
	ViewFlipper viewFlipper;
	/**
	 * Starts as "attack", matching the tab that onCreate opens. Each show*Tab method overwrites
	 * it.
	 */
	String currentTab = "attack";
	int retryCount = 0;
	TextView titleView;

	// Views below API 11 have no setAlpha, so a zero-length animation holds the alpha instead
	@SuppressLint("NewApi")
	static public void setViewAlpha(View v, float a) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation alpha = new AlphaAnimation(a, a);
			alpha.setDuration(0);
			// Without fill-after, the zero-length animation would end and the view would return to
			// full opacity.
			alpha.setFillAfter(true);
			v.startAnimation(alpha);
		} else {
			v.setAlpha(a);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lashgar_keshi);

		// If any step throws, the exception is discarded and the remaining setup is skipped, so
		// later fields stay null.
		try {
			initViews();
			loadPrefs();
			loadCityName();
			handler = new Handler();
			scheduleItems = new ArrayList();
			backItems = new ArrayList();
			lashgarKeshiItems = new ArrayList();

			// Footers go in before any adapter is set, as older ListView versions require, and
			// before each list's scroll listener.
			scheduleList.addFooterView(footerView, null, false);
			scheduleList.setOnScrollListener(new ScheduleScrollListener(this));
			backList.addFooterView(footerView, null, false);
			backList.setOnScrollListener(new ReturnScrollListener(this));
			lashgarKeshiList.addFooterView(footerView, null, false);
			lashgarKeshiList.setOnScrollListener(new AttackScrollListener(this));
			// Opens the attack tab first, which also starts the first CampaignListTask.
			showAttackTab();
		} catch (Exception e) {
		}
	}

	private void loadCityName() {
		cityName = getIntent().getExtras().getString("CityName");
	}

	private void loadPrefs() {
		prefs = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
		tokenValue = this.prefs.getString("T_VALUE", null);
		sValue = this.prefs.getString("S_VALUE", null);
		cityId = this.prefs.getString("CityID", "");
		serverUrl = this.prefs.getString("ServerUrl", "");
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setTypeface(getBodyTypefaceStatic());
		scheduleButton = (Button) findViewById(R.id.btnSchedule);
		scheduleButton.setTypeface(getBodyTypefaceStatic());
		lashgarKeshiButton = (Button) findViewById(R.id.btnLashgarKeshi);
		lashgarKeshiButton.setTypeface(getBodyTypefaceStatic());

		scheduleList = (ListView) findViewById(R.id.ScheduleList);
		backList = (ListView) findViewById(R.id.BackList);
		lashgarKeshiList = (ListView) findViewById(R.id.LashgarKeshiList);

		scheduleCount = (TextView) findViewById(R.id.tvScheduelCount);
		scheduleCount.setTypeface(getBodyTypefaceStatic());
		backCount = (TextView) findViewById(R.id.tvBackCount);
		backCount.setTypeface(getBodyTypefaceStatic());
		lashgarKeshiCount = (TextView) findViewById(R.id.tvLashgarKeshiCount);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setTypeface(getBodyTypeface());
		lashgarKeshiCount.setTypeface(getBodyTypefaceStatic());

		footerView = ((LayoutInflater) this.getSystemService("layout_inflater")).inflate(R.layout.footer, null, false);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	}

	protected boolean isScheduleNearBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// True only when the list's final row is visible and ends within the list's height, for
		// example first 3 + visible 7 == total 10.
		boolean myLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && scheduleList.getChildAt(visibleItemCount - 1) != null && scheduleList.getChildAt(visibleItemCount - 1).getBottom() <= scheduleList.getHeight();
		// This compares against the shared expectedCount, so the answer depends on whichever tab
		// last set it.
		if (scheduleList.getCount() < expectedCount)
			scheduleCanLoad = true;
		else
			scheduleCanLoad = false;

		return scheduleCanLoad && myLoadMore && !scheduleLoading;

	}

	protected boolean isBackNearBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean myLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && backList.getChildAt(visibleItemCount - 1) != null && backList.getChildAt(visibleItemCount - 1).getBottom() <= backList.getHeight();
		if (backList.getCount() < expectedCount)
			backCanLoad = true;
		else
			backCanLoad = false;

		return backCanLoad && myLoadMore && !backLoading;
	}

	protected boolean isLashgarNearBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean myLoadMore = firstVisibleItem + visibleItemCount == totalItemCount && lashgarKeshiList.getChildAt(visibleItemCount - 1) != null && lashgarKeshiList.getChildAt(visibleItemCount - 1).getBottom() <= lashgarKeshiList.getHeight();
		if (lashgarKeshiList.getCount() < expectedCount)
			lashgarCanLoad = true;
		else
			lashgarCanLoad = false;

		return lashgarCanLoad && myLoadMore && !lashgarLoading;

	}

	void loadPreferences() {
		// Runs the poll task once, directly on the calling thread rather than through the handler.
		this.pollTask.run();
	}

	public void finishLashgarKeshiList(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The handler is missing only when onCreate failed before it.
		if (handler != null)
			stopPolling();
		super.onDestroy();
	}

	void stopPolling() {
		// Drops any pending posts of pollTask from the handler. A run already in progress is not
		// affected.
		this.handler.removeCallbacks(pollTask);
	}

	public void showScheduleTab() {
		currentTab = "schedule";
		// Paging and the shared count are reset before the task starts, so isScheduleNearBottom
		// refuses to page until expectedCount is raised again.
		schedulePage = 0;
		expectedCount = 0;
		scheduleItems = new ArrayList();
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		requestPage = 1;
		new CampaignListTask(this).execute();

		setViewAlpha(backButton, 0.5f);
		setViewAlpha(lashgarKeshiButton, 0.5f);
		setViewAlpha(scheduleButton, 1.0f);

		// Children are ordered schedule 0, return 1, attack 2. From return this steps back once
		// and from attack twice, reusing whatever animations were set last.
		switch (viewFlipper.getDisplayedChild()) {
		case 1:
			viewFlipper.showPrevious();
			break;
		case 2:
			viewFlipper.showPrevious();
			viewFlipper.showPrevious();
			break;
		default: // First
			break;
		}
	}

	public void showReturnTab() {
		currentTab = "return";
		returnPage = 0;
		expectedCount = 0;
		lashgarKeshiItems = new ArrayList();
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		requestPage = 1;
		new CampaignListTask(this).execute();

		setViewAlpha(scheduleButton, 0.5f);
		setViewAlpha(lashgarKeshiButton, 0.5f);
		setViewAlpha(backButton, 1.0f);

		// From schedule it moves forward with the right-side animations. From attack it steps back
		// once, and at index 1 it stays.
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			break;
		case 1:
			break;
		case 2:
			viewFlipper.showPrevious();
			break;
		default:
			break;
		}
	}

	public void showAttackTab() {
		currentTab = "attack";
		attackPage = 0;
		expectedCount = 0;
		backItems = new ArrayList();

		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		requestPage = 1;
		new CampaignListTask(this).execute();
		setViewAlpha(scheduleButton, 0.5f);
		setViewAlpha(backButton, 0.5f);
		setViewAlpha(lashgarKeshiButton, 1.0f);

		// From schedule it moves forward twice and from return once. At index 2 the attack list is
		// already shown.
		switch (viewFlipper.getDisplayedChild()) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			viewFlipper.showNext();
			break;
		case 1:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			break;
		case 2:
			break;
		default:
			break;
		}
	}

	/**
	 * Initialised with the instance before onCreate runs, so loadPreferences and stopPolling
	 * always have a task to use.
	 */
	Runnable pollTask = new RefreshTimersTask(this);

	/**
	 * Click handlers for the three tab buttons. Each takes the clicked view and calls the matching
	 * tab method.
	 */
	public void showBackList(View v) {
		showReturnTab();
	}

	public void showLAshgarKeshiList(View v) {
		showAttackTab();
	}

	public void showScheduleList(View v) {
		showScheduleTab();
	}

}
