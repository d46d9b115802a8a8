/*
 * Shows the defense equipment research screen, built the same way as the attack one. It has a
 * full-width panel on the left, a menu on the right sized to 75% of the display, and a
 * pull-to-refresh list. setupSlidingPanel fills displayMetrics, which bindViews then needs, so
 * their order in onCreate matters. handler is created here before bindViews. The last steps show a
 * loading dialog and start two tasks, each given this activity to work on.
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

@SuppressLint("DefaultLocale")
public class AcademyResearchDefenseEquipmentActivity extends StartupActivity {
	LoadingDialog progressDialog;
	private DisplayMetrics displayMetrics;
	LinearLayout slideContent;
	LinearLayout slidingPanel;
	String cityId;
	String serverUrl;
	String tValue;
	String sValue;
	SharedPreferences prefs;
	ImageView menuViewButton;
	ListView researchListView;
	DefenseEquipmentAdapter adapter;
	List<ResearchItem> upgradeList;
	Handler handler;
	PullToRefreshListView refreshListView;
	List researchList;
	Runnable ticker = new CountdownRunnable (this);
	String type = "defense";
	String armyName = "";
	String upgradeType = "upgrade_defense";
	int currentIndex = 0;
	int countdownSeconds = 0;
	int pendingCount2;
	private RelativeLayout menuPanel;
	FrameLayout.LayoutParams menuLayoutParams;
	RelativeLayout.LayoutParams refreshLayoutParams;
	FrameLayout.LayoutParams panelLayoutParams;
	int requestCount = 0;
	int pendingCount = 0;
	int retryCount = 0;
	boolean panelOpen;
	int menuWidth;

	/**
	 * Before API 11 the opacity is held by a zero-duration AlphaAnimation with fill-after. Later
	 * versions call View.setAlpha, which the NewApi suppression allows.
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
	 * Resolves "res_" plus the name among drawables, so "stone" finds res_stone. The result is 0
	 * if no such drawable exists.
	 */
	final int getDrawableIdFor(String name) {
		Resources resources = getResources();
		String resourceName = "res_" + name;
		return resources.getIdentifier(resourceName, "drawable", getPackageName());
	}

	/**
	 * Does the identical lookup to getDrawableIdFor, so a given name yields the same id or 0.
	 */
	final int getDrawableIdForItem(String name) {
		Resources resources = getResources();
		String resourceName = "res_" + name;
		return resources.getIdentifier(resourceName, "drawable", getPackageName());
	}

	/**
	 * Reads displayMetrics, so it must run after setupSlidingPanel. It stretches the list to the
	 * screen width and hooks the refresh and last-item listeners to this activity.
	 */
	private void bindViews(){
		refreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		refreshLayoutParams = (RelativeLayout.LayoutParams) refreshListView.getLayoutParams();
		refreshLayoutParams.width = displayMetrics.widthPixels;
		refreshListView.setLayoutParams(refreshLayoutParams);
		refreshListView.setScrollContainer(false);
		refreshListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		refreshListView.setOnRefreshListener(new PullToRefreshListener2(this));
		refreshListView.setOnLastItemVisibleListener(new PullToRefreshStartListener(this));
		// Registers the context menu on the ListView inside the pull-to-refresh view.
		registerForContextMenu(refreshListView.getRefreshableView());
	}

	/**
	 * Measures the display once. That gives menuWidth, three quarters of the width truncated to
	 * int, e.g. 720 pixels gives 540. The panel keeps the full width.
	 */
	private void setupSlidingPanel(){
		TextView titleView = (TextView) findViewById(R.id.txtTitle);
		titleView.setTypeface(getBodyTypeface());
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		researchListView = (ListView) findViewById(R.id.lvResearchList);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		menuWidth = (int) (displayMetrics.widthPixels * 0.75);
		panelLayoutParams = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		panelLayoutParams.width = displayMetrics.widthPixels;
		// The menu below sits on the right, putting panel and menu on opposite edges.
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
	 * Reads the KingsEra_SF preferences. A missing city or server URL becomes an empty string, and
	 * a missing T_VALUE or S_VALUE becomes null.
	 */
	private void loadPreferences() {
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cityId = prefs.getString("CityID", "");
		serverUrl = prefs.getString("ServerUrl", "");
		tValue = prefs.getString("T_VALUE", null);
		sValue = prefs.getString("S_VALUE", null);
	}

	/**
	 * Invokes ticker synchronously rather than through handler, so its first run happens before
	 * this method returns.
	 */
	void startTicker() {
		ticker.run();
	}

	/**
	 * While the panel is open, back only slides it closed by menuWidth and resets panelOpen.
	 * Otherwise the activity finishes.
	 */
	public void finishActivity(View view) {
		if (panelOpen) {
			panelOpen = false;
			new SlideInAnimation(slidingPanel, menuWidth, 2, -0.75f, 2, 0.0f,
					0, 0.0f, 0, 0.0f);
		} else {
			finish();
		}
	}

	/**
	 * Drops any queued post of ticker from handler, which onCreate must already have created.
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
		setContentView(R.layout.activity_research_defense_equipment);
		try {
			setupSlidingPanel();
			loadPreferences();
			handler = new Handler();
			bindViews();
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			// ToggleDetailsClickListener gets this activity and handles taps on the menu button.
			menuViewButton.setOnClickListener(new ToggleDetailsClickListener(this));
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();
			// The two tasks are started back to back after the loading dialog appears.
			new ResearchEquipmentTask2(this).execute(new Void[0]);
			new LoadResourcesTask(this).execute(new Void[0]);
		}catch(Exception e){}
	}
}
