/*
 * Detail screen for one building extra. onCreate sizes a right-hand menu and a full-width sliding
 * panel from the screen width, reads session values from shared preferences and the extra's names
 * and upgrade flag from the intent, and shows either the time panel or the upgrade panel. It then
 * shows a loading dialog and starts ExtraDetailTask and ResourcesLoadTask, each built with this
 * activity. Buttons start CompleteConstructionTask or BuildingUpgradeTask behind a fresh dialog,
 * or open other screens. The fields are package-private, so helper classes given this activity can
 * read and set its views and values; back and close share one rule: slide an open panel shut,
 * otherwise finish.
 */
package elvaVex.KingsEraMobile.Building;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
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
import elvaVex.KingsEraMobile.Market.TadilManabeActivity;
import elvaVex.KingsEraMobile.Message.MessageActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class BuildingExtraDetailesActivity extends StartupActivity {

    ImageView buildingImage, menuViewButton;
    /**
     * serverName, buildingName, extraName and extraNameFarsi come from the intent extras, while
     * cityId, serverUrl, tValue, sValue and serverTheme come from the "KingsEra_SF" preferences.
     */
    String serverName, buildingName, extraName, extraNameFarsi, cityId, tValue, sValue, serverUrl;
    String serverTheme;
   
    LinearLayout timePanel, upgradePanel;
   
    SharedPreferences prefs;
    TextView buildingNameView, buildingDetailView, stonePriceView, woodPriceView;
    TextView cropPriceView, ironPriceView, timeView, productView;
    TextView cropConsumptionView, nextCropConsumptionView, nextProductView;
    TextView buildingLevelView, timeToCreateView;
    LoadingDialog progressDialog;
    PullToRefreshListView resourceListView;
    List items;
    String unusedLabel = "";
    /**
     * Filled from Bundle.getBoolean, which returns a primitive, so it is never null once
     * readIntentExtras has run; reading it before then would throw when unboxed.
     */
    Boolean upgradeStatus;
    int unusedFlag1 = 0, unusedFlag2 = 0, unusedFlag3 = 0, unusedFlag4 = 0;
    String unusedText, ironPrice, woodPrice, stonePrice, cropPrice;
    String unusedText2;
    int unusedCount;
    String unusedText3, unusedText4, unusedText5, unusedText6;

    
    View.OnTouchListener touchListener;
    GestureDetector gestureDetector;
    LinearLayout slidingPanel, slideContent;
    private DisplayMetrics displayMetrics;
    FrameLayout.LayoutParams slidingPanelParams, menuPanelParams;
    /**
     * Set in initViews to 75% of the screen width, truncated to an int, e.g. 1080 px gives 810 and
     * 1081 px gives 810 as well.
     */
    int slidingPanelWidth;
    
    /**
     * Starts false, and this file only ever clears it, in onBackPressed and
     * finishExtraDetailActivity.
     */
    boolean slidingPanelOpen;
    LinearLayout nextLevelPanel;
    private RelativeLayout menuPanel;
    RelativeLayout.LayoutParams listParams;
    
    
    

    /**
     * Builds a drawable name and resolves it to a resource id, which is 0 when no such drawable
     * exists. A "master" theme adds the "vosta_detail_" prefix, and any other theme, including the
     * "" default, uses "detail_". getThemeLevel always returns "3", so levelText "next" gives
     * "detail_next_level3". serverTheme must already be loaded, or equals throws a
     * NullPointerException.
     */
    private int getLevelDrawableId(final String buildingName, final String levelText) {
        String identifier = this.serverTheme.equals("master") 
            ? "vosta_detail_" + levelText + "_level" + getThemeLevel(buildingName)
            : "detail_" + levelText + "_level" + getThemeLevel(buildingName);
        final int resourceId = getResources().getIdentifier(identifier, "drawable", getPackageName());
        return resourceId;
    }
    
    
    /**
     * Looks up the drawable named "res_" plus the given text, e.g. "iron" gives "res_iron"; the
     * result is 0 if no such drawable exists.
     */
    final int getResourceDrawableId(final String colorText) {
        String resName = "res_" + colorText;
        final int resourceId = getResources().getIdentifier(resName, "drawable", getPackageName());
        return resourceId;
    }
    
    
    /**
     * Sets up the resource pull-to-refresh list rather than reading preferences. It needs
     * displayMetrics from initViews to stretch the list to the full screen width.
     */
    private void loadPreferences() {
        
        resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        listParams = (RelativeLayout.LayoutParams) resourceListView.getLayoutParams();
        listParams.width = displayMetrics.widthPixels;
        resourceListView.setLayoutParams(listParams);
        resourceListView.setScrollContainer(false);
        
        resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        // The refresh listener and the last-item listener both get this activity, so they act on
        // its fields.
        resourceListView.setOnRefreshListener(new ExtraDetailRefreshListener(this));
        SafeListLoadingListener loadListener = new SafeListLoadingListener(this);
        resourceListView.setOnLastItemVisibleListener(loadListener);
        // The context menu is registered on the inner ListView, because that view, not the
        // pull-to-refresh wrapper, receives the long presses.
        registerForContextMenu((ListView) resourceListView.getRefreshableView());
        
    }

    
    
    /**
     * slidingPanel must already be set by initViews; the gesture detector is created before the
     * touch listener that is installed on the panel.
     */
    private void initSlidingTouch() {
        
        gestureDetector = new GestureDetector(this, new ExtraDetailGestureListener(this));
        touchListener = new ExtraDetailTouchListener(this);
        slidingPanel.setOnTouchListener(touchListener);
        
    }
    
    /**
     * If the intent has no extras, getExtras returns null and the first getString throws; onCreate
     * catches that and closes the screen. A missing UpgradeStatus reads as false.
     */
    private void readIntentExtras() {
        
        Bundle extras = getIntent().getExtras();
        extraName = extras.getString("ExtraName");
        extraNameFarsi = extras.getString("ExtraNameFarsi");
        buildingName = extras.getString("BuildingName");
        upgradeStatus = extras.getBoolean("UpgradeStatus");
        serverName = extras.getString("ServerName");
       
    }
    
    /**
     * CityID, ServerUrl and ServerTheme default to "", while T_VALUE and S_VALUE default to null
     * and are passed on unchanged by goTadilManabe.
     */
    private void loadPreferences7() {
        
        prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        cityId = prefs.getString("CityID", "");
        serverUrl = prefs.getString("ServerUrl", "");
        tValue = prefs.getString("T_VALUE", null);
        sValue = prefs.getString("S_VALUE", null);
        serverTheme = prefs.getString("ServerTheme", "");
        
    }
    
    
    /**
     * Must run first in onCreate, because the menu width, list widths and touch setup all depend
     * on displayMetrics and slidingPanelWidth. The menu is anchored right at 75% of the width, and
     * the sliding panel is anchored left at full width, so shifting the panel left by 0.75 of its
     * parent uncovers the menu.
     */
    private void initViews() {
        
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        slidingPanelWidth = (int) (displayMetrics.widthPixels * 0.75);
        menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
        menuPanelParams = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
        menuPanelParams.gravity = Gravity.RIGHT;
        menuPanelParams.width = slidingPanelWidth;
        menuPanel.setLayoutParams(menuPanelParams);
        timePanel = (LinearLayout) findViewById(R.id.LinTimePanel);
        upgradePanel = (LinearLayout) findViewById(R.id.LinUpgradePanel);
        buildingNameView = (TextView)findViewById(R.id.txtDetaiBuildingName);
        buildingNameView.setTypeface(getBodyTypeface());
        buildingDetailView = (TextView)findViewById(R.id.txtBuildingDetailText);
        buildingDetailView.setTypeface(getBodyTypeface());
        cropConsumptionView = (TextView)findViewById(R.id.txtCropconsumption);
        cropConsumptionView.setTypeface(getBodyTypeface());
        nextCropConsumptionView = (TextView)findViewById(R.id.txtNextCropconsumption);
        nextCropConsumptionView.setTypeface(getBodyTypeface());
        stonePriceView = (TextView)findViewById(R.id.stone_price);
        stonePriceView.setTypeface(getBodyTypeface());
        woodPriceView = (TextView)findViewById(R.id.wood_price);
        woodPriceView.setTypeface(getBodyTypeface());
        cropPriceView = (TextView)findViewById(R.id.crop_price);
        cropPriceView.setTypeface(getBodyTypeface());
        ironPriceView = (TextView)findViewById(R.id.iron_price);
        ironPriceView.setTypeface(getBodyTypeface());
        timeView = (TextView)findViewById(R.id.time);
        timeView.setTypeface(getBodyTypeface());
        productView = (TextView)findViewById(R.id.txtProduct);
        productView.setTypeface(getBodyTypeface());
        nextProductView = (TextView)findViewById(R.id.txtNextProduct);
        nextProductView.setTypeface(getBodyTypeface());
        buildingLevelView = (TextView)findViewById(R.id.txtBuildingLevel);
        buildingLevelView.setTypeface(getBodyTypeface());
        timeToCreateView = (TextView)findViewById(R.id.txtTimeToCreate);
        timeToCreateView.setTypeface(getBodyTypeface());
        buildingImage = (ImageView)findViewById(R.id.imgBuilding);
        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        slideContent = (LinearLayout) findViewById(R.id.SlideContent);
        nextLevelPanel = (LinearLayout) findViewById(R.id.nextLevel);
        slidingPanelParams = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        slidingPanelParams.width = displayMetrics.widthPixels;
        slidingPanelParams.gravity = Gravity.LEFT;
        slidingPanel.setLayoutParams(slidingPanelParams);
        
    }
    /**
     * Replaces progressDialog with a new dialog before starting the task, so the task started
     * right after can reach the current dialog through this activity.
     */
    public void EtmameAniBuilding(View view) {
        
        progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
        progressDialog.show();
        new CompleteConstructionTask(this).execute();
        
    }
    
    /**
     * Sends the buildingName and extraName read from the intent; both are null if those extras
     * were absent.
     */
    public void UpgradeBuilding(View view) {
        
        progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
        progressDialog.show();
        new BuildingUpgradeTask(this, buildingName, extraName).execute();
        
    }
    
    /**
     * Ignores its argument and returns "3" for every building.
     */
    public String getThemeLevel(final String buildingName) {
        
        return "3";
        
    }

    /**
     * If the panel is open it only slides it shut; otherwise it finishes the screen. It matches
     * onBackPressed, so the close button and the back key behave the same.
     */
    public void finishExtraDetailActivity(final View view) {
        
        if (slidingPanelOpen) {
            slidingPanelOpen = false;
            // Animates horizontally from -0.75 of the parent width back to 0, with no vertical
            // movement, returning the panel over the menu.
            new SlideInAnimation(slidingPanel, slidingPanelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        } else {
            this.finish();
            // commit writes synchronously, so UserOut is stored as false before this call returns,
            // even though finish has already been requested.
            prefs.edit().putBoolean("UserOut", false).commit();
        }
        
    }
    
    public void goHelp(final View view) {
        
        Intent activity = new Intent(this, HelpActivity.class);
        startActivity(activity);
        
    }
    
    public void goMessageActivity(final View view) {
        
        Intent activity = new Intent(this, MessageActivity.class);
        startActivity(activity);
        
    }
    
    /**
     * The four price strings hold whatever other code last assigned to ironPrice, woodPrice,
     * stonePrice and cropPrice, and are null if nothing has assigned them.
     */
    public void goTadilManabe(final View view) {
        
        Intent activity = new Intent(this, TadilManabeActivity.class);
	
	activity.putExtra("tokenValue", tValue);
	activity.putExtra("SValue", sValue);
	activity.putExtra("CityID", cityId);
	activity.putExtra("ServerURL", serverUrl);
	activity.putExtra("iron_price", ironPrice);
	activity.putExtra("wood_price", woodPrice);
	activity.putExtra("stone_price", stonePrice);
	activity.putExtra("crop_price", cropPrice);
        
	startActivity(activity);
        
    }
    
    @Override
    public void onBackPressed() {
        
        if (slidingPanelOpen) {
            slidingPanelOpen = false;
            new SlideInAnimation(slidingPanel, slidingPanelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
        } else {
            this.finish();
            prefs.edit().putBoolean("UserOut", false).commit();
        }
        
    }
    /**
     * Order matters. initViews sets displayMetrics and slidingPanel, which initSlidingTouch and
     * loadPreferences use. prefs must be loaded before the commit. Any exception is logged and
     * the screen is closed rather than left half set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_building_extra_detailes);
        
        try {
            
            initViews();
            loadPreferences7();
            // prefs is assigned in loadPreferences7 on the line above; calling this earlier would
            // throw a NullPointerException.
            prefs.edit().putBoolean("UserOut", false).commit();
            readIntentExtras();
            buildingNameView.setText(extraNameFarsi);
            initSlidingTouch();
            
            loadPreferences();
            
            // true shows the time panel and hides the upgrade panel; false, which is also the
            // value when the extra is missing, does the reverse.
            if (upgradeStatus) {
                timePanel.setVisibility(View.VISIBLE);
                upgradePanel.setVisibility(View.GONE);
            } else {
                timePanel.setVisibility(View.GONE);
                upgradePanel.setVisibility(View.VISIBLE);
            }
            
            menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
            menuViewButton.setOnClickListener(new ExtraDetailMenuClickListener(this));
            
            // A single dialog is shown for both tasks that follow.
            progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
            progressDialog.show();
            new ExtraDetailTask(this).execute();
            new ResourcesLoadTask(this).execute();
            
        } catch (Exception e) {
            Log.e("BuildingExtraDetailes", "Setup failed", e);
            finish();
        }
        
    }
    
}
