/*
 * Shows the attack equipment research screen. It has a full-width sliding panel, a menu on the
 * right three quarters of the screen wide, and a pull-to-refresh list. onCreate must call
 * setupSlidingPanel before bindViews, because bindViews sizes the list from displayMetrics, which
 * setupSlidingPanel fills. It then creates handler and starts two background tasks behind a
 * loading dialog. The tasks, listeners and ticker are each given this activity and can reach its
 * package-private fields.
 */
package elvaVex.KingsEraMobile.Academy;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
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

public class AcademyResearchAttackEquipmentActivity extends StartupActivity {
	private DisplayMetrics displayMetrics;
	private RelativeLayout menuPanel;
	LinearLayout slideContent;
	LinearLayout slidingPanel;
	Handler handler;
	FrameLayout.LayoutParams menuLayoutParams;
	FrameLayout.LayoutParams panelLayoutParams;
	int menuWidth;
	RelativeLayout.LayoutParams refreshLayoutParams;
	PullToRefreshListView refreshListView;
	AttackEquipmentAdapter adapter;
	List<ResearchItem> upgradeList;
	ImageView menuViewButton;
	ListView researchListView;
	LoadingDialog progressDialog;
	List researchList;
	String type = "attack";
	String armyName = "";
	String upgradeType = "upgrade_attack";
	Runnable ticker = new ResearchTimerTask(this);
	int pendingCount = 0;
	int currentIndex = 0;
	int countdownSeconds = 0;
	int requestCount = 0;
	int retryCount = 0;
	int completeRequestCount = 0;
	boolean panelOpen;
	String tValue;
	String sValue;
	SharedPreferences prefs;
	String cityId;
	String serverUrl;


	/**
	 * Below API 11 a zero-length AlphaAnimation with fill-after keeps the given opacity on screen.
	 * From API 11 View.setAlpha applies it directly, hence the NewApi suppression.
	 */
	@SuppressLint("NewApi")
	public static void setViewAlpha(View view, float alpha) {
		if (Build.VERSION.SDK_INT < 11) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * Prefixes the name with res_ and looks it up as a drawable, so "iron" resolves res_iron. An
	 * unknown name yields 0.
	 */
	final int getDrawableIdFor(String name) {
		Resources resources = getResources();
		String resourceName = "res_" + name;
		return resources.getIdentifier(resourceName, "drawable", getPackageName());
	}

	/**
	 * Does the same lookup as getDrawableIdFor, so the same name gives the same id, and a missing
	 * drawable also gives 0.
	 */
	final int getDrawableIdForItem(String name) {
		Resources resources = getResources();
		String resourceName = "res_" + name;
		return resources.getIdentifier(resourceName, "drawable", getPackageName());
	}

	/**
	 * Must run after setupSlidingPanel, because the width line reads displayMetrics, which is only
	 * filled there.
	 */
	private void bindViews(){
		refreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		refreshLayoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
		refreshLayoutParams.width = displayMetrics.widthPixels;
		refreshListView.setLayoutParams(refreshLayoutParams);
		refreshListView.setScrollContainer(false);
		refreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// The refresh and last-item listeners each receive this activity, so pulling the list or
		// reaching its end is handled by code that can reach these fields.
		refreshListView.setOnRefreshListener(new PullToRefreshListener(this));
		refreshListView.setOnLastItemVisibleListener(new PullStartListener(this));
		// The context menu is registered on the inner ListView returned by getRefreshableView, not
		// on the pull-to-refresh wrapper.
		registerForContextMenu(refreshListView.getRefreshableView());
	}

	/**
	 * Loads from the KingsEra_SF preferences. City and server URL default to an empty string,
	 * while tValue and sValue stay null if absent.
	 */
	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}	

	private void setupSlidingPanel() {
		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setTypeface(getBodyTypeface());
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		researchListView = (ListView) findViewById(R.id.lvResearchList);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The cast truncates. Example: a 1080-pixel-wide display gives 810, and a 1081-pixel one
		// gives 810 as well.
		menuWidth = (int) (displayMetrics.widthPixels * 0.75);
		panelLayoutParams = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		// The panel takes the full screen width, while the menu gets only menuWidth.
		panelLayoutParams.width = displayMetrics.widthPixels;
		// The menu below sits on the right, so the two are on opposite sides.
		panelLayoutParams.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(panelLayoutParams);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuLayoutParams = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuLayoutParams.gravity = Gravity.RIGHT;
		menuLayoutParams.width = menuWidth;
		menuPanel.setLayoutParams(menuLayoutParams);
	}

	/**
	 * Runs the ticker once on the calling thread instead of posting it through handler.
	 */
	void startTicker() {
		ticker.run();
	}

	/**
	 * A back press while the menu panel is open slides it back using menuWidth and clears
	 * panelOpen. Only a press with the panel closed finishes the activity.
	 */
	public void finishActivity(View view) {
		if (this.panelOpen) {
			this.panelOpen = false;
			new SlideInAnimation(slidingPanel, menuWidth, 2, -0.75f, 2, 0.0f,
					0, 0.0f, 0, 0.0f);
		} else {
			finish();
		}
	}

	/**
	 * Requires handler from onCreate and removes any pending post of ticker.
	 */
	void stopTicker() {
		handler.removeCallbacks(ticker);
	}
	public void goHelp(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void goMessageActivity(View view) {
		startActivity(new Intent(this, MessageActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_research_attack_equipment);
		try {
			setupSlidingPanel();
			loadPreferences();
			bindViews();
			handler = new Handler();
			// The menu button toggles the panel through ToggleAnimationClickListener, which
			// receives this activity.
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new ToggleAnimationClickListener(this));
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			this.progressDialog.show();
			// Both tasks start one after the other once the loading dialog is visible, each
			// holding this activity.
			new ResearchEquipmentTask(this).execute(new Void[0]);
			new ResearchEquipmentLoadTask(this).execute(new Void[0]);
		}catch(Exception e){}
	}
}
