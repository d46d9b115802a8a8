/*
 * Lists the buildings of one city. onCreate sets up the right-hand menu, the sliding panel and its
 * touch handling, and loads the session and cache preferences. It then configures two
 * pull-to-refresh lists, reads CityName and ServerName and saves ServerName. After showing a
 * loading dialog it starts BuildingListLoadTask when a non-empty cached response exists for this
 * server and city, and always starts BuildingListTask, kept in loadTask. Back and close slide an
 * open panel shut, or otherwise cancel any task still referenced and finish. A result with
 * changeNeed 1 reloads the list, and onDestroy walks the root view to release drawables and
 * children.
 */
package elvaVex.KingsEraMobile.Building;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import elvaVex.KingsEraMobile.SendTroops.LashgarKeshiEzamNiroActivity;
import elvaVex.KingsEraMobile.Setting.HelpActivity;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.anim.SlideInAnimation;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

@SuppressLint("DefaultLocale")
public class BuildingListActivity extends StartupActivity {
    
    /**
     * Kept so that closing the screen can cancel them. This file only reads cacheTask, so it is
     * cancelled only when something has assigned it.
     */
    ResourceFetchTask cacheTask;
    BuildingListTask loadTask;
    
    View.OnTouchListener slidingTouchListener;
    GestureDetector gestureDetector;
    private ImageView menuViewButton;
    LoadingDialog progressDialog;
    PullToRefreshListView buildingListView, resourceListView;
    SharedPreferences prefs, cachePrefs;
    TextView titleView;
    String cityName;
    String cityId, serverUrl, tValue, sValue, serverTheme, serverName, cachedValue, cachedKey;
    /**
     * Static, so these lists live on the class and outlive any single instance of the screen.
     */
    public static List buildings;
    private DisplayMetrics displayMetrics;
    FrameLayout.LayoutParams slidingPanelParams, menuPanelParams;
    List buildingItems, listItems;
    RelativeLayout.LayoutParams listParams;
    LinearLayout slidingPanel;
    long requestStartTime;
    
    public static String[] cityNames;
    
    
    
    
    String unusedText;
    int unusedFlag1 = 0, unusedFlag2 = 0, unusedFlag3 = 0, unusedFlag4 = 0;
    String unusedText2, unusedText3, unusedText4;
    BuildingExtrasAdapter adapter;
    BuildingListAdapter resourceAdapter;
    /**
     * 75% of the screen width in pixels, truncated; a 720 px screen gives 540.
     */
    int slidingPanelWidth;
    boolean slidingPanelOpen;
    private RelativeLayout menuPanel;
    

    /**
     * Resolves a drawable id, which is 0 if none exists. The "master" theme prefixes "vosta_",
     * other themes use the suffix alone, and getServerLevel always returns "3", so "wall" gives
     * "wall_level3".
     */
    private int getLevelDrawableId(final String buildingName, final String suffix) {
        String identifier = this.serverTheme.equals("master") 
                ? "vosta_" + suffix + "_level" + getServerLevel(buildingName) 
                : suffix + "_level" + getServerLevel(buildingName);
        final int resourceId = getResources().getIdentifier(identifier, "drawable", getPackageName());
        return resourceId;
    }
    
    
    /**
     * Walks the tree depth-first. It clears each background drawable's callback so the drawable no
     * longer points back at its view, then empties each ViewGroup after visiting its children.
     * viewRemains must not be null.
     */
    private void releaseViewTree(View viewRemains) {
        
        if (viewRemains.getBackground() != null) {
            viewRemains.getBackground().setCallback(null);
        }
        if (viewRemains instanceof ViewGroup) {
            for (int counter = 0; counter < ((ViewGroup) viewRemains).getChildCount(); counter++) {
                releaseViewTree(((ViewGroup) viewRemains).getChildAt(counter));
            }
            // AdapterView subclasses such as ListView throw UnsupportedOperationException from
            // removeAllViews, so those groups keep their children and the walk carries on.
            try {
                ((ViewGroup) viewRemains).removeAllViews();
            } catch (UnsupportedOperationException e) {
            }
        }
        
    }
    
