/*
 * Shows one city: a WebView renders HTML that the server supplies, a pull-to-refresh list shows
 * resource and army counts, five counters show campaign totals, and a sliding panel uncovers a
 * menu. onCreate reads the city and server from the intent and from shared preferences, then
 * starts background tasks that POST encrypted JSON-RPC requests; their results come back through
 * runOnUiThread into the views. The page HTML is first written to a local file and then loaded
 * from it. A shake, a pull gesture, or a "RefreshNeeded" flag seen in onResume runs the requests
 * again, and tapping a link in the page opens a building screen instead of navigating. The
 * progress dialogs, retry counters, shakeEnable and isExpanded are shared between the UI thread,
 * the tasks and the gesture handlers.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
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

@SuppressLint("DefaultLocale")
public class CityViewActivity extends BaseActivity {

    /**
     * Opened in initSharePrefValues and read again later for the refresh, sound and page-display
     * flags, so it must be set before onResume runs and before any request task starts.
     */
    SharedPreferences sharedPreferences;
    /**
     * Appended to the query string of every request URL; null when the "T_VALUE" preference is
     * absent.
     */
    String tokenValue;
    /**
     * Key handed to CryptHandler for encrypting request bodies and, in two of the tasks,
     * decrypting responses; null when "S_VALUE" is absent.
     */
    String SValue;
    String CityID;
    String ServerURL;
    String CityName;
    String ServerName;
    /**
     * Filled by SendRequestResurceLashgarKeshi on its background thread from the "campaignDetail"
     * object, then copied into the five counter TextViews on the UI thread.
     */
    String attacksCount, protectCount, returnCount,attacks_to_this_cityCount,protects_to_this_cityCount;
    List<ResourceObject> resObjectList;
    /**
     * Looping background sound: created in onCreate, recreated and started in onResume when sound
     * is on, stopped in onPause and on exit, and released in onDestroy.
     */
    MediaPlayer mp;
    WebView CityView;

    RelativeLayout CityViewBoard;

    TextView txtCityName, txtAttackCount,
            txtProtectCount, txtReturnCount,
            txtProtectToThisCityCount, txtAttackToThisCityCount;

    /**
     * progressBar covers the first load and is replaced by a new dialog on each shake;
     * progressBar2 is created only when onResume finds the refresh flag. Whichever task finishes
     * dismisses them, and the null checks cover a dialog that was never created.
     */
    ProgressDialog progressBar;
    ProgressDialog progressBar2;

    private PullToRefreshListView mPullRefreshResourceListView;
    RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;

    LinearLayout slidingPanel, SlideContent;
    FrameLayout.LayoutParams slidingPanelParameters;
    private RelativeLayout menuPanel;
    FrameLayout.LayoutParams menuPanelParameters;
    /**
     * True while the sliding panel is shifted open. Every expand or collapse path checks and flips
     * it before animating, so the next tap, swipe or back press does the opposite action.
     */
    private boolean isExpanded;
    /**
     * Three quarters of the screen width, computed in initViews and also used as the menu panel's
     * width.
     */
    private int panelWidth;
    ImageView menuViewButton;
    private DisplayMetrics metrics;

    private SensorManager mSensorManager;
    private ShakeEventListener mSensorListener;
    /**
     * Gate for the shake handler, read and written only on the UI thread: by the shake listener
     * and by runnables that SendRequestToGetHtml posts.
     */
    int shakeEnable = 1;
    /**
     * Automatic retries after a connect timeout, one counter per request type. Each task retries
     * itself while its counter is below 2, so the first two timeouts retry silently and the third
     * shows a dialog. The counters are only ever increased, so after two retries every later
     * timeout in the activity's life goes straight to the dialog.
     */
    int RetrySendRequestGetHtmlCount = 0;
    int RetrySendRequestResurceCount = 0;
    int RetrySendRequestLashgarKeshiCount = 0;

    /**
     * Fling thresholds used by MyGestureDetector, in pixels and pixels per second: horizontal
     * travel over 120, horizontal speed over 200, and vertical drift of at most 200.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 200;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Replaced with a new list on each resource request. It is built on a background thread and
     * read on the UI thread only after runOnUiThread hands it to a new adapter.
     */
    List<ResourceObject> resourceObjectList;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_city_view);

        try {
            // MediaPlayer.create returns a player that is already prepared; it is not started
            // here, since onResume starts playback when sound is on.
            mp = MediaPlayer.create(getBaseContext(), R.raw.village);
            mp.setLooping(true);

            // Order matters. initViews finds the views and fills metrics, which initIntents
            // (txtCityName), initPullToRefresh (metrics.widthPixels) and initGesture
            // (slidingPanel, CityViewBoard) depend on. initSharePrefValues must finish before the
            // tasks below, because they read ServerURL, CityID, tokenValue and SValue.
            initViews();
            initIntents();
            initSharePrefValues();
            initShakeFeature();
            initPullToRefresh();
            initGesture();

            // With myWebClient installed, every link followed in the page goes through
            // shouldOverrideUrlLoading. JavaScript is on, pages loaded from file URLs get no
            // access to other file or universal origins, and zoom works by pinch with the
            // on-screen controls hidden.
            CityView.setWebViewClient(new myWebClient());
            CityView.getSettings().setJavaScriptEnabled(true);
            CityView.getSettings().setAllowFileAccessFromFileURLs(false);
            CityView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            CityView.getSettings().setSupportZoom(true);
            CityView.getSettings().setBuiltInZoomControls(true);
            CityView.getSettings().setDisplayZoomControls(false);
            CityView.getSettings().getCacheMode();

            // Stays up until the resource task's success or I/O-error path, or the HTML task's
            // success or I/O-error path, dismisses it.
            progressBar = Response.initProgressDialog(this);
            progressBar.show();

            // Two independent requests: one fetches the city page HTML, the other fetches the
            // campaign counts and the resource list.
            new SendRequestToGetHtml().execute();
            new SendRequestResurceLashgarKeshi().execute();

            // Toggles the menu. The panel is shifted between 0 and -0.75 of the parent width,
            // which matches panelWidth, the width given to the menu panel.
            menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
            menuViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isExpanded) {
                        isExpanded = true;
                        new ExpandAnimation(slidingPanel, panelWidth,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                                -0.75f, Animation.ABSOLUTE, 0.0f,
                                Animation.ABSOLUTE, 0.0f);
                    } else {
                        isExpanded = false;
                        new CollapseAnimation(slidingPanel, panelWidth,
                                Animation.RELATIVE_TO_PARENT, -0.75f,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
                                0.0f, Animation.ABSOLUTE, 0.0f);

                    }
                }
            });

        } catch (Exception ex) {

        }

    }

    /**
     * The touch listener returns the detector's result, so a touch on the sliding panel or the
     * board is consumed whenever MyGestureDetector handles it. Because its onDown returns true,
     * the detector keeps receiving the rest of each gesture and can recognise a fling.
     */
    private void initGesture() {
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        slidingPanel.setOnTouchListener(gestureListener);
        CityViewBoard.setOnTouchListener(gestureListener);
    }

    /**
     * Stretches the list to the full screen width, so metrics must already be filled by initViews.
     * A pull re-runs only SendRequestResurceLashgarKeshi, not the page request; that task's
     * success and I/O-error paths call onRefreshComplete to end the pull indicator.
     */
    private void initPullToRefresh() {

        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
        mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
        mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
        mPullRefreshResourceListView.setScrollContainer(false);


        mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
        mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Formats the current time as an abbreviated date plus time, shown as the "last
                // updated" label while the pull refreshes.
                String label = DateUtils.formatDateTime(getApplicationContext(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                new SendRequestResurceLashgarKeshi().execute();
            }
        });

        mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        // The context menu is registered on the inner ListView that PullToRefreshListView wraps,
        // not on the wrapper.
        ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
        registerForContextMenu(actualListView);
    }

    /**
     * A missing "CityID" or "ServerUrl" yields an empty string; a missing token or key yields
     * null. All four are read once here and reused by every request.
     */
    private void initSharePrefValues() {

        sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);
        CityID = sharedPreferences.getString("CityID", "");
        ServerURL = sharedPreferences.getString("ServerUrl", "");
        tokenValue = sharedPreferences.getString("T_VALUE", null);
        SValue = sharedPreferences.getString("S_VALUE", null);

    }

    /**
     * The listener is only created here. It is registered with the accelerometer in onResume and
     * unregistered in onPause, so shakes are ignored while the activity is not in the foreground.
     */
    private void initShakeFeature() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorListener = new ShakeEventListener();
        mSensorListener
                .setOnShakeListener(new ShakeEventListener.OnShakeListener() {
                    public void onShake() {
                        if (shakeEnable == 1) {
                            // Replaces progressBar with a non-cancelable dialog, so the user
                            // cannot dismiss it; only the HTML task's success or I/O-error
                            // runnables close it.
                            progressBar = new ProgressDialog(CityViewActivity.this);
                            progressBar.setCancelable(false);
                            progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 ...");
                            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                            progressBar.setProgress(0);
                            progressBar.setMax(100);
                            progressBar.show();
                            // Cleared before the task starts, so further shakes during the request
                            // do not start more requests.
                            shakeEnable = 0;
                            new SendRequestToGetHtml().execute();
                        }

                    }
                });
    }

    /**
     * The intent's extras must be present and carry "CityName" and "ServerName"; a null bundle
     * throws here. ServerName is later forwarded to the building and market screens.
     */
    private void initIntents() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        CityName = bundle.getString("CityName");
        ServerName = bundle.getString("ServerName");
        txtCityName.setText(CityName);
    }

    private void initViews() {

        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Example: with widthPixels 1080, panelWidth is (int)(1080 × 0.75) = 810.
        panelWidth = (int) ((metrics.widthPixels) * 0.75);

        CityViewBoard = (RelativeLayout) findViewById(R.id.CityViewBoard);

        txtCityName = (TextView) findViewById(R.id.txtCityName);

        txtProtectCount = (TextView) findViewById(R.id.txtProtectCount);
        txtProtectCount.setTypeface(getYekanTypeface());

        txtAttackCount = (TextView) findViewById(R.id.txtAttackCount);
        txtAttackCount.setTypeface(getYekanTypeface());

        txtAttackToThisCityCount = (TextView) findViewById(R.id.txtAttackToThisCityCount);
        txtAttackToThisCityCount.setTypeface(getYekanTypeface());

        txtReturnCount = (TextView) findViewById(R.id.txtReturnCount);
        txtReturnCount.setTypeface(getYekanTypeface());

        txtProtectToThisCityCount = (TextView) findViewById(R.id.txtProtectToThisCityCount);
        txtProtectToThisCityCount.setTypeface(getYekanTypeface());

        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        SlideContent = (LinearLayout) findViewById(R.id.SlideContent);

        menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
        menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
        // The menu panel is anchored to the right at panelWidth, and the sliding panel is full
        // width and anchored left. Shifting the sliding panel left by 0.75 of the parent width
        // therefore uncovers exactly the menu's width.
        menuPanelParameters.gravity = Gravity.RIGHT;
        menuPanelParameters.width = panelWidth;
        menuPanel.setLayoutParams(menuPanelParameters);

        slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        slidingPanelParameters.width = metrics.widthPixels;
        slidingPanelParameters.gravity = Gravity.LEFT;
        slidingPanel.setLayoutParams(slidingPanelParameters);

        CityView = (WebView) findViewById(R.id.CityView);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // SENSOR_DELAY_UI sets the rate of accelerometer samples delivered to the shake listener;
        // this pairs with the unregister call in onPause.
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        // The flag is read and then cleared on every resume, whatever its value, so each time it
        // is set to 1 causes exactly one page reload. commit writes it back synchronously.
        int RefreshNeeded = sharedPreferences.getInt("RefreshNeeded", 0);
        if (RefreshNeeded == 1) {
            progressBar2 = Response.initProgressDialog(this);
            progressBar2.show();
            new SendRequestToGetHtml().execute();
        }
        sharedPreferences.edit().putInt("RefreshNeeded", 0).commit();

        // Sound defaults to on. The old player is released and a fresh one created, because
        // onPause only stops it and a stopped MediaPlayer cannot start again without being
        // prepared.
        int SoundModeFlag = sharedPreferences.getInt("SoundModeFlag", 1);
        if (SoundModeFlag == 1) {
            if (mp != null)
                mp.release();
            mp = MediaPlayer.create(getBaseContext(), R.raw.village);
            mp.setLooping(true);
            mp.start();
        }
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause so no shake callback arrives once the activity is
        // leaving the foreground.
        mSensorManager.unregisterListener(mSensorListener);
        if (mp != null)
            mp.stop();
        super.onPause();
    }

    /**
     * Maps a picture name to a drawable id by adding the prefix "res_". Example: "gold" becomes
     * "res_gold". getIdentifier returns 0 when no drawable of that name exists.
     */
    private int SelectImageForResource(String ResourceName) {
        String ResourceImageName = "res_" + ResourceName;
        int drawable = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
        return drawable;
    }

    /**
     * Writes the page to a fixed path under the app's files directory, the same path
     * SendRequestToGetHtml later loads. createNewFile does not create parent directories, so they
     * must already exist or an IOException is thrown. FileOutputStream truncates an existing file.
     * getBytes uses the platform default charset. Any IOException is ignored, so the caller goes
     * on to load whatever file is at that path.
     */
    private void writeToFile(String data) {
        try {
            String extStorageDirectory = (getFilesDir()).toString();
            File file = new File(extStorageDirectory
                    + File.separator + "KingsEraMobile" + File.separator
                    + "CityView" + File.separator + "index.html");
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                fOut.write(data.getBytes());
            } finally {
                fOut.close();
            }
        } catch (IOException e) {

        }
    }

    /**
     * Exits in two steps, like onBackPressed: if the menu is open it is only closed; otherwise the
     * sound stops and the activity finishes.
     */
    public void finishCityViewActivity(View view) {
        if (isExpanded) {
            isExpanded = false;
            new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT,
                    -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
                    0.0f, Animation.ABSOLUTE, 0.0f);
        } else {

            if (mp != null)
                mp.stop();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (isExpanded) {
            isExpanded = false;
            new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT,
                    -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
                    0.0f, Animation.ABSOLUTE, 0.0f);
        } else {
            if (mp != null)
                mp.stop();
            finish();
        }
    }

    /**
     * Opens the army screen for this city, passing CityName along.
     */
    public void goLashgarKeshiActivity(View v) {
        Intent i = new Intent(this, LashgarKeshiActivity.class);
        i.putExtra("CityName", CityName);
        startActivity(i);
    }

    public void goHelp(View view) {
        Intent i = new Intent(this, HelpActivity.class);
        startActivity(i);
    }

    /**
     * Opens messages only when the base class reports a network connection; otherwise it shows a
     * long toast.
     */
    public void goMessageActivity(View view) {
        if (isNetworkAvailable()) {
            Intent i = new Intent(this, MessageActivity.class);
            startActivity(i);

        } else {
            Toast.makeText(getApplicationContext(),
                    R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is stopped and then released to free its native resources; after release it
        // must not be used again.
        if (mp != null) {
            mp.stop();
            mp.release();
        }
        System.gc();
        // Walks the whole view tree from the root to detach drawable callbacks, so the backgrounds
        // no longer hold references to their views.
        unbindDrawables(findViewById(R.id.RootView));
    }

    /**
     * Clears each background's callback, recurses into every child first, and then removes the
     * children. AdapterView subclasses such as ListView throw UnsupportedOperationException from
     * removeAllViews; catching it lets the walk continue past them.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException ex) {
            }
        }
    }

    /**
     * Example: a fling from x=600 to x=450 with vertical drift 50 and velocityX -900 travels 150 >
     * 120 left at 900 > 200, so a closed menu expands. The mirror swipe to the right collapses an
     * open one. A vertical drift over 200 is ignored. Any exception inside is swallowed, and
     * onFling always returns false.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (!isExpanded) {
                        isExpanded = true;
                        new ExpandAnimation(slidingPanel,
                                panelWidth,
                                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                                -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
                                0.0f);
                    }
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (isExpanded) {
                        isExpanded = false;
                        new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT,
                                -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
                                0.0f, Animation.ABSOLUTE, 0.0f);
                    }
                }

            } catch (Exception e) {
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown claims the gesture, so the detector receives the later
            // move and up events that onFling needs.
            return true;
        }
    }

    /**
     * Requests "cityDetail" for the current city, fills the five campaign counters, and rebuilds
     * the resource list. It is started from onCreate, from the pull-to-refresh listener, and by
     * its own retry logic.
     */
    class SendRequestResurceLashgarKeshi extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each run builds its own client: a 3 s connect timeout raises ConnectTimeoutException
            // and goes to the retry path, while a 5 s read timeout is some other IOException and
            // goes to the toast path.
            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);
            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token="+tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            // X-HASH carries the md5 of DeviceInfoHandler.DeviceIMEI(), sent with every request
            // alongside the token in the URL.
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

            // Example: with CityID "12" the body is
            // {"jsonrpc":"2.0","method":"cityDetail","params":{"cityId":"12"}}. CityID is inserted
            // without escaping, and the whole string is encrypted with SValue before sending.
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}", CityID);
            try {
                try {
                    String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

                    httppost.setEntity(new StringEntity(AESEncryptedEntity));

                    HttpResponse response;
                    response = httpclient.execute(httppost);

                    StatusLine statusLine = response.getStatusLine();
                    final int statusCode = statusLine.getStatusCode();

                    // Any status other than 200 shows a dialog containing the code. Its only
                    // button cancels and finishes the activity.
                    if (statusCode == 200) {
                        // Getting request response
                        String responseStr = EntityUtils.toString(response
                                .getEntity());
                        // The response is decrypted with the same key used to encrypt the request
                        // before it is checked or parsed.
                        String result = CryptHandler.AESDecryptEntity(responseStr, SValue);

                        // The success path runs only when Error.JsonErrorHandel returns exactly
                        // "No". Any other return value is shown as the message of a dialog whose
                        // button closes the screen.
                        final String ErrorStr = Error.JsonErrorHandel(result);
                        if (ErrorStr.equals("No")) {

                            JSONObject jsonObject = new JSONObject(result);
                            // The payload sits two levels deep, under result.result. getJSONObject
                            // and getString throw JSONException when a key is missing, which lands
                            // in the last catch.
                            JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");

                            attacksCount = jsonResult.getJSONObject("campaignDetail").getString("attacks");
                            protectCount = jsonResult.getJSONObject("campaignDetail").getString("protect");
                            returnCount = jsonResult.getJSONObject("campaignDetail").getString("return");
                            attacks_to_this_cityCount = jsonResult.getJSONObject("campaignDetail").getString("attacks_to_this_city");
                            protects_to_this_cityCount = jsonResult.getJSONObject("campaignDetail").getString("protects_to_this_city");

                            // TextViews may only be touched on the UI thread, so the values are
                            // posted there. Adding "" turns a null field into the text "null".
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    txtProtectCount.setText(protectCount + "");
                                    txtProtectToThisCityCount.setText(protects_to_this_cityCount + "");
                                    txtAttackCount.setText(attacksCount + "");
                                    txtAttackToThisCityCount.setText(attacks_to_this_cityCount + "");
                                    txtReturnCount.setText(returnCount + "");
                                }
                            });

                            // Builds one entry per Constants.ResourceArray element, so list
                            // position i mirrors array index i. Indexes 0 and 6 stay as empty
                            // objects and become section headers in the adapter. Indexes 1 to 5
                            // come from "resources", and 7 and above from "armyCount", each looked
                            // up by the entry's toString(). Example: i=3 reads
                            // resources.<ResourceArray[3]>, takes "name_i18n" and "count", and
                            // uses the lowercased entry as the picture name.
                            resourceObjectList = new ArrayList<ResourceObject>();
                            for (int i = 0; i < Constants.ResourceArray.length; i++) {
                                ResourceObject resourceObject = new ResourceObject();
                                JSONObject jResource = null;

                                if (i >= 7)
                                    jResource = jsonResult.getJSONObject("armyCount").getJSONObject(Constants.ResourceArray[i].toString());
                                else if (i != 0 && i != 6)
                                    jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());

                                // The same index test as above ensures jResource is non-null
                                // whenever it is dereferenced: it stays null only for the two
                                // header rows, which are skipped here.
                                if (i != 6 && i != 0) {
                                    String ResourceName = jResource.getString("name_i18n");
                                    String ResourceCount = jResource.getString("count");
                                    resourceObject.setResourceName(ResourceName);
                                    resourceObject.setResourceValue(ResourceCount);
                                    resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());
                                }
                                resourceObjectList.add(resourceObject);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Each refresh installs a new adapter over the new list rather
                                    // than updating the old one, then ends the pull indicator.
                                    mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
                                    mPullRefreshResourceListView.onRefreshComplete();
                                }
                            });
                            if (progressBar != null)
                                progressBar.dismiss();

                        } else {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                            CityViewActivity.this);

                                    alertDialogBuilder.setTitle(R.string.txt_Error);

                                    alertDialogBuilder
                                            .setMessage(ErrorStr)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.txt_bazgasht,
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.cancel();
                                                            finish();
                                                        }
                                                    });

                                    AlertDialog alertDialog = alertDialogBuilder
                                            .create();
                                    alertDialog.show();
                                }
                            });
                        }

                    }
                    else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CityViewActivity.this);

                                alertDialogBuilder.setTitle(R.string.txt_Error);

                                alertDialogBuilder
                                        .setMessage(
                                                "\u0650Error in server connection."
                                                        + statusCode)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder
                                        .create();
                                alertDialog.show();
                            }
                        });
                    }
                }
                catch (ClientProtocolException e) {


                }
            }
            catch (ConnectTimeoutException e) {
                // ConnectTimeoutException is a subclass of IOException, so it has to be caught
                // before the IOException clause, or that clause would receive it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Retries silently while the counter is 0 or 1, then asks the user. "Yes"
                        // starts another attempt without increasing the counter, so a further
                        // timeout shows this dialog again; "No" finishes the activity.
                        if (RetrySendRequestLashgarKeshiCount < 2) {
                            RetrySendRequestLashgarKeshiCount++;
                            new SendRequestResurceLashgarKeshi().execute();
                        } else {
                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CityViewActivity.this);

                                alertDialogBuilder.setTitle(R.string.txt_Error);

                                alertDialogBuilder
                                        .setMessage(R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        new SendRequestResurceLashgarKeshi().execute();
                                                    }
                                                });
                                alertDialogBuilder
                                        .setNegativeButton(R.string.txt_kheir,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder
                                        .create();
                                alertDialog.show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
            }
            catch (IOException e) {
                // Read timeouts and other I/O failures are not retried: the pull indicator ends,
                // the first-load dialog closes, and a long toast reports the failure.
                runOnUiThread(new Runnable() {
                    public void run() {
                        mPullRefreshResourceListView.onRefreshComplete();
                        if (progressBar != null)
                            progressBar.dismiss();
                        Toast.makeText(getApplicationContext(),
                                R.string.txt_server_connection_fail, Toast.LENGTH_LONG).show();
                    }
                });
            }
            catch (Exception e) {
                // Anything else, including JSON parse errors, only prints the stack trace; this
                // path posts no UI update.
                e.printStackTrace();

            }
            return null;
        }


        protected void onPostExecute(String result) {
        }


        List<BGroupObject> BGroupObjectList;
    }

    /**
     * Requests "resourcesAndArmies" and rebuilds only the resource list, using the same row layout
     * as the list built in SendRequestResurceLashgarKeshi. It does not touch the counters or
     * progress dialogs. An error string from Error.JsonErrorHandel and a non-timeout IOException
     * both end it without any UI feedback.
     */
    class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);
            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token="+tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

            // Same envelope as cityDetail, but with the method "resourcesAndArmies" and the key
            // "cityId".
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}", CityID);
            try {
                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
                httppost.setEntity(new StringEntity(AESEncryptedEntity));
                HttpResponse response;
                response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                final int statusCode = statusLine.getStatusCode();

                if (statusCode == 200) {
                    // Getting request response
                    String responseStr = EntityUtils.toString(response.getEntity());
                    String result = CryptHandler.AESDecryptEntity(responseStr, SValue);
                    String ErrorStr = Error.JsonErrorHandel(result);
                    if (ErrorStr.equals("No")) {

                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");

                        resourceObjectList = new ArrayList<ResourceObject>();
                        for (int i = 0; i < Constants.ResourceArray.length; i++) {
                            ResourceObject resourceObject = new ResourceObject();
                            JSONObject jResource = null;

                            // Army entries here are read from "armies", while the cityDetail
                            // response uses "armyCount"; headers at indexes 0 and 6 are left empty
                            // in the same way.
                            if (i >= 7)
                                jResource = jsonResult.getJSONObject("armies").getJSONObject(Constants.ResourceArray[i].toString());
                            else if (i != 0 && i != 6)
                                jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());

                            if (i != 6 && i != 0) {
                                String ResourceName = jResource.getString("name_i18n");
                                String ResourceCount = jResource.getString("count");
                                resourceObject.setResourceName(ResourceName);
                                resourceObject.setResourceValue(ResourceCount);
                                resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());
                            }
                            resourceObjectList.add(resourceObject);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
                                mPullRefreshResourceListView.onRefreshComplete();
                            }
                        });
                    }
                }
                else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    CityViewActivity.this);

                            alertDialogBuilder.setTitle(R.string.txt_Error);

                            alertDialogBuilder
                                    .setMessage(
                                            "\u0650Error in server connection. " + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.cancel();
                                                    finish();
                                                }
                                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });
                }
            } catch (ClientProtocolException e) {


            } catch (ConnectTimeoutException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Uses its own counter with the same rule: two silent retries, then a
                        // yes/no dialog in which "yes" retries without counting.
                        if (RetrySendRequestResurceCount < 2) {
                            RetrySendRequestResurceCount++;
                            new SendRequestTokenResources().execute();
                        } else {
                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CityViewActivity.this);

                                alertDialogBuilder.setTitle(R.string.txt_Error);

                                alertDialogBuilder
                                        .setMessage(R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        new SendRequestTokenResources().execute();
                                                    }
                                                });
                                alertDialogBuilder
                                        .setNegativeButton(R.string.txt_kheir,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder
                                        .create();
                                alertDialog.show();
                            } catch (Exception ex) {}

                        }
                    }
                });

            } catch (IOException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        protected void onPostExecute(String result) {
        }
    }

    /**
     * Requests "cityView" to get the city page HTML, stores it in a file, and shows it in the
     * WebView. It is started from onCreate, from a shake, from onResume when the refresh flag is
     * set, and by its own retry logic.
     */
    class SendRequestToGetHtml extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected Void doInBackground(Void... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
            HttpConnectionParams.setSoTimeout(httpParameters, 5000);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);
            HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token="+tokenValue);

            httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
            httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
            httppost.addHeader("Connection", "keep-alive");
            httppost.addHeader("Keep-Alive", "300");
            httppost.addHeader("Platform", "Android");
            httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

            // Built with the application context to read the screen width and height sent in the
            // request.
            DeviceInfoHandler deviceInfoHandler = new DeviceInfoHandler(getApplicationContext());
            // Example with every flag at its default of 1: params holds "city_id", device_info
            // {"os":"Android","width":…,"height":…}, and "enable_building_name":"1",
            // "enable_building_level":"1", "disable_night_mode":"1". The flags are read from
            // preferences each time the request is built, so a reload reflects the current
            // settings.
            String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityView\",\"params\":{\"city_id\":\"%s\",\"device_info\":{\"os\":\"%s\",\"width\":\"%s\",\"height\":\"%s\"},\"enable_building_name\":\"%s\",\"enable_building_level\":\"%s\",\"disable_night_mode\":\"%s\"}}", CityID,"Android",deviceInfoHandler.DeviceScreenWithSize(),deviceInfoHandler.DeviceScreenHeightSize(),sharedPreferences.getInt("BuildingNameFlag", 1),sharedPreferences.getInt("BuildingLevelFlag", 1),sharedPreferences.getInt("NightModeFlag", 1));

            try {
                String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
                httppost.setEntity(new StringEntity(AESEncryptedEntity));
                HttpResponse response;
                response = httpclient.execute(httppost);

                StatusLine statusLine = response.getStatusLine();
                final int statusCode = statusLine.getStatusCode();

                if (statusCode == 200) {
                    // Getting request response
                    String result = EntityUtils.toString(response.getEntity());
                    final String ErrorStr = Error.JsonErrorHandel(result);
                    if (ErrorStr.equals("No")) {
                        JSONObject jsonObject = new JSONObject(result);
                        String htmlContent = jsonObject.getJSONObject("result").getJSONObject("result").getString("html");

                        // The file is written on the background thread before the runnable is
                        // posted, so it is complete when the WebView loads it.
                        writeToFile(htmlContent);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Rebuilds the same path that writeToFile uses; the two must
                                // change together or the WebView loads a different file.
                                String extStorageDirectory = (getFilesDir()).toString();

                                File lFile = new File(extStorageDirectory
                                        + File.separator + "KingsEraMobile"
                                        + File.separator + "CityView"
                                        + File.separator + "index.html");

                                CityView.loadUrl("file:///" + lFile.getAbsolutePath());
                                // The board and the WebView become visible only after a successful
                                // load.
                                CityViewBoard.setVisibility(View.VISIBLE);
                                CityView.setVisibility(View.VISIBLE);

                                if (progressBar != null)
                                    progressBar.dismiss();
                                if (progressBar2 != null)
                                    progressBar2.dismiss();

                                // The sound starts only when SoundModeFlag is 1, which is also its
                                // default.
                                int SoundModeFlag = sharedPreferences.getInt("SoundModeFlag", 1);
                                if (SoundModeFlag == 1)
                                    mp.start();

                                // Shake is re-armed after a successful load or an I/O error. On a
                                // server error or connect timeout shakeEnable stays 0, and shaking
                                // does nothing until a later SendRequestToGetHtml succeeds or hits
                                // an I/O error.
                                shakeEnable = 1;
                            }
                        });

                    }
                    else {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CityViewActivity.this);

                                alertDialogBuilder.setTitle(R.string.txt_Error);

                                alertDialogBuilder
                                        .setMessage(ErrorStr)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bazgasht,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder
                                        .create();
                                alertDialog.show();
                            }
                        });

                    }
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                    CityViewActivity.this);

                            alertDialogBuilder.setTitle(R.string.txt_Error);

                            alertDialogBuilder
                                    .setMessage(
                                            "\u0650Error in server connection. "
                                                    + statusCode)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.txt_bazgasht,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    dialog.cancel();
                                                    finish();
                                                }
                                            });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    });
                }
            } catch (ClientProtocolException e) {


            } catch (ConnectTimeoutException e) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Same retry rule as the other tasks, using RetrySendRequestGetHtmlCount.
                        // shakeEnable is not reset on this path.
                        if (RetrySendRequestGetHtmlCount < 2) {
                            RetrySendRequestGetHtmlCount++;
                            new SendRequestToGetHtml().execute();
                        } else {
                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                                        CityViewActivity.this);

                                alertDialogBuilder.setTitle(R.string.txt_Error);

                                alertDialogBuilder
                                        .setMessage(R.string.txt_server_connection_fail)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.txt_bale,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        new SendRequestToGetHtml().execute();
                                                    }
                                                });
                                alertDialogBuilder
                                        .setNegativeButton(R.string.txt_kheir,
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int id) {
                                                        dialog.cancel();
                                                        finish();
                                                    }
                                                });

                                AlertDialog alertDialog = alertDialogBuilder
                                        .create();
                                alertDialog.show();
                            } catch (Exception ex) {
                            }
                        }
                    }
                });
            } catch (IOException e) {
                // On a read timeout or other I/O error, both dialogs are closed, shaking is
                // re-armed so the user can try again, and a toast reports the failure.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (progressBar != null)
                            progressBar.dismiss();
                        if (progressBar2 != null)
                            progressBar2.dismiss();
                        shakeEnable = 1;
                        Toast.makeText(getApplicationContext(),
                                R.string.txt_server_connection_fail, Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

            }
            return null;
        }


        protected void onPostExecute(String result) {
        }
    }

    /**
     * Intercepts every navigation inside the city page and turns it into a building screen launch.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Takes the text after the last slash as the building key; for example,
            // ".../city/Tower" gives "Tower". With no slash, lastIndexOf returns -1 and the whole
            // URL is used.
            String BuildingName = url.substring(url.lastIndexOf("/") + 1, url.length());
            String BuildingNameFarsi = null;
            try {
                i18n i18nHelper = new i18n(getApplicationContext());
                // If the lookup throws JSONException, the localized name stays null and is still
                // passed as an extra.
                BuildingNameFarsi = i18nHelper.getBuilding_i18n(BuildingName);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            Intent i = new Intent(CityViewActivity.this, BuildingDetailesActivity.class);
            i.putExtra("BuildingName", BuildingName);
            i.putExtra("BuildingNameFarsi", BuildingNameFarsi);
            i.putExtra("SourceActivity", "CityView");
            i.putExtra("ServerName", ServerName);
            startActivity(i);
            // Returning true stops the WebView from loading the URL itself, so the city page stays
            // on screen.
            return true;
        }
    }

    /**
     * Renders the list built by the resource tasks. It keeps the list it is given and reads it by
     * position, so position i matches Constants.ResourceArray index i.
     */
    class ResourceListCustomAdapter extends BaseAdapter {

        List<ResourceObject> ResourceItemList;

        ResourceListCustomAdapter(List<ResourceObject> listResourceItems) {
            ResourceItemList = listResourceItems;
        }

        @Override
        public int getCount() {
            return ResourceItemList.size();
        }

        @Override
        public String getItem(int position) {
            // Always returns null; rows are read directly from ResourceItemList by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // A row is inflated only when no recycled view is offered. Its child views are looked
            // up once and kept in a ViewHolder stored as the row's tag.
            if (rowView == null) {

                LayoutInflater inflater = getLayoutInflater();
                rowView = inflater.inflate(R.layout.row_resource, parent, false);

                ViewHolder viewHolder = new ViewHolder();
                viewHolder.txtValue = (TextView) rowView.findViewById(R.id.txtValue);
                viewHolder.txtResourceName = (TextView) rowView.findViewById(R.id.txtResourceName);
                viewHolder.txtValue.setTypeface(getYekanTypeface());
                viewHolder.txtResourceName.setTypeface(getYekanTypeface());
                viewHolder.imgResource = (ImageView) rowView.findViewById(R.id.imgResource);
                viewHolder.LinResource = (LinearLayout) rowView.findViewById(R.id.LinResource);
                viewHolder.btnTadil = (ImageButton) rowView.findViewById(R.id.btnTadil);

                rowView.setTag(viewHolder);
            }


            ViewHolder holder = (ViewHolder) rowView.getTag();
            // Position 0 is the resources header and the only row with btnTadil visible; position
            // 6 is the army header; every other position is a data row. Each branch sets the
            // visibility of txtValue, imgResource and btnTadil, because a recycled row may
            // previously have been a header or a data row.
            if (position == 0) {

                holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
                holder.txtResourceName.setText(R.string.txt_Manabe);
                holder.txtResourceName.setTextColor(Color.WHITE);
                holder.imgResource.setVisibility(View.GONE);
                holder.txtValue.setVisibility(View.GONE);
                holder.btnTadil.setVisibility(View.VISIBLE);
            }
            else if (position == 6) {
                holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
                holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
                holder.txtResourceName.setTextColor(Color.WHITE);
                holder.txtValue.setVisibility(View.GONE);
                holder.imgResource.setVisibility(View.GONE);
                holder.btnTadil.setVisibility(View.GONE);
            } else {
                holder.btnTadil.setVisibility(View.GONE);
                // Data rows show the name and count taken from the response, with light background
                // and brown text colours.
                holder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
                holder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
                holder.txtResourceName.setTypeface(getYekanTypeface());
                holder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
                holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
                holder.txtValue.setVisibility(View.VISIBLE);
                holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
                holder.imgResource.setVisibility(View.VISIBLE);
                // The image comes from SelectImageForResource; when no matching drawable exists
                // the id is 0.
                holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position).getResourcePicName()));
            }

            // A listener is attached on every bind, but the button is visible only on the position
            // 0 header, so only that row's button can be tapped; it opens the market screen with
            // ServerName.
            holder.btnTadil.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent i = new Intent(CityViewActivity.this, TadilManabeMarketActivity.class);
                    i.putExtra("ServerName", ServerName);
                    startActivity(i);
                }
            });
            return rowView;
        }

        /**
         * Caches the row's child views so getView avoids a findViewById call for each recycled
         * row.
         */
        private class ViewHolder {

            public ImageButton btnTadil;
            public TextView txtValue;
            public TextView txtResourceName;
            public ImageView imgResource;
            public LinearLayout LinResource;

        }
    }

}
