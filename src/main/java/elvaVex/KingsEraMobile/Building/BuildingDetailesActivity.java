/*
 * Shows one building's details. onCreate looks up the views, reads saved settings and launch
 * extras, and wires the sliding panel and the pull-to-refresh list. It then shows a loading dialog
 * and starts background tasks, passing itself so they can use the package-private fields declared
 * at the bottom: views, session values, prices and task references. panelOpen records whether the
 * sliding panel is moved aside. Back and the close button first close that panel; only when it is
 * closed do they cancel the stored tasks and finish, reporting a result when resultCode is 1.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class BuildingDetailesActivity extends StartupActivity {

	/**
	 * Static and public, so the list outlives any one instance of this screen and can be reached
	 * without a reference to it.
	 */
	public static List armyList;

	/**
	 * Builds a drawable name from the theme and building name and resolves it to a resource id.
	 * With serverTheme "master" and buildingName "farm" the name is "vosta_detail_farm_level3",
	 * otherwise "detail_farm_level3". getIdentifier returns 0 when no such drawable exists.
	 * serverTheme must already be set by readPreferences, whose "" default keeps it non-null.
	 */
	private int getBuildingIconId(String level, String buildingName) {
		String levelText;
		if (serverTheme.equals("master")) {
			levelText = "vosta_detail_" + buildingName + "_level" + getLevelSuffix(level);
		} else {
			levelText = "detail_" + buildingName + "_level" + getLevelSuffix(level);
		}
		return getResources().getIdentifier(levelText, "drawable", getPackageName());
	}

	/**
	 * Walks the tree depth first, detaching each background drawable's callback so the drawable no
	 * longer points back at its view. Each group is emptied only after all its children have been
	 * visited.
	 */
	private void releaseViewTree(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				releaseViewTree(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses such as ListView throw UnsupportedOperationException from
			// removeAllViews; catching it lets the walk carry on through the rest of the tree.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
			}
		}
	}

	/**
	 * Resolves "res_" plus the type, so "wood" becomes "res_wood". Returns 0 when that drawable
	 * does not exist.
	 */
	final int getResourceIconId(String type) {
		String levelText = "res_" + type;
		return getResources().getIdentifier(levelText, "drawable", getPackageName());
	}

	/**
	 * Needs slidingPanel from initViews. The gesture detector is only stored here, while touches
	 * reach the panel through BuildingTouchListener.
	 */
	private void initSlidingPanel() {
		gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
		touchListener = new BuildingTouchListener(this);
		slidingPanel.setOnTouchListener(touchListener);
	}

	/**
	 * Stretches the pull-to-refresh list to the full screen width, so screenMetrics from initViews
	 * must exist first. It then attaches one listener for pull-to-refresh and another for when the
	 * last item becomes visible.
	 */
	private void initRefreshList() {
		refreshList = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		refreshListParams = (RelativeLayout.LayoutParams) refreshList.getLayoutParams();
		refreshListParams.width = screenMetrics.widthPixels;
		refreshList.setLayoutParams(refreshListParams);
		refreshList.setScrollContainer(false);
		refreshList = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		refreshList.setOnRefreshListener(new BuildingDetailsRefreshListener(this));
		refreshList.setOnLastItemVisibleListener(new BuildingDetailsRefreshListener2(this));
		// The context menu is registered on the ListView wrapped inside the pull-to-refresh
		// widget, not on the wrapper itself.
		registerForContextMenu((ListView) refreshList.getRefreshableView());
	}

	/**
	 * Touches timePanel and upgradePanel, so it must run after initViews. Because it runs after
	 * readPreferences, the extras value of buildingNameFarsi replaces the one taken from
	 * preferences.
	 */
	private void readIntentExtras() {

		// getExtras is null when the intent carries no extras; the exception that follows ends in
		// onCreate's catch, which closes the screen.
		Bundle extras = getIntent().getExtras();
		buildingName = extras.getString("BuildingName");
		buildingNameFarsi = extras.getString("BuildingNameFarsi");

		// If UpgradeStatus is absent, both panels keep their layout visibility and upgradeStatus
		// stays null. True shows the time panel and hides the upgrade panel, and false does the
		// reverse.
		if (extras.containsKey("UpgradeStatus")) {
			upgradeStatus = extras.getBoolean("UpgradeStatus");
			if (upgradeStatus) {
				timePanel.setVisibility(View.VISIBLE);
				upgradePanel.setVisibility(View.GONE);
			} else {
				timePanel.setVisibility(View.GONE);
				upgradePanel.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Session and city values come from the KingsEra_SF store, while cachePrefs opens Cache_SF,
	 * which onCreate later checks for a saved response. Missing keys give "", except T_VALUE and
	 * S_VALUE, which give null.
	 */
	private void readPreferences() {
		gamePrefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		cachePrefs = getSharedPreferences("Cache_SF", MODE_PRIVATE);
		cityId = gamePrefs.getString("CityID", "");
		serverUrl = gamePrefs.getString("ServerUrl", "");
		tokenValue = gamePrefs.getString("T_VALUE", null);
		sValue = gamePrefs.getString("S_VALUE", null);
		buildingNameFarsi = gamePrefs.getString("BuildingNameFarsi", "");
		serverTheme = gamePrefs.getString("ServerTheme", "");
		serverName = gamePrefs.getString("ServerName", "");
	}

	/**
	 * Public with a single View parameter, the form Android requires for a layout onClick handler.
	 * A new loading dialog is shown before the task starts, and it replaces the previous
	 * progressDialog reference.
	 */
	public void EtmameAniBuilding(View view) {
		progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
		progressDialog.show();
		new CompleteConstructionTask2(this).execute();
	}

	/**
	 * Follows the same pattern as EtmameAniBuilding, passing buildingName to the task.
	 */
	public void UpgradeBuilding(View view) {
		progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
		progressDialog.show();
		new UpgradeBuildingTask(this, buildingName).execute();
	}

	// Every level uses the level 3 artwork.
	public String getLevelSuffix(String level) {
		return "3";
	}

	/**
	 * Must run before every other setup step, because it looks up each view the later steps use
	 * and computes screenMetrics and panelWidth.
	 */
	public void initViews() {
		distributeButton = (ImageButton) findViewById(R.id.btnDistribute);
		timeToCreateText = (TextView) findViewById(R.id.txtTimeToCreate);
		extrasList = (ListView) findViewById(R.id.ExtrasList);
		timePanel = (LinearLayout) findViewById(R.id.LinTimePanel);
		upgradePanel = (LinearLayout) findViewById(R.id.LinUpgradePanel);
		operationsList = (ListView) findViewById(R.id.OprationsList);
		nameText = (TextView) findViewById(R.id.txtDetaiBuildingName);
		nameText.setTypeface(getBodyTypeface());
		nameText.setText(buildingNameFarsi);
		nameText.setTypeface(getBodyTypeface());
		detailText = (TextView) findViewById(R.id.txtBuildingDetailText);
		detailText.setTypeface(getBodyTypeface());
		cropConsumptionText = (TextView) findViewById(R.id.txtCropconsumption);
		cropConsumptionText.setTypeface(getBodyTypeface());
		nextCropConsumptionText = (TextView) findViewById(R.id.txtNextCropconsumption);
		nextCropConsumptionText.setTypeface(getBodyTypeface());
		stonePriceText = (TextView) findViewById(R.id.stone_price);
		stonePriceText.setTypeface(getBodyTypeface());
		woodPriceText = (TextView) findViewById(R.id.wood_price);
		woodPriceText.setTypeface(getBodyTypeface());
		cropPriceText = (TextView) findViewById(R.id.crop_price);
		cropPriceText.setTypeface(getBodyTypeface());
		ironPriceText = (TextView) findViewById(R.id.iron_price);
		ironPriceText.setTypeface(getBodyTypeface());
		timeText = (TextView) findViewById(R.id.time);
		timeText.setTypeface(getBodyTypeface());
		productText = (TextView) findViewById(R.id.txtProduct);
		productText.setTypeface(getBodyTypeface());
		nextProductText = (TextView) findViewById(R.id.txtNextProduct);
		nextProductText.setTypeface(getBodyTypeface());
		levelText = (TextView) findViewById(R.id.txtBuildingLevel);
		levelText.setTypeface(getBodyTypeface());
		buildingImage = (ImageView) findViewById(R.id.imgBuilding);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slideContent = (LinearLayout) findViewById(R.id.SlideContent);
		nextLevelPanel = (LinearLayout) findViewById(R.id.nextLevel);
		screenMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
		// The menu panel takes 75% of the screen width, so 1080 px gives 810. The -0.75 start
		// offset in the slide animations matches this factor.
		panelWidth = (int) (screenMetrics.widthPixels * 0.75);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuParams = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		// The menu is anchored on the right at panelWidth, while the sliding panel spans the full
		// width from the left.
		menuParams.gravity = Gravity.RIGHT;
		menuParams.width = panelWidth;
		menuPanel.setLayoutParams(menuParams);
		slidingParams = (android.widget.FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingParams.width = screenMetrics.widthPixels;
		slidingParams.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingParams);
	}

	/**
	 * True while the sliding panel is moved aside. Back and the close button check it first and
	 * close the panel instead of leaving the screen.
	 */
	boolean panelOpen;

	/**
	 * Runs the same steps as onBackPressed, for a button in the layout. With the panel open it
	 * only starts the slide from -0.75 of the parent width back to 0 and clears the flag.
	 */
	public void finishDetailActivity(View view) {
		if (panelOpen) {
			panelOpen = false;
			new SlideInAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			// cancel(true) may interrupt the tasks' background threads. Both references are
			// null-checked because a setup failure in onCreate can leave them unset.
			if (detailTask != null)
				detailTask.cancel(true);
			if (this.refreshTask != null)
				this.refreshTask.cancel(true);
			// Only resultCode 1 hands back a result: code 1 with the extra changeNeed = 1. Code 0
			// and any other value finish without setting one, so the caller gets the default
			// result.
			if (resultCode == 1) {
				Intent intent = new Intent();
				intent.putExtra("changeNeed", 1);
				setResult(1, intent);
				this.finish();
			} else if (resultCode == 0) {
				this.finish();
			} else {
				this.finish();
			}
		}
	}

	public void goHelp(View view) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void goMessageActivity(View view) {
		startActivity(new Intent(this, MessageActivity.class));
	}

	/**
	 * Passes the session values, city, server and the four current prices to TadilManabeActivity
	 * as extras, so these key names must match the ones that screen reads.
	 */
	public void goTadilManabe(View view) {
		Intent tm = new Intent(this, TadilManabeActivity.class);
		tm.putExtra("tokenValue", tokenValue);
		tm.putExtra("SValue", sValue);
		tm.putExtra("CityID", cityId);
		tm.putExtra("ServerURL", serverUrl);
		tm.putExtra("iron_price", ironPrice);
		tm.putExtra("wood_price", woodPrice);
		tm.putExtra("stone_price", stonePrice);
		tm.putExtra("crop_price", cropPrice);
		startActivity(tm);
	}

	/**
	 * Overrides the default back behaviour, so back never leaves the screen while the panel is
	 * open.
	 */
	@Override
	public void onBackPressed() {
		if (panelOpen) {
			panelOpen = false;
			new SlideInAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			if (detailTask != null)
				detailTask.cancel(true);
			if (this.refreshTask != null)
				this.refreshTask.cancel(true);

			if (resultCode == 1) {
				Intent intent = new Intent();
				intent.putExtra("changeNeed", 1);
				setResult(1, intent);
				this.finish();
			} else if (resultCode == 0) {
				this.finish();
			} else {
				this.finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_building_detailes);
		// The order is fixed: the views, then the preferences, then the extras, then the
		// listeners. Any exception is logged and the screen is closed rather than left half set up.
		try {
			initViews();
			readPreferences();
			readIntentExtras();
			// initViews set this text while buildingNameFarsi was still unread, so it is set again
			// now that preferences and extras have filled it.
			nameText.setText(buildingNameFarsi);
			initSlidingPanel();
			initRefreshList();
			menuButton = (ImageView) findViewById(R.id.menuViewButton);
			menuButton.setOnClickListener(new DetailsToggleClickListener(this));
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();
			// BuildingDetailsTask runs only when a cached response exists under serverName +
			// cityId + buildingName + "LastResponse", joined with no separator: "s1", "12" and
			// "farm" give "s112farmLastResponse".
			if (cachePrefs.contains(serverName + cityId + buildingName + "LastResponse")) {
				new BuildingDetailsTask(this).execute();
			}
			// Both of these tasks start whatever the cache check found, and they are kept in
			// fields so back and close can cancel them.
			refreshTask = new LoadResourcesTask(this);
			refreshTask.execute();
			detailTask = new BuildingDetailTask(this);
			detailTask.execute();
		} catch (Exception e) {
			Log.e("BuildingDetailes", "Setup failed", e);
			finish();
		}
	}

	/**
	 * Cancels the countdown so it stops ticking after the screen is destroyed, then strips
	 * background callbacks and children from RootView downward. System.gc only requests a
	 * collection.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null)
			this.countDownTimer.cancel();
		releaseViewTree(findViewById(R.id.RootView));
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	LoadResourcesTask refreshTask;
	PullToRefreshListView refreshList;
	RelativeLayout.LayoutParams refreshListParams;
	private DisplayMetrics screenMetrics;
	private RelativeLayout menuPanel;
	ImageView menuButton;
	FrameLayout.LayoutParams menuParams;
	android.widget.FrameLayout.LayoutParams slidingParams;
	int counter1, counter2, counter3, counter4;
	String tokenValue;
	String sValue;
	String cityId;
	String serverUrl;
	String serverName;
	String buildingName;
	String buildingNameFarsi;
	TextView nameText;
	TextView detailText;
	TextView cropConsumptionText;
	TextView stonePriceText;
	TextView woodPriceText;
	TextView cropPriceText;
	TextView ironPriceText;
	TextView timeText;
	TextView productText;
	TextView nextProductText;
	TextView nextCropConsumptionText;
	TextView levelText;
	TextView timeToCreateText;
	ImageView buildingImage;
	LinearLayout slidingPanel;
	LinearLayout slideContent;
	LinearLayout nextLevelPanel;
	LinearLayout timePanel;
	LinearLayout upgradePanel;
	ListView operationsList;
	ListView extrasList;
	View.OnTouchListener touchListener;
	GestureDetector gestureDetector;
	CountDownTimer countDownTimer;
	/**
	 * Starts at 0. Only the value 1 makes leaving the screen return result 1 with changeNeed.
	 */
	int resultCode = 0;
	LoadingDialog progressDialog;
	BuildingDetailTask detailTask;
	ImageButton distributeButton;
	/**
	 * These prices are passed on by goTadilManabe and stay null until they are assigned.
	 */
	String cropPrice;
	String stonePrice;
	String woodPrice;
	String ironPrice;

	List buildingList;
	List pendingList;

	/**
	 * Both are opened in readPreferences: gamePrefs holds session and city settings, and
	 * cachePrefs holds the saved response that onCreate checks.
	 */
	SharedPreferences gamePrefs;
	SharedPreferences cachePrefs;
	/**
	 * Boxed, so null can mean the UpgradeStatus extra was absent.
	 */
	Boolean upgradeStatus;

	/**
	 * Width of the menu panel in pixels, 75% of the screen width.
	 */
	int panelWidth;

	String serverTheme;

	String detailsKey;
	String detailsValue;
	String upgradeKey;
	String upgradeValue;
	String cropKey;
	String ironKey;
	String woodKey;
	String emptyText = "";

	int apCount;
	int asCount;
}