    /**
     * Drawable lookup for "res_" plus the type, e.g. "crop" gives "res_crop"; the result is 0 when
     * absent.
     */
    final int getResourceDrawableId(final String resourceType) {
        
        String qualifiedName = "res_" + resourceType;
        final int resourceId = getResources().getIdentifier(qualifiedName, "drawable", getPackageName());
        return resourceId;
        
    }
    
    /**
     * Starts the cached load only when the key serverName + cityId + "LastResponse" exists and
     * holds a non-empty string. For example, server "s1" and city "42" give "s142LastResponse". It
     * needs cachePrefs, serverName and cityId, so it must run after loadPreferences8 and
     * readIntentExtras. A null serverName gives the literal "null" in the key.
     */
    private void loadPreferences() {
    	if(cachePrefs.contains(serverName + cityId + "LastResponse"))
    	{
    		if(cachePrefs.getString(serverName + cityId + "LastResponse", "").length() != 0)
    		{
    			new BuildingListLoadTask(this).execute();
    		}
    	}
    }
    
    
    private void showLoadingDialog() {
        
        // Replaces any earlier dialog held in progressDialog.
        progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
        progressDialog.show();
        
    }
    

    
    /**
     * Saves the server name in shared preferences for other screens, so prefs must already be
     * loaded.
     */
    private void readIntentExtras() {
        
        Bundle extras = getIntent().getExtras();
        cityName = extras.getString("CityName");
        serverName = extras.getString("ServerName");
        // Missing extras make getExtras return null and throw on the line above, which onCreate
        // catches; commit stores ServerName synchronously.
        prefs.edit().putString("ServerName", serverName).commit();
        
    }
    
    
    /**
     * Needs displayMetrics, so it must run after initViews. Both lists register a context menu on
     * their inner ListView, and each gets its own refresh and last-item listeners built with this
     * activity.
     */
    private void initListViews() {
        
        resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        listParams = (RelativeLayout.LayoutParams) resourceListView.getLayoutParams();
        listParams.width = displayMetrics.widthPixels;
        resourceListView.setLayoutParams(listParams);
        resourceListView.setScrollContainer(false);
        
        
        buildingListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_Building_list);
        buildingListView.setOnRefreshListener(new BuildingListDateRefreshListener(this));
        buildingListView.setOnLastItemVisibleListener(new BuildingListEmptyPullListener(this));
        registerForContextMenu((ListView) buildingListView.getRefreshableView());
        
