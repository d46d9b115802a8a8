package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildingExtraDetailesActivity extends BaseActivity {

    // json string
    String BuildingDetailDescription, BuildingLevel, BuildingDetailName, iron_price, wood_price, stone_price, crop_price;
    /**
     * Production starts as an empty string so the product label shows nothing when a reply has no
     * production_text_i18n. Because it is only assigned when that key is present, a later reply
     * without it leaves the earlier text in place. The other reply fields start null and are
     * filled by the detail task; ExtraName, ExtraNameFarsi, BuildingName and ServerName come from
     * the intent extras.
     */
    String Production = "", Cropconsumption, next_crop_consumption, nextProduct, ExtraName, BuildingName, ExtraNameFarsi, ServerName;
    /**
     * Read with Bundle.getBoolean, so a missing UpgradeStatus extra gives false; onCreate uses it
     * once to pick which of LinTimePanel and LinUpgradePanel is visible.
     */
    Boolean UpgradeBuildStatus;
    /**
     * Build time of the next level in seconds, taken from nextinfo.time in the detail reply; the
     * detail task's UI runnable splits it into hh:mm:ss.
     */
    int time;
    private DisplayMetrics metrics;
    /**
     * Three quarters of the screen width in pixels, set in initViews; it is both the menu panel's
     * width and the width passed to the expand and collapse animations. Example: a 1080-pixel-wide
     * screen gives 810.
     */
    private int panelWidth;
    FrameLayout.LayoutParams slidingPanelParameters;
    FrameLayout.LayoutParams menuPanelParameters;
    private RelativeLayout menuPanel;
    /**
     * LinTimePanel is shown while a build is under way and LinUpgradePanel when none is; onCreate
     * and the upgrade and completion replies always set the two to opposite visibilities.
     */
    LinearLayout LinTimePanel, LinUpgradePanel;
    LinearLayout slidingPanel, SlideContent, nextLevelPanel;
    /**
     * Sole record of whether the sliding panel is shifted to show the menu. The menu button, the
     * fling handler, onBackPressed and finishExtraDetailActivity each flip it before starting the
     * matching animation, so it must stay in step with the panel's real position.
     */
    private boolean isExpanded;
    RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
    private PullToRefreshListView mPullRefreshResourceListView;

    /**
     * Loaded in initSharePrefValues: ServerURL prefixes every request URL, tokenValue goes into
     * its query string, SValue is the key handed to CryptHandler in both directions, and CityID
     * goes into each request body.
     */
    String ServerURL, CityID, tokenValue, SValue, ServerTheme;


    /**
     * Shared by all tasks: UpgradeBuilding and EtmameAniBuilding replace it with a new dialog, and
     * every dismiss call acts on whichever instance the field holds when it runs on the UI thread.
     */
    ProgressDialog progressBar;
    SharedPreferences sharedPreferences;
    /**
     * The countdown started for a build in progress. A new detail reply cancels the previous one
     * before starting another, and onDestroy cancels it so that its onFinish does not start a
     * request after the screen is gone.
     */
    CountDownTimer extraBuildTimer;

    //Set Views
    ImageView imgBuilding, menuViewButton;
    TextView txtDetaiBuildingName, txtNextProduct, txtProduct, txttime, txtBuildingDetailText, txtBuildingLevel,
            txtTimeToCreate, txtcrop_consumption, txtNextCropconsumption,
            txtstone_price, txtwood_price, txtiron_price, txtcrop_price;

    /**
     * resourceObjectList is replaced by a fresh list on each successful resources reply and handed
     * straight to a new adapter; it holds a null at each section-header position.
     */
    List<ResourceObject> resourceObjectList, resObjectList;

    //Retry counts for timed-out requests
    int RetrySendRequestResurceCount = 0, RetrySendRequestExtraDetailCount = 0, RetrySendRequestUpgradeExtraCount = 0, RetrySendRequestToEtmameAniCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after content has been set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_building_extra_detailes);

        // The order of these calls matters: initViews fills metrics and slidingPanel, which
        // initPullToRefresh and initGesture read, and the preferences and intent extras must be
        // loaded before the requests at the end put them into the URL and body. An exception
        // anywhere in this block, for instance from an intent with no extras, is caught below and
        // the remaining steps are skipped.
        try {
            //Init Views
            initViews();

            // init share preferace
            initSharePrefValues();

            //get info from intent
            initIntents();

            //Set Build Name in Title bar
            txtDetaiBuildingName.setText(ExtraNameFarsi);

            initGesture();

            //add pull to refresh list view
            initPullToRefresh();

            //Visiblity and invisiblity by Upgrade Status
            if (UpgradeBuildStatus) {
                // True means a build is under way, so the timer panel shows and the upgrade
                // controls hide; the else branch is the reverse.
                LinTimePanel.setVisibility(View.VISIBLE);
                LinUpgradePanel.setVisibility(View.GONE);
            } else {
                LinTimePanel.setVisibility(View.GONE);
                LinUpgradePanel.setVisibility(View.VISIBLE);
            }
            //Open Close Menu side
            menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
            menuViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExpanded is flipped before the animation object is created, so the next
                    // tap takes the other branch. The expand call passes an X move from 0.0 to
                    // -0.75 relative to the parent with no Y move, and collapse passes the same
                    // pair reversed. When the parent is as wide as the screen, on a 1080-pixel
                    // display that is the 810 pixels the right-aligned menu panel occupies.
                    if (!isExpanded) {
                        isExpanded = true;
                        new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                                -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                    } else {
                        isExpanded = false;
                        new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                    }

                }
            });


            //progress bar
            progressBar = Response.initProgressDialog(this);
            // This dialog stays up until the detail request succeeds or hits a read error. The detail and resource
            // requests are started one after the other.
            progressBar.show();

            //Send Request to get Extera Detailes
            new SendRequestTokenExtraDetail().execute();
            //Send Request To get resource and army count
            new SendRequestTokenResources().execute();
        } catch (Exception e) {

        }
    }

    private void initPullToRefresh() {
        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        // The list is forced to the full screen width, whatever width the layout gives it; metrics
        // must already be filled by initViews.
        mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
        mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
        mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
        mPullRefreshResourceListView.setScrollContainer(false);
        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Pulling reloads only the resource and army counts, not the building details.
            // onRefreshComplete is called on the resources success path and after an I/O error, so
            // after other errors or a connect timeout the refresh indicator keeps running.
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                //Send Request To get resource and army count
                new SendRequestTokenResources().execute();
            }
        });

        mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {


            }
        });

        // You can also just use mListView.getRefreshableView()
        ListView actualListView = mPullRefreshResourceListView.getRefreshableView();


        // Need to use the Actual ListView when registering for Context Menu
        registerForContextMenu(actualListView);
    }

    //Gesture implementation
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Largest vertical drift, in pixels, that a fling may have and still count as a horizontal
     * swipe.
     */
    private static final int SWIPE_MAX_OFF_PATH = 200;
    /**
     * Minimum horizontal speed in pixels per second, as GestureDetector reports velocity; a swipe
     * must also cover more than SWIPE_MIN_DISTANCE, 120 pixels, horizontally.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Built in initGesture; it receives the touch events of slidingPanel and forwards them to
     * MyGestureDetector.
     */
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    /**
     * Turns horizontal flings on the sliding panel into opening and closing the side menu: a
     * right-to-left fling opens it and a left-to-right fling closes it, each only when the menu is
     * in the opposite state.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDown(MotionEvent e) {
            // We have to return true here since all the events we want to capture must start here
            return true;
        }

        /**
         * Worked example: a fling from x=500 to x=350 with y changing by 30 and velocityX of -600
         * passes the drift check (30 is not above 200), then the first branch (500 - 350 = 150 >
         * 120 and 600 > 200), so the menu opens if it was closed. The same motion with y changing
         * by 250 returns false at once.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;

                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // A second right-to-left fling while the menu is already open changes nothing.
                    if (!isExpanded) {
                        isExpanded = true;
                        new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                                -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                    }
                }
				/**
				 * Left to right swipe action 
				 */
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (isExpanded) {
                        isExpanded = false;
                        new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                                0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
                    }
                }


            } catch (Exception e) {
                // nothing
            }
            // Every fling, handled or not, is reported as unconsumed; it is onDown returning true
            // that keeps the rest of the gesture coming to the panel.
            return false;
        }

    }


    /**
     * Only slidingPanel gets the touch listener, so flings are detected only where that panel
     * receives touches.
     */
    private void initGesture() {

        // Gesture detection
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // True for the events the detector reports as handled, which includes every
                // ACTION_DOWN because onDown returns true; other events fall through as
                // unconsumed.
                if (gestureDetector.onTouchEvent(event)) {
                    return true;
                }
                return false;
            }
        };

        slidingPanel.setOnTouchListener(gestureListener);

    }

    /**
     * getExtras returns null when the intent carries no extras, and the resulting exception ends
     * onCreate's setup in its catch block. getString gives null for a missing key and getBoolean
     * gives false.
     */
    private void initIntents() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ExtraName = bundle.getString("ExtraName");
        ExtraNameFarsi = bundle.getString("ExtraNameFarsi");
        BuildingName = bundle.getString("BuildingName");
        UpgradeBuildStatus = bundle.getBoolean("UpgradeStatus");
        ServerName = bundle.getString("ServerName");
    }

    private void initSharePrefValues() {


        //Get info from shared References
        sharedPreferences = this.getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
        // CityID, ServerUrl and ServerTheme default to empty strings; T_VALUE and S_VALUE default
        // to null, and string concatenation turns a null token into the text null in the request
        // URL.
        CityID = sharedPreferences.getString("CityID", "");
        ServerURL = sharedPreferences.getString("ServerUrl", "");
        tokenValue = sharedPreferences.getString("T_VALUE", null);
        SValue = sharedPreferences.getString("S_VALUE", null);
        // ServerTheme picks the image name prefix in SelectImageFromBuildingLevel: only the exact
        // value master selects the vosta_ images.
        ServerTheme = sharedPreferences.getString("ServerTheme", "");

    }

    private void initViews() {

    /* Initialize DisplayMetrics */
        metrics = new DisplayMetrics();
        // metrics must be filled before any width below is computed; initPullToRefresh reads it
        // later as well.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        /* calculate slider panel width using display metrics */
        panelWidth = (int) (metrics.widthPixels * 0.75);

        // The menu is pinned to the right edge at panelWidth, while slidingPanel below is pinned
        // left at the full width and so covers the menu until it is shifted. Example: 720 pixels
        // wide gives a 540-pixel menu; the int cast truncates, so 1081 gives 810.
        menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
        menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
        menuPanelParameters.gravity = Gravity.RIGHT;
        menuPanelParameters.width = panelWidth;
        menuPanel.setLayoutParams(menuPanelParameters);

        LinTimePanel = (LinearLayout) findViewById(R.id.LinTimePanel);
        LinUpgradePanel = (LinearLayout) findViewById(R.id.LinUpgradePanel);

        txtDetaiBuildingName = (TextView) findViewById(R.id.txtDetaiBuildingName);
        // Each label gets the typeface returned by getYekanTypeface, which this class inherits
        // rather than defines.
        txtDetaiBuildingName.setTypeface(getYekanTypeface());
        txtBuildingDetailText = (TextView) findViewById(R.id.txtBuildingDetailText);
        txtBuildingDetailText.setTypeface(getYekanTypeface());
        txtcrop_consumption = (TextView) findViewById(R.id.txtCropconsumption);
        txtcrop_consumption.setTypeface(getYekanTypeface());
        txtNextCropconsumption = (TextView) findViewById(R.id.txtNextCropconsumption);
        txtNextCropconsumption.setTypeface(getYekanTypeface());
        txtstone_price = (TextView) findViewById(R.id.stone_price);
        txtstone_price.setTypeface(getYekanTypeface());
        txtwood_price = (TextView) findViewById(R.id.wood_price);
        txtwood_price.setTypeface(getYekanTypeface());
        txtcrop_price = (TextView) findViewById(R.id.crop_price);
        txtcrop_price.setTypeface(getYekanTypeface());
        txtiron_price = (TextView) findViewById(R.id.iron_price);
        txtiron_price.setTypeface(getYekanTypeface());
        txttime = (TextView) findViewById(R.id.time);
        txttime.setTypeface(getYekanTypeface());

        txtProduct = (TextView) findViewById(R.id.txtProduct);
        txtProduct.setTypeface(getYekanTypeface());
        txtNextProduct = (TextView) findViewById(R.id.txtNextProduct);
        txtNextProduct.setTypeface(getYekanTypeface());
        txtBuildingLevel = (TextView) findViewById(R.id.txtBuildingLevel);
        txtBuildingLevel.setTypeface(getYekanTypeface());
        txtTimeToCreate = (TextView) findViewById(R.id.txtTimeToCreate);
        txtTimeToCreate.setTypeface(getYekanTypeface());

        imgBuilding = (ImageView) findViewById(R.id.imgBuilding);


        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        SlideContent = (LinearLayout) findViewById(R.id.SlideContent);
        nextLevelPanel = (LinearLayout) findViewById(R.id.nextLevel);
        slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
                .getLayoutParams();

        /* Set width for sliding panel layout */
        slidingPanelParameters.width = metrics.widthPixels;
        slidingPanelParameters.gravity = Gravity.LEFT;
        slidingPanel.setLayoutParams(slidingPanelParameters);

    }

    /*
       * Image Selector by resource Picture Name
        */
    private int SelectImageForResource(String ResourceName) {
        // Resource and army keys map to drawables named res_ plus the key, so key wood gives
        // res_wood. getIdentifier returns 0 when no such drawable exists, and
        // setBackgroundResource(0) then leaves the row's image with no background.
        String ResourceImageName = "res_" + ResourceName;
        int Image = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());

        return Image;
    }

    /**
     * Click handler that starts the upgrade. A new non-cancelable spinner replaces progressBar. On
     * a refusal reply the task dismisses it before showing the message; on success it stays up
     * until the detail request launched from the reply dialog dismisses it. The task receives the
     * activity's BuildingName and ExtraName as they are at this moment.
     */
    public void UpgradeBuilding(View v) {


        //ProgressBar
        progressBar = new ProgressDialog(BuildingExtraDetailesActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("ارتباط با سرور  ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();


        new SendRequestToUpgradeExtras(BuildingName, ExtraName).execute();

    }


    /**
     * Click handler for the completeExtraBuildingConstruction request. It uses the same spinner
     * setup as UpgradeBuilding; on a refusal the spinner is dismissed only when the user closes
     * the message dialog, and on success it waits for the follow-up detail request.
     */
    public void EtmameAniBuilding(View v) {


        //ProgressBar
        progressBar = new ProgressDialog(BuildingExtraDetailesActivity.this);
        progressBar.setCancelable(false);
        progressBar.setMessage("ارتباط با سرور  ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();


        new SendRequestToEtmameAniExtra().execute();

    }


    //This fonction get buildingname and set picture name then get identifier from picture name
    private int SelectImageFromBuildingLevel(String Buildinglevel, String BuildingName) {

        String BuildingImageName;

        // Only the exact theme master takes the vosta_detail_ prefix; any other value, including
        // the empty default, takes detail_. Example: BuildingName farm on a non-master theme gives
        // detail_farm_level3.
        if (ServerTheme.equals("master")) {
            BuildingImageName = "vosta_detail_" + BuildingName + "_level" + CalculateLevel4Image(Buildinglevel);
        } else {
            BuildingImageName = "detail_" + BuildingName + "_level" + CalculateLevel4Image(Buildinglevel);
        }


        // Returns 0 if that drawable does not exist, and callers pass the result straight to
        // setBackgroundResource.
        int image = getResources().getIdentifier(BuildingImageName, "drawable", getPackageName());
        return image;
    }

    /**
     * Ignores level and returns 3, so every building detail image name ends in _level3 whatever
     * the building's level.
     */
    public String CalculateLevel4Image(String level) {

        return "3";
    }


    /*
       * Close the side menu if it is open, otherwise leave this page
        */
    public void finishExtraDetailActivity(View v) {
        // Same behavior as onBackPressed: a press with the menu open only closes it, and only a
        // press with the menu closed leaves the screen.
        if (isExpanded) {
            isExpanded = false;
            new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        } else {
            finish();
        }

    }

    /**
     * Callable from any thread because the work is posted to the UI thread. It dismisses the
     * current progressBar and shows a non-cancelable error with one button. The detail task passes
     * true, so a failed load closes the screen when the button is pressed; the upgrade and
     * completion tasks pass false and leave the user on the page.
     */
    private void showConnectionError(final boolean finishOnClose) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.dismiss();
                new AlertDialog.Builder(BuildingExtraDetailesActivity.this)
                        .setTitle(R.string.txt_Error)
                        .setMessage("Error in server connection.")
                        .setCancelable(false)
                        .setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                if (finishOnClose) {
                                    BuildingExtraDetailesActivity.this.finish();
                                }
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown's callbacks; without it onFinish could still fire after
        // the activity is destroyed and start another detail request.
        if (extraBuildTimer != null) {
            extraBuildTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the menu is open, back closes it instead of leaving the screen.
        if (isExpanded) {
            isExpanded = false;
            new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
                    0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
        } else {
            finish();
        }
    }

    /*
    Help
    */
    public void goHelp(View view) {

        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    public void goMessageActivity(View view) {

        Intent i = new Intent(this, MessageActivity.class);
        startActivity(i);
    }


    /**
     * The four prices come from the nextinfo block of the latest detail reply that had one, and
     * are null if no such reply has arrived yet; they travel as extras together with the session
     * values and CityID.
     */
    public void goTadilManabe(View v) {
        Intent i = new Intent(this, TadilManabeActivity.class);
        i.putExtra("tokenValue", tokenValue);
        i.putExtra("SValue", SValue);
        i.putExtra("CityID", CityID);
        i.putExtra("ServerURL", ServerURL);
        i.putExtra("iron_price", iron_price);
        i.putExtra("wood_price", wood_price);
        i.putExtra("stone_price", stone_price);
        i.putExtra("crop_price", crop_price);

        startActivity(i);
    }

    /*
    Extra Detailes from server Web Services
    */
    class SendRequestTokenExtraDetail extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {

        }

        /**
         * Runs on a worker thread and touches views only through runOnUiThread. It builds and
         * encrypts the extraDetail body, posts it, and on status 200 decrypts the reply, checks it
         * with Error.JsonErrorHandel and parses result.result into the activity fields. It then
         * posts runnables that start the build countdown, fill the labels and the next-level
         * panel, and finally reveal SlideContent and dismiss the spinner. A status other than 200,
         * or an error reported by the server, ends in a dialog whose button closes the screen.
         */
        @Override
        protected Void doInBackground(final Void... arg0) {


            HttpClient httpclient = new DefaultHttpClient();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 3000;
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;

            HttpParams httpParameters = httpclient.getParams();

            // Connection attempts give up after 3 s and raise ConnectTimeoutException; a stalled
            // read gives up after 5 s and raises SocketTimeoutException, which the catch blocks
            // below handle as a plain IOException.
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            // The session token travels in the query string, outside the encrypted body.
            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            // X-HASH carries CryptHandler.md5 of the value DeviceInfoHandler.DeviceIMEI returns;
            // every request in this class sends it.
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));


            // Built with String.format and no JSON escaping, so the three values must not contain
            // quotes or backslashes. Example: CityID 12, BuildingName farm and ExtraName mill give
            // params {"cityId":"12","building_name":"farm","extra_name":"mill"}.
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"extraDetail\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}", CityID, BuildingName, ExtraName);


            try {


                // AES Implmentation

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                // The body sent is the ciphertext string from CryptHandler, keyed with SValue; the
                // same key decrypts the reply below.
                httppost.setEntity(new StringEntity(AESEncryptedEntity));

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 200) {
                    String responseStr = EntityUtils.toString(response.getEntity());

                    String result = CryptHandler.AESDecryptEntity(responseStr, SValue);

                    // JsonErrorHandel returns the exact string No when the reply carries no error;
                    // any other return value is shown to the user as the error message.
                    final String ErrorStr = Error.JsonErrorHandel(result);

                    if (ErrorStr.equals("No")) {

                        JSONObject jsonObject = new JSONObject(result);
                        // The payload sits two levels down, under result and then result again. A
                        // missing level or key throws JSONException, which the generic catch at
                        // the end only logs, so the spinner stays up.
                        JSONObject Result = jsonObject.getJSONObject("result").getJSONObject("result");

                        BuildingDetailName = Result.getString("extra_name");
                        BuildingDetailDescription = Result.getString("description_i18n");

                        if (Result.has("production_text_i18n")) {
                            Production = Result.getString("production_text_i18n");
                        }

                        Cropconsumption = Result.getString("crop_consumption");
                        BuildingLevel = Result.getString("building_extra_level");

                        // Only the value in_progress starts a countdown; any other status starts
                        // none and leaves an earlier countdown as it is.
                        final String Status = Result.getString("status");

                        if (Status.equals("in_progress")) {
                            // built_time is an epoch time in seconds; multiplying it by 1000 and
                            // subtracting currentTimeMillis gives the milliseconds left. Example:
                            // a built_time 3725 s ahead of now gives 3,725,000 ms, first shown as
                            // 01:02:05. A time already passed gives a duration that is not
                            // positive, and CountDownTimer then calls onFinish at once.
                            final long built_time = Result.getLong("built_time");


                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The previous countdown is cancelled first because each
                                    // onFinish starts another detail request that may come back
                                    // with a new countdown; without this, two timers would write
                                    // to the same label.
                                    if (extraBuildTimer != null) {
                                        extraBuildTimer.cancel();
                                    }
                                    txtTimeToCreate.setVisibility(View.VISIBLE);
                                    CountDownTimer countDownTimer = new CountDownTimer((built_time * 1000) - System.currentTimeMillis(), 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Integer division drops the fraction of a second.
                                            // Hours are not wrapped at 24, so 90,000 seconds left
                                            // shows as 25:00:00.
                                            long millis = millisUntilFinished / 1000L;
                                            int hour = (int) (millis / 3600);
                                            millis = millis % 3600;
                                            int min = (int) (millis / 60);
                                            millis = millis % 60;
                                            int sec = (int) (millis);

                                            // %02d pads each part to at least two digits; 100 or
                                            // more hours print all their digits.
                                            String timeStr = String.format("%1$02d", hour) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec);


                                            txtTimeToCreate.setText(timeStr);

                                        }

                                        @Override
                                        public void onFinish() {
                                            // When the build time runs out, the label hides and
                                            // the details are requested again.
                                            txtTimeToCreate.setVisibility(View.GONE);
                                            new SendRequestTokenExtraDetail().execute();
                                        }
                                    };
                                    countDownTimer.start();
                                    // Kept in the field so the next reply and onDestroy can cancel
                                    // it.
                                    extraBuildTimer = countDownTimer;

                                }
                            });

                        }

                        // Posted after the countdown runnable, so on the UI thread the countdown
                        // starts first. The runnable reads the activity fields when it runs, not
                        // when it is posted.
                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtBuildingDetailText.setText(BuildingDetailDescription);
                                txtBuildingLevel.setText(BuildingLevel);
                                txtcrop_consumption.setText(Cropconsumption);
                                txtProduct.setText(Production);
                                // With the level part fixed by CalculateLevel4Image, the image
                                // depends only on ServerTheme and BuildingName.
                                imgBuilding.setBackgroundResource(SelectImageFromBuildingLevel(BuildingLevel, BuildingName));

                            }
                        });


                        // Without nextinfo the next-level panel is hidden; no code in this class
                        // sets it visible again, and the price fields keep their earlier values.
                        if (Result.has("nextinfo")) {
                            JSONObject nextinfoJObject = Result.getJSONObject("nextinfo");

                            iron_price = nextinfoJObject.getString("iron_price");
                            wood_price = nextinfoJObject.getString("wood_price");
                            stone_price = nextinfoJObject.getString("stone_price");
                            crop_price = nextinfoJObject.getString("crop_price");
                            next_crop_consumption = nextinfoJObject.getString("crop_consumption");
                            // getInt throws JSONException if time is missing or not numeric, which
                            // skips the rest of the success path, including the spinner dismissal.
                            time = nextinfoJObject.getInt("time");

                            if (nextinfoJObject.has("production_text_i18n")) {
                                // nextProduct is only assigned when the key is present; otherwise
                                // it keeps its earlier value, or null, which the TextView shows as
                                // empty text.
                                nextProduct = nextinfoJObject.getString("production_text_i18n");
                            }

                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @SuppressLint("SimpleDateFormat")
                                @Override
                                public void run() {


                                    txtNextCropconsumption.setText(next_crop_consumption);
                                    txtiron_price.setText(iron_price);
                                    txtwood_price.setText(wood_price);
                                    txtcrop_price.setText(crop_price);
                                    txtstone_price.setText(stone_price);


                                    // Splits the seconds into hours, minutes and seconds. Example:
                                    // 5430 gives 1 hour with 1830 left over, which is 30 minutes
                                    // and 30 seconds, shown as 01:30:30.
                                    int hour = time / 3600;
                                    int remind = time % 3600;
                                    int min = remind / 60;
                                    int sec = remind % 60;

                                    txttime.setText(String.format("%1$02d", hour) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec));

                                    txtNextProduct.setText(nextProduct);

                                    imgBuilding.setBackgroundResource(SelectImageFromBuildingLevel(BuildingLevel, BuildingName));

                                }
                            });
                        } else {
                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    nextLevelPanel.setVisibility(View.GONE);
                                }
                            });
                        }
                        // Posted last, so the content appears only after the labels and the
                        // next-level panel are filled; this is the one point on the success path
                        // where the detail task dismisses the spinner.
                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SlideContent.setVisibility(View.VISIBLE);
                                progressBar.dismiss();
                            }
                        });
                    } else {

                        // An error reported by the server closes the screen once acknowledged; the
                        // spinner is not dismissed first.
                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(ErrorStr)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();

                                                        BuildingExtraDetailesActivity.this.finish();
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }


                } else {
                    // Any status other than 200 is shown with its code, and the button closes the
                    // screen.
                    BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    BuildingExtraDetailesActivity.this);
                            alertDialogBuilder.setTitle(R.string.txt_Error);
                            alertDialogBuilder
                                    .setMessage("ِError in server connection. " + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();

                                                    BuildingExtraDetailesActivity.this.finish();
                                                }
                                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });


                }

            } catch (ClientProtocolException e) {

            } catch (ConnectTimeoutException e) {
                // ConnectTimeoutException and ClientProtocolException are both IOException
                // subclasses, so Java requires their catches to come before the IOException one. A
                // ClientProtocolException is swallowed by the empty block above, and the spinner
                // stays showing.
                BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only a connect timeout reaches this handler. A read timeout after
                        // timeoutSocket is an IOException and ends the task with an error dialog and no
                        // retry. The counter is an activity field shared by every run of this task
                        // and never reset, so there are at most two automatic retries over the
                        // screen's lifetime. After that, every connect timeout goes straight to
                        // the dialog, whose positive button runs the request again.
                        if (RetrySendRequestExtraDetailCount < 2) {
                            RetrySendRequestExtraDetailCount++;
                            new SendRequestTokenExtraDetail().execute();
                        } else {

                            // Showing a dialog can throw once the activity's window is gone; any
                            // such exception is ignored here.
                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(
                                                R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();
                                                        // This retry does not touch the counter, so the user
                                                        // can retry from this dialog any number of times.
                                                        new SendRequestTokenExtraDetail().execute();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                                BuildingExtraDetailesActivity.this.finish();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {

                            }
                        }

                    }
                });


            } catch (IOException e) {
                // Read timeouts and other I/O failures dismiss the spinner and show the error
                // dialog, whose button closes the screen.
                showConnectionError(true);
            } catch (Exception e) {
                // Anything else, such as a JSONException from a missing key, is only logged: no
                // dialog appears and the spinner stays.
                e.printStackTrace();
            }
            return null;

        }

        protected void onPostExecute(String response) {

        }

    }


    /*
   Return resource Count by web services
   */
    class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
        }

        /**
         * Uses the same request pipeline as the detail task, with method resourcesAndArmies and
         * only cityId in params. On success it rebuilds resourceObjectList as a null header slot,
         * one entry per key of result.result.resources, a second null header slot, then one entry
         * per key of result.result.armies, and hands the list to a new adapter. It never touches
         * progressBar.
         */
        @Override
        @SuppressLint("DefaultLocale")
        protected Void doInBackground(final Void... arg0) {

            HttpClient httpclient = new DefaultHttpClient();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 3000;
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;

            HttpParams httpParameters = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}", CityID);


            try {

                // AES Implmentation

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                httppost.setEntity(new StringEntity(AESEncryptedEntity));

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 200) {


                    String responseStr = EntityUtils.toString(response.getEntity());

                    String result = CryptHandler.AESDecryptEntity(responseStr, SValue);

                    final String ErrorStr = Error.JsonErrorHandel(result);

                    if (ErrorStr.equals("No")) {
                        JSONObject jsonObject = new JSONObject(result);

                        JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");


                        resourceObjectList = new ArrayList<ResourceObject>();

                        Iterator<String> armykeys = jsonResult.getJSONObject("armies").keys();
                        // Each key becomes the entry's picture name, and the entry also keeps
                        // name_i18n and count as strings; getString turns a numeric count such as
                        // 120 into the text 120.
                        Iterator<String> resourceskeys = jsonResult.getJSONObject("resources").keys();

                        // Index 0 is a null placeholder that the adapter draws as the resources
                        // header.
                        resourceObjectList.add(null);

                        while (resourceskeys.hasNext()) {
                            ResourceObject resourceObject = new ResourceObject();
                            String resKey = resourceskeys.next();
                            JSONObject jResource = jsonResult.getJSONObject("resources").getJSONObject(resKey);

                            String ResourceName = jResource.getString("name_i18n");
                            String ResourceCount = jResource.getString("count");

                            resourceObject.setResourceName(ResourceName);
                            resourceObject.setResourceValue(ResourceCount);
                            resourceObject.setResourcePicName(resKey);

                            resourceObjectList.add(resourceObject);
                        }

                        // Second null placeholder, drawn as the armies header. The adapter treats
                        // positions 0 and 6 as headers, so headers and data line up only when
                        // resources has exactly five keys: header at 0, resources at 1 to 5,
                        // header at 6, armies from 7 on.
                        resourceObjectList.add(null);


                        while (armykeys.hasNext()) {
                            ResourceObject resourceObject = new ResourceObject();
                            String armyKey = armykeys.next();
                            JSONObject jResource = jsonResult.getJSONObject("armies").getJSONObject(armyKey);

                            String ResourceName = jResource.getString("name_i18n");
                            String ResourceCount = jResource.getString("count");

                            resourceObject.setResourceName(ResourceName);
                            resourceObject.setResourceValue(ResourceCount);
                            resourceObject.setResourcePicName(armyKey);

                            resourceObjectList.add(resourceObject);
                        }


                        if (resourceObjectList != null) {
                            // A new adapter is set on every successful reply, then
                            // onRefreshComplete stops the pull indicator, whether the load came
                            // from onCreate or from a pull.
                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
                                    mPullRefreshResourceListView.onRefreshComplete();
                                }
                            });
                        }

                    } else {


                        // An error reported by the server closes the screen once acknowledged.
                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(ErrorStr)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();

                                                        BuildingExtraDetailesActivity.this.finish();
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }


                } else {
                    BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    BuildingExtraDetailesActivity.this);
                            alertDialogBuilder.setTitle(R.string.txt_Error);
                            alertDialogBuilder
                                    .setMessage("ِError in server connection. " + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();

                                                    BuildingExtraDetailesActivity.this.finish();
                                                }
                                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });


                }

            } catch (ClientProtocolException e) {


            } catch (ConnectTimeoutException e) {
                BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Same retry scheme as the detail task, counted separately in
                        // RetrySendRequestResurceCount.
                        if (RetrySendRequestResurceCount < 2) {
                            RetrySendRequestResurceCount++;
                            new SendRequestTokenResources().execute();
                        } else {

                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(
                                                R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();
                                                        new SendRequestTokenResources().execute();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                                BuildingExtraDetailesActivity.this.finish();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {

                            }
                        }

                    }
                });

            } catch (IOException e) {
                // I/O failures, including read timeouts, only stop the refresh indicator; no
                // message is shown and the previous list stays in place.
                BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPullRefreshResourceListView.onRefreshComplete();
                    }
                });
            } catch (Exception e) {
                // Other exceptions, such as a JSONException, are only logged, and the refresh
                // indicator keeps running.
                e.printStackTrace();
            }
            return null;

        }

        protected void onPostExecute(String response) {

        }

    }


    /**
     * Adapter for the resource and army list. It reads the list it was given directly, draws
     * positions 0 and 6 as section headers and every other position as a resource or army row.
     */
    class ResourceListCustomAdapter extends BaseAdapter {

        List<ResourceObject> ResourceItemList;

        ResourceListCustomAdapter(List<ResourceObject> listResourceItems) {
            // Keeps the caller's list reference; the resources task builds a new list for each
            // adapter and never changes it after handing it over.
            ResourceItemList = listResourceItems;

        }

        @Override
        public int getCount() {
            // The count includes the two null header slots; five resources and three armies give
            // 10.
            return ResourceItemList.size();
        }

        @Override
        public String getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the row's tag, so each branch below
         * sets the visibility of every view it relies on; a row last used as a header must be
         * turned back into a data row, and the reverse.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;
            LayoutInflater inflater = getLayoutInflater();
            if (row == null) {
                row = inflater.inflate(R.layout.row_resource, parent, false);
                holder = new ViewHolder();
                holder.txtValue = (TextView) row.findViewById(R.id.txtValue);
                holder.txtResourceName = (TextView) row.findViewById(R.id.txtResourceName);
                holder.txtValue.setTypeface(getYekanTypeface());
                holder.txtResourceName.setTypeface(getYekanTypeface());
                holder.imgResource = (ImageView) row.findViewById(R.id.imgResource);
                holder.LinResource = (LinearLayout) row.findViewById(R.id.LinResource);
                holder.btnTadil = (ImageButton) row.findViewById(R.id.btnTadil);

                row.setTag(holder);
            } else {

                holder = (ViewHolder) row.getTag();
            }


            // Position 0 is the resources header: dark brown background, white title, and the only
            // row whose btnTadil is visible.
            if (position == 0) {
                holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
                holder.txtResourceName.setText(R.string.txt_Manabe);
                holder.txtResourceName.setTextColor(Color.WHITE);

                holder.imgResource.setVisibility(View.GONE);
                holder.txtValue.setVisibility(View.GONE);
                holder.btnTadil.setVisibility(View.VISIBLE);

            } else if (position == 6) {
                // Position 6 is the armies header; like the first header it hides the value and
                // image, and it also hides btnTadil.
                holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
                holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
                holder.txtResourceName.setTextColor(Color.WHITE);

                holder.txtValue.setVisibility(View.GONE);
                holder.imgResource.setVisibility(View.GONE);
                holder.btnTadil.setVisibility(View.GONE);
            } else {


                // Data rows reset the light background and brown text colors that a recycled
                // header row may have left, and show the value and image again.
                holder.btnTadil.setVisibility(View.GONE);

                // The position must hold a real entry here; a null slot at any position other than
                // 0 or 6 would throw when its value is read.
                holder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
                holder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
                holder.txtResourceName.setTypeface(getYekanTypeface());

                holder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
                holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
                holder.txtValue.setVisibility(View.VISIBLE);

                holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
                holder.imgResource.setVisibility(View.VISIBLE);
                // The picture name is lowercased before lookup, so key Wood maps to res_wood.
                holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position).getResourcePicName().toLowerCase()));
            }

            // The listener is attached to every row, but the button is visible only on the first
            // header, so only that row can open TadilManabeMarketActivity with the ServerName
            // extra.
            holder.btnTadil.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {

                    Intent i = new Intent(BuildingExtraDetailesActivity.this, TadilManabeMarketActivity.class);
                    i.putExtra("ServerName", ServerName);
                    startActivity(i);
                }
            });
            return row;
        }


        /**
         * Caches the row's five child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            public TextView txtResourceName;
            public TextView txtValue;
            public LinearLayout LinResource;
            public ImageButton btnTadil;
            public ImageView imgResource;

        }

    }

    /*
     * Send request to upgrade the extra building
    */
    class SendRequestToUpgradeExtras extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {

        }

        /**
         * These copies hide the activity fields of the same names; the task uses the values given
         * at construction, and each retry passes them on unchanged.
         */
        String BuildingName;
        String ExtraName;
        /**
         * message is filled from a refusal reply; title is the fixed title of the refusal dialog.
         */
        String message = null, title = "خطا";

        SendRequestToUpgradeExtras(String BName, String EName) {
            BuildingName = BName;
            ExtraName = EName;

        }

        /**
         * Posts buildingUpgrade for the building and extra given at construction. On status 200
         * with no reported error, result.code decides: any code other than 0 shows the server's
         * message and keeps the screen as it is. Code 0 stores RefreshNeeded, switches to the time
         * panel and, after the user closes the success dialog, reloads the details.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            HttpClient httpclient = new DefaultHttpClient();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 3000;
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;

            HttpParams httpParameters = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
            // Same body shape as extraDetail, with method buildingUpgrade; the same rule of no
            // quotes or backslashes in the values applies.
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}", CityID, BuildingName, ExtraName);


            try {
                // AES Implmentation

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                httppost.setEntity(new StringEntity(AESEncryptedEntity));

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 200) {


                    String responseStr = EntityUtils.toString(response.getEntity());

                    String resultUpgradeCreate = CryptHandler.AESDecryptEntity(responseStr, SValue);

                    final String ErrorStr = Error.JsonErrorHandel(resultUpgradeCreate);

                    if (ErrorStr.equals("No")) {

                        JSONObject jsonUpgradeCreateObject = new JSONObject(resultUpgradeCreate);

                        // code is read with getString, so a numeric 0 in the reply also compares
                        // equal to the string 0.
                        if (jsonUpgradeCreateObject.getJSONObject("result").getString("code").equals("0") == false) {
                            // The test is on the raw decrypted text, so the word translate
                            // anywhere in the reply selects this branch; the inner check then
                            // needs message to be an object with a translate key. If message is a
                            // plain string here, getJSONObject throws and the JSONException catch
                            // reports a connection error. If the object lacks translate, message
                            // stays null.
                            if (resultUpgradeCreate.contains("translate")) {
                                if (jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")) {

                                    String messageStr = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");

                                    // This local time hides the activity's time field, which keeps
                                    // the next-level duration; the seconds are read from params
                                    // under the literal key %s.
                                    int time = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");

                                    int hour = time / 3600;
                                    time = time % 3600;
                                    int min = time / 60;
                                    time = time % 60;
                                    int sec = time;

                                    String timeStr = String.format("%1$02d", hour) + ":" + String.format("%1$02d", min) + ":" + String.format("%1$02d", sec);
                                    // The template's %s is replaced with the formatted duration,
                                    // so a template containing %s and 3725 seconds yield the
                                    // template with 01:02:05 in its place; a template with no %s
                                    // comes back unchanged.
                                    message = String.format(messageStr, timeStr);
                                }
                            } else {
                                message = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result").getString("message");
                            }


                            // On a refusal the spinner is dismissed first, then a message dialog
                            // opens whose button only closes it.
                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    //ProgressBar
                                    progressBar.dismiss();

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            BuildingExtraDetailesActivity.this);
                                    alertDialogBuilder.setTitle(title);
                                    alertDialogBuilder
                                            .setMessage(message)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.txt_bazgasht,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog,
                                                                            int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });
                        } else {

                            // The flag is written before any UI change; commit writes it
                            // synchronously, here on the worker thread.
                            sharedPreferences.edit().putInt("RefreshNeeded", 1).commit();
                            // Extracted here and made final so the UI runnable can read its
                            // message.
                            final JSONObject jsonResult = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result");

                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    try {


                                        // Switches to the timer panel, the same state onCreate
                                        // sets for an upgrade in progress.
                                        LinUpgradePanel.setVisibility(View.GONE);
                                        LinTimePanel.setVisibility(View.VISIBLE);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                BuildingExtraDetailesActivity.this);
                                        alertDialogBuilder.setTitle("");
                                        alertDialogBuilder
                                                .setMessage(jsonResult.getString("message"))
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.txt_bazgasht,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                dialog.cancel();

                                                                //Send Request to get Extra Detailes
                                                                new SendRequestTokenExtraDetail().execute();
                                                            }
                                                        });
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    } else {

                        // An error reported by the server closes the screen once acknowledged.
                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(ErrorStr)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();

                                                        BuildingExtraDetailesActivity.this.finish();
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }


                } else {
                    // Any status other than 200 is shown with its code, and the button closes the
                    // screen.
                    BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    BuildingExtraDetailesActivity.this);
                            alertDialogBuilder.setTitle(R.string.txt_Error);
                            alertDialogBuilder
                                    .setMessage("ِError in server connection. " + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();

                                                    BuildingExtraDetailesActivity.this.finish();
                                                }
                                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });


                }

            } catch (JSONException e1) {
                // A reply that fails to parse is logged and reported in a dialog.
                e1.printStackTrace();
                showConnectionError(false);
            } catch (ConnectTimeoutException e) {
                BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Retries reuse this task's BuildingName and ExtraName and share
                        // RetrySendRequestUpgradeExtraCount with every other upgrade attempt on
                        // this screen.
                        if (RetrySendRequestUpgradeExtraCount < 2) {
                            RetrySendRequestUpgradeExtraCount++;
                            new SendRequestToUpgradeExtras(BuildingName, ExtraName).execute();
                        } else {

                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(
                                                R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();
                                                        new SendRequestToUpgradeExtras(BuildingName, ExtraName).execute();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                                BuildingExtraDetailesActivity.this.finish();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {

                            }
                        }

                    }
                });


            } catch (IOException e) {
                // Other I/O failures, including read timeouts and protocol errors, dismiss the
                // spinner and show the error dialog without closing the screen.
                showConnectionError(false);
            }
            return null;

        }

        protected void onPostExecute(String response) {

        }

    }


     /*
     * Send request to etmame Ani Building
    */

    class SendRequestToEtmameAniExtra extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {

        }

        /**
         * Refusal text from the reply, kept in a field so the UI runnable can read it.
         */
        String message = null;

        /**
         * Posts completeExtraBuildingConstruction with only cityId, so the request names no
         * building or extra. Result handling follows the upgrade task, except that on success the
         * panels switch the other way and the message is read from a different key.
         */
        @Override
        protected Void doInBackground(Void... arg0) {

            HttpClient httpclient = new DefaultHttpClient();

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 3000;
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 5000;

            HttpParams httpParameters = httpclient.getParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
            // Same body shape as the other requests; only the cityId value is inserted, unescaped.
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeExtraBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}", CityID);


            try {
                // AES Implmentation

                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                httppost.setEntity(new StringEntity(AESEncryptedEntity));

                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();

                if (statusCode == 200) {


                    String responseStr = EntityUtils.toString(response.getEntity());

                    String resultUpgradeCreate = CryptHandler.AESDecryptEntity(responseStr, SValue);

                    final String ErrorStr = Error.JsonErrorHandel(resultUpgradeCreate);

                    if (ErrorStr.equals("No")) {

                        JSONObject jsonUpgradeCreateObject = new JSONObject(resultUpgradeCreate);

                        if (jsonUpgradeCreateObject.getJSONObject("result").getString("code").equals("0") == false) {

                            // A refusal reads message as a plain string; this task has no
                            // translate template form.
                            message = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result").getString("message");
                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            BuildingExtraDetailesActivity.this);
                                    alertDialogBuilder.setTitle("");
                                    alertDialogBuilder
                                            .setMessage(message)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.txt_bazgasht,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog,
                                                                            int id) {
                                                            dialog.cancel();

                                                            // Here the spinner is dismissed only when the user
                                                            // closes the message dialog.
                                                            progressBar.dismiss();
                                                        }
                                                    });
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    alertDialog.show();
                                }
                            });
                        } else {

                            // The same RefreshNeeded flag that a successful upgrade writes.
                            sharedPreferences.edit().putInt("RefreshNeeded", 1).commit();
                            final JSONObject jsonResult = jsonUpgradeCreateObject.getJSONObject("result").getJSONObject("result");

                            BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    try {

                                        // Back to the upgrade panel, the opposite of the upgrade
                                        // task's success path.
                                        LinUpgradePanel.setVisibility(View.VISIBLE);
                                        LinTimePanel.setVisibility(View.GONE);

                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                                BuildingExtraDetailesActivity.this);
                                        alertDialogBuilder.setTitle("");
                                        alertDialogBuilder
                                                .setMessage(jsonResult.getString("message_i18n"))
                                                .setCancelable(false)
                                                .setPositiveButton(R.string.txt_bazgasht,
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog,
                                                                                int id) {
                                                                dialog.cancel();

                                                                //Send Request to get Extra Detailes
                                                                new SendRequestTokenExtraDetail().execute();
                                                            }
                                                        });
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        alertDialog.show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                        }
                    } else {

                        BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(ErrorStr)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();

                                                        // The button of an error reported by the server
                                                        // closes the screen.
                                                        BuildingExtraDetailesActivity.this.finish();
                                                    }
                                                });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            }
                        });
                    }


                } else {
                    BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    BuildingExtraDetailesActivity.this);
                            alertDialogBuilder.setTitle(R.string.txt_Error);
                            alertDialogBuilder
                                    .setMessage("ِError in server connection. " + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int id) {
                                                    dialog.cancel();

                                                    BuildingExtraDetailesActivity.this.finish();
                                                }
                                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });


                }

            } catch (ConnectTimeoutException e) {
                BuildingExtraDetailesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Same retry scheme as the other tasks, counted in
                        // RetrySendRequestToEtmameAniCount.
                        if (RetrySendRequestToEtmameAniCount < 2) {
                            RetrySendRequestToEtmameAniCount++;
                            new SendRequestToEtmameAniExtra().execute();
                        } else {

                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        BuildingExtraDetailesActivity.this);
                                alertDialogBuilder.setTitle(R.string.txt_Error);
                                alertDialogBuilder
                                        .setMessage(
                                                R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog,
                                                                        int id) {
                                                        dialog.cancel();
                                                        new SendRequestToEtmameAniExtra().execute();
                                                    }
                                                });
                                alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.cancel();
                                                BuildingExtraDetailesActivity.this.finish();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();
                            } catch (Exception e) {

                            }
                        }

                    }
                });

            } catch (Exception e) {
                // This catch takes every other failure, including read timeouts, JSON errors and
                // ClientProtocolException; each is logged and shown as a connection error without
                // closing the screen.
                e.printStackTrace();
                showConnectionError(false);
            }
            return null;

        }

        protected void onPostExecute(String response) {

        }

    }


}