        // The resource list's listeners are attached after the width change made at the top of
        // this method.
        resourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        resourceListView.setOnRefreshListener(new BuildingListRefreshListener(this));
        resourceListView.setOnLastItemVisibleListener(new BuildingListNoopPullListener(this));
        registerForContextMenu((ListView) resourceListView.getRefreshableView());

        
    }
    
    /**
     * Two preference files are opened: "KingsEra_SF" holds the session values, and "Cache_SF"
     * holds cached responses keyed by server and city.
     */
    private void loadPreferences8() {
        
        prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        cachePrefs = getSharedPreferences("Cache_SF", MODE_PRIVATE);
        cityId = prefs.getString("CityID", "");
        serverUrl = prefs.getString("ServerUrl", "");
        tValue = prefs.getString("T_VALUE", null);
        sValue = prefs.getString("S_VALUE", null);
        serverTheme = prefs.getString("ServerTheme", "");
        
    }
    
    private void initViews() {
        
        titleView = (TextView) findViewById(R.id.txtTitle);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        slidingPanelWidth = (int) (displayMetrics.widthPixels * 0.75);
        menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
        menuPanelParams = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
        menuPanelParams.gravity = Gravity.RIGHT;
        menuPanelParams.width = slidingPanelWidth;
        menuPanel.setLayoutParams(menuPanelParams);
        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        slidingPanelParams = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        slidingPanelParams.width = displayMetrics.widthPixels;
        slidingPanelParams.gravity = Gravity.LEFT;
        slidingPanel.setLayoutParams(slidingPanelParams);
        // Unlike the detail screen, the gesture detector and the panel's touch listener are
        // installed here, right after slidingPanel is found.
        gestureDetector = new GestureDetector(this, new BuildingFlingListener(this));
        slidingTouchListener = new BuildingListTouchListener(this);
        slidingPanel.setOnTouchListener(slidingTouchListener);
        menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
        menuViewButton.setOnClickListener(new BuildingListToggleListener(this));
        
    }
    
    /**
     * With the panel open it only slides it shut and returns, leaving the tasks running. Otherwise
     * it cancels each task that is set, then finishes.
     */
    public void FinishBuildingList(final View view) {
        
        if (slidingPanelOpen) {
            slidingPanelOpen = false;
            new SlideInAnimation(slidingPanel, slidingPanelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
            return;
        }
        
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (cacheTask != null) {
            cacheTask.cancel(true);
        }
        this.finish();
        
    }
    
    /**
     * Returns "3" whatever building is asked for.
     */
    public String getServerLevel(final String buildingName) {
        
        return "3";
    }
    
    
    public void goEzameNiroActivity(final View view) {
        
        Intent activity = new Intent(this, LashgarKeshiEzamNiroActivity.class);
        startActivity(activity);
        
    }
    
    /**
     * onNavigateAway runs after startActivity here, but before it in goMessageActivity.
     */
    public void goHelp(final View view) {
        
        Intent activity = new Intent(this, HelpActivity.class);
        startActivity(activity);
        
        onNavigateAway();
        
    }

    
    
    public void goMessageActivity(final View view) {
        
        onNavigateAway();
        
        Intent activity = new Intent(this, MessageActivity.class);
        startActivity(activity);
        
    }

    
    /**
     * Opens the same screen as goEzameNiroActivity, but passes ServerName and CityID, which that
     * method leaves out.
     */
    public void goSendArmyActivity(final View view) {

       Intent activity = new Intent(this, LashgarKeshiEzamNiroActivity.class);
       
       activity.putExtra("ServerName", serverName);
       activity.putExtra("CityID", cityId);
       
       startActivity(activity);
       
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is -1 and RESULT_CANCELED is 0, so only custom codes of 1 and up
        // (RESULT_FIRST_USER and higher) get past this check. Such a result must carry data with
        // extras.
        if (resultCode > 0) {
            Bundle extras = data.getExtras();
            // getInt returns 0 when the key is missing, so an absent changeNeed does nothing. Only
            // 1 reloads, and any other value is ignored.
            int changeNeed = extras.getInt("changeNeed");
            if (changeNeed == 0) {
            
            } else if (changeNeed == 1) {
                progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
                progressDialog.show();
                (loadTask = new BuildingListTask(this)).execute();
            }
        }
    }

    
    @Override
    public void onBackPressed() {
        
        // Same rule as FinishBuildingList, so the back key and the close button act alike.
        if (slidingPanelOpen) {
            slidingPanelOpen = false;
            new SlideInAnimation(slidingPanel, slidingPanelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
            return;
        }
        
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (cacheTask != null) {
            cacheTask.cancel(true);
        }
        this.finish();
        
    }
    
    /**
     * Order: views, then preferences, then list views (which need displayMetrics), then extras
     * (which need prefs), then the cached load (which needs all of these). The cached load and
     * the fresh load can both run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_building_list);
        
        try {
            initViews();
            loadPreferences8();
            initListViews();
            readIntentExtras();
            titleView.setText(cityName);
            // The dialog is shown before either load starts, and both loads share it.
            showLoadingDialog();

            // May start the cached load; the fresh BuildingListTask below starts either way, so
            // both can be running at once.
            loadPreferences();

            (loadTask = new BuildingListTask(this)).execute();
            
        } catch (Exception e) {
            Log.e("BuildingList", "Setup failed", e);
            finish();
        }
        
    }
    

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to collect; it does not force a collection before the
        // tree is released.
        System.gc();
        // RootView must exist in activity_building_list, because releaseViewTree does not accept
        // null.
        final View viewRemains = findViewById(R.id.RootView);
        releaseViewTree(viewRemains);
    }

   

}
