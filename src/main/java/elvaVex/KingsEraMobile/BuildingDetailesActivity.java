/*
 * Shows one city building's details and lets the player upgrade it, finish its construction, and
 * open the screens its operators lead to. Startup reads the building from the intent and the city,
 * server URL, token and key from shared preferences. It then paints any cached detail reply and
 * starts two background tasks: one for the building detail and one for the pull-to-refresh list of
 * resources and armies. Every request is an encrypted JSON-RPC POST to the same endpoint; each
 * reply is decrypted, checked with Error.JsonErrorHandel and copied into activity fields, and
 * views change only inside runOnUiThread runnables. Successful upgrade and completion replies set
 * changeNeed and the RefreshNeeded preference, and back navigation then returns result 1.
 */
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks write the shared fields below and then post runnables that read them, so each
 * UI block depends on the parse steps that ran before it in the same task.
 */
public class BuildingDetailesActivity extends BaseActivity {

	/**
	 * BuildingName and BuildingNameFarsi come from the launching intent, and CityID and SValue
	 * from the KingsEra_SF preferences. ServerName, CityID and BuildingName together form the
	 * cache key for the last detail reply.
	 */
	String BuildingName, /*java name*/ BuildingNameFarsi, /*Farsi name*/ SValue,
			CityID;
	/**
	 * Rebuilt by each successful resourcesAndArmies reply: a null header entry, then the
	 * resources, a second null header, then the armies. Being static, it belongs to the class
	 * rather than to one screen instance.
	 */
	public static List<ResourceObject> resourceObjectList;
	LinearLayout LinTimePanel, LinUpgradePanel, SlideContent ;
	TextView txtDetaiBuildingName, txtBuildingDetailText, txtBuildingLevel,
			txtcrop_consumption, txtNextCropconsumption, txtstone_price,
			txtwood_price, txtcrop_price, txttime, txtProduct, txtNextProduct,
			txtiron_price, txtTimeToCreate ;
	ListView OprationsList, ExtrasList ;
	ImageView imgBuilding;
	String BuildingDetailNameFarsi, ServerName;
	String BuildingDetailName, ServerTheme;
	String BuildingDetailDescription;
	/**
	 * Set only when the intent carries UpgradeStatus. True shows the time panel and false the
	 * upgrade panel, before any reply has arrived.
	 */
	Boolean UpgradeBuildStatus;
	LinearLayout nextLevelPanel;
	ProgressDialog progressBar;

	ImageButton btnDistribute;
	/**
	 * sharedPreferences is KingsEra_SF, which holds session values and the RefreshNeeded flag.
	 * CachesharedPreferences is Cache_SF, which holds encrypted detail replies.
	 */
	SharedPreferences sharedPreferences, CachesharedPreferences;
	/**
	 * Kept so that back navigation can cancel the two startup tasks. Retries and refreshes start
	 * new instances that are not stored here.
	 */
	SendRequestTokenBuildingDetail requestTokenBuildingDetail;
	SendRequestTokenResources requestTokenResources;
	HttpResponse	BuildingDetailResponse;
	/**
	 * Values parsed from the detail reply. The four prices stay null until a reply with nextinfo
	 * has been parsed. Production starts empty, so the product text is blank when a reply lacks
	 * production_text_i18n.
	 */
	String BuildinServerRespnse, iron_price, wood_price, stone_price,
			crop_price, nextProduct, Production = "",
			next_crop_consumption, Cropconsumption;
	/**
	 * Seconds the next level takes, read from nextinfo.time and shown as hh:mm:ss.
	 */
	int time;
	/**
	 * A value of 0 hides btnDistribute and any other value shows it. Only the network detail task
	 * reads this value.
	 */
	int is_distribute_resources;
	String ServerURL, tokenValue, BuildingLevel;
	List<BChildExtraObject> bChildExtraObjectsList;
	/**
	 * Becomes 1 after a successful upgrade or completion. Back navigation then returns result code
	 * 1 with a changeNeed extra.
	 */
	int changeNeed = 0;
	/**
	 * There is one counter for each request type, shared by every task instance of that type. None
	 * of them is ever reset, so each type gets at most two automatic retries during the activity's
	 * life.
	 */
	int RetrySendRequestBuildingDetailCount = 0, RetrySendRequestResourceCount = 0, RetrySendRequestUpgradeBuildingsCount = 0, RetrySendRequestEtmameAniCount = 0;
	List<OpratorsObject> opratorsObjectList;
	/**
	 * Holds the timer started by the latest in-progress network reply, so that onDestroy can
	 * cancel it.
	 */
	CountDownTimer countDownTimer ;

	ImageView menuViewButton;
	FrameLayout.LayoutParams slidingPanelParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	private RelativeLayout menuPanel;
	LinearLayout slidingPanel;
	/**
	 * isExpanded is true while the sliding panel is moved left. panelWidth is 75% of the screen
	 * width and is set in SetViews.
	 */
	private boolean isExpanded;
	private int panelWidth;
	private DisplayMetrics metrics;

	List<ResourceObject> resObjectList;
	private PullToRefreshListView mPullRefreshResourceListView;


	/**
	 * Fling limits in pixels and pixels per second. A fling counts only if it moves more than 120
	 * px horizontally, drifts no more than 200 px vertically, and exceeds 200 px/s horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_building_detailes);

		// Order matters here. SetViews finds the views and measures the screen, which initIntents
		// and initPullToRefresh both use. initIntents runs after initSharePrefValues, so the
		// intent's BuildingNameFarsi replaces the stored one. Any exception is swallowed and skips
		// the rest of the block, including the requests.
		try{
			SetViews();
			initSharePrefValues();
			initIntents();
			initGesture();
			initPullToRefresh();
			
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);

			menuViewButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Expanding moves slidingPanel left by 75% of its parent's width, which
					// matches panelWidth and uncovers the right-aligned menuPanel. Collapsing
					// moves it back from -0.75 to 0.
					if (!isExpanded) {
						isExpanded = true;
						// Expand
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f);
					} else {
						isExpanded = false;
						// Collapse
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.ABSOLUTE, 0.0f,
								Animation.ABSOLUTE, 0.0f);
					}
				}

			});
			
			
			// The dialog stays up until a detail reply, fresh or cached, reaches the final
			// runnable that dismisses it.
			progressBar = Response.initProgressDialog(this);
			progressBar.show();
			// The cache is read only when a previous successful reply for this server, city and
			// building was stored, and it paints the screen while the network request is in
			// flight. Example: ServerName s1, CityID 42 and BuildingName mill give the key
			// s142millLastResponse.
			if (CachesharedPreferences.contains(ServerName
					+ CityID + BuildingName
					+ "LastResponse")) {
				new AsyncBuildingDetailShowCache().execute();
			}
			// On platform versions where AsyncTask.execute uses a serial executor, the cache task,
			// the resources task and the detail task run one after another in that order.
			requestTokenResources = new SendRequestTokenResources();
			requestTokenResources.execute();
			requestTokenBuildingDetail = new SendRequestTokenBuildingDetail();
			requestTokenBuildingDetail.execute();	
			
		}
		
		catch(Exception e){}
		
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initGesture() {

		// Touches on slidingPanel go to MyGestureDetector. Its onDown returns true, so the
		// detector keeps receiving the gesture and can report a fling.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}

		};
		slidingPanel.setOnTouchListener(gestureListener);
		
	}

	private void initPullToRefresh(){
		
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// The list is widened to the full screen width measured in SetViews, so SetViews must have
		// run first.
		mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		mPullRefreshResourceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils
								.formatDateTime(
										getApplicationContext(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						new SendRequestTokenResources().execute();
					}
				});

		mPullRefreshResourceListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
					}
				});
		

		// Context-menu registration targets the inner ListView returned by getRefreshableView, not
		// the pull-to-refresh wrapper.
		ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
		registerForContextMenu(actualListView);
	
	}
	
	private void initIntents(){
		
		Intent intent = getIntent();
		// getExtras is used without a null check, so the activity must be started with extras.
		// BuildingName is needed for both the requests and the cache key.
		Bundle bundle = intent.getExtras();
		BuildingName = bundle.getString("BuildingName");
		BuildingNameFarsi = bundle.getString("BuildingNameFarsi");
		// Without UpgradeStatus, both panels keep the visibility set by the layout until a reply
		// decides.
		if (bundle.containsKey("UpgradeStatus")) {
			UpgradeBuildStatus = bundle.getBoolean("UpgradeStatus");

			if (UpgradeBuildStatus) {
				LinTimePanel.setVisibility(View.VISIBLE);
				LinUpgradePanel.setVisibility(View.GONE);
			} else {
				LinTimePanel.setVisibility(View.GONE);
				LinUpgradePanel.setVisibility(View.VISIBLE);

			}
		}
		// When the extra is absent, ServerName stays null, and string concatenation then puts the
		// text null into the cache key.
		if (bundle.containsKey("ServerName")) {
			ServerName = bundle.getString("ServerName");
		}		
	}
	
	private void initSharePrefValues(){
		
		// tokenValue and SValue default to null, while the other values default to an empty
		// string.
		sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CachesharedPreferences = getSharedPreferences("Cache_SF", MODE_PRIVATE);
		
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
		BuildingNameFarsi = sharedPreferences.getString("BuildingNameFarsi", "");
		ServerTheme = sharedPreferences.getString("ServerTheme", "");
		
	}

	public void SetViews() {
		
		btnDistribute = (ImageButton) findViewById(R.id.btnDistribute);
		txtTimeToCreate = (TextView) findViewById(R.id.txtTimeToCreate);
		ExtrasList = (ListView) findViewById(R.id.ExtrasList);
		LinTimePanel = (LinearLayout) findViewById(R.id.LinTimePanel);
		LinUpgradePanel = (LinearLayout) findViewById(R.id.LinUpgradePanel);
		OprationsList = (ListView) findViewById(R.id.OprationsList);
		txtDetaiBuildingName = (TextView) findViewById(R.id.txtDetaiBuildingName);
		txtDetaiBuildingName.setTypeface(getYekanTypeface());
		txtDetaiBuildingName.setText(BuildingNameFarsi);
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
		imgBuilding = (ImageView) findViewById(R.id.imgBuilding);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		SlideContent = (LinearLayout) findViewById(R.id.SlideContent);

		nextLevelPanel = (LinearLayout) findViewById(R.id.nextLevel);
		
		// The width measured here sizes three things: panelWidth at 75%, menuPanel's width, and
		// the full width of the sliding panel and the resource list. Example: a 1080 px screen
		// gives panelWidth 810.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		panelWidth = (int) ((metrics.widthPixels) * 0.75);

		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		// menuPanel is pinned to the right edge and is panelWidth wide, the same distance the
		// expand animation moves slidingPanel.
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);

		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		
	}

	private int SelectImageFromBuildingLevel(String Buildinglevel,
			String BuildingName) {
		int uniqueID;
		String BuildingImageName;
		// The master theme selects drawables with a vosta_detail_ prefix and any other theme uses
		// detail_. Example: building mill at any level under the default theme gives
		// detail_mill_level3. getIdentifier returns 0 when no drawable has that name.
		if (ServerTheme.equals("master")) {

			BuildingImageName = "vosta_detail_" + BuildingName + "_level" + CalculateLevel4Image(Buildinglevel);
		} else {

			BuildingImageName = "detail_" + BuildingName + "_level" + CalculateLevel4Image(Buildinglevel);
		}
		uniqueID = getResources().getIdentifier(BuildingImageName, "drawable",
				getPackageName());
		return uniqueID;

	}

	/**
	 * Returns "3" for every level passed, so every building image name ends in _level3.
	 */
	public String CalculateLevel4Image(String level) {
		String CLevel = "3";
		return CLevel;
	}

	/**
	 * The caller lowercases the key first. Example: key IRON becomes iron and is looked up as the
	 * drawable res_iron, and the result is 0 if no such drawable exists.
	 */
	private int SelectImageForResource(String ResourceName) {
		int uniqueID;
		String ResourceImageName = "res_" + ResourceName;
		uniqueID = getResources().getIdentifier(ResourceImageName, "drawable",
				getPackageName());
		return uniqueID;
	}

	@Override
	public void onBackPressed() {
		// While the menu is open, the first back press only collapses it, and a second press
		// leaves the screen.
		if (isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -0.75f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			// doInBackground never checks isCancelled, so a task already past its network call
			// still posts its runnables after cancel.
			if (requestTokenBuildingDetail != null) {
				requestTokenBuildingDetail.cancel(true);
			}
			if (requestTokenResources != null) {
				requestTokenResources.cancel(true);
			}
			// Result code 1 with the extra changeNeed=1 tells the caller the building changed.
			// Both other branches finish without setting a result.
			if (changeNeed == 1) {
				Intent in = new Intent();
				in.putExtra("changeNeed", 1);
				setResult(1, in);
				finish();
			} else if (changeNeed == 0) {
				finish();

			} else {
				finish();

			}
		}
	}

	/**
	 * Repeats the onBackPressed steps for a click; it takes a View so it can serve as a view's
	 * click handler.
	 */
	public void finishDetailActivity(View v) {
		if (isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -0.75f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE,
					0.0f, Animation.ABSOLUTE, 0.0f);
		} else {
			if (requestTokenBuildingDetail != null) {
				requestTokenBuildingDetail.cancel(true);
			}
			if (requestTokenResources != null) {
				requestTokenResources.cancel(true);
			}
			if (changeNeed == 1) {
				Intent in = new Intent();
				in.putExtra("changeNeed", 1);
				setResult(1, in);
				finish();
			} else if (changeNeed == 0) {
				finish();

			} else {
				finish();

			}
		}
	}

	/**
	 * Fetches buildingDetail for CityID and BuildingName, caches the encrypted reply, and repaints
	 * the screen. Each UI step is posted separately, so the steps run on the main thread in the
	 * order they were posted, after the fields they read have been set.
	 */
	class SendRequestTokenBuildingDetail extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String response) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// 3000 ms to connect and 5000 ms of socket inactivity. Either limit leads to the retry
			// below.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			// Every request in this activity posts to the same endpoint with the token in the
			// query string. The method name travels in the encrypted body.
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue + "");
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset",
					"utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// X-HASH carries CryptHandler.md5 of DeviceInfoHandler.DeviceIMEI(), and the same
			// header is sent by every request here.
			httppost.addHeader("X-HASH", CryptHandler
					.md5(DeviceInfoHandler.DeviceIMEI()));

			// Example body: cityId 42 and name mill give
			// {"jsonrpc":"2.0","method":"buildingDetail","params":{"cityId":"42","name":"mill"}}.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingDetail\",\"params\":{\"cityId\":\"%s\",\"name\":\"%s\"}}",
							CityID, BuildingName);

			try {
				try {

					// The body is encrypted with SValue before sending, and the reply is decrypted
					// with the same SValue.
					String AESEncryptedEntity = CryptHandler
							.AESEncryptEntity(dataEntity,
									SValue);

					httppost.setEntity(new StringEntity(AESEncryptedEntity));

					BuildingDetailResponse = httpclient.execute(httppost);
					int statusCode = BuildingDetailResponse.getStatusLine()
							.getStatusCode();
					// Only status 200 is parsed. Any other code shows a dialog with the code, and
					// its button finishes the activity.
					if (statusCode == 200) {
						String EnStrResponse = EntityUtils
								.toString(BuildingDetailResponse.getEntity());

						String result = CryptHandler
								.AESDecryptEntity(EnStrResponse,
										SValue);

						// Error.JsonErrorHandel returns "No" when the decrypted reply carries no
						// error. Any other string is shown as the error, and the dialog's button
						// finishes the activity.
						String ErrorStr = Error.JsonErrorHandel(result);

						if (ErrorStr.equals("No")) {

							// The reply is cached while still encrypted, so the cache reader must
							// decrypt it with SValue. A reply that later fails to parse has
							// already been cached by then.
							BuildingDetailesActivity.this.CachesharedPreferences
									.edit()
									.putString(
											ServerName
													+ CityID
													+ BuildingName
													+ "LastResponse",
											EnStrResponse).commit();

							JSONObject jsonObject = new JSONObject(result);
							// The payload sits two levels deep, under result.result.
							JSONObject Result = jsonObject
									.getJSONObject("result").getJSONObject(
											"result");
							
							BuildingDetailNameFarsi = Result
									.getString("name_i18n");
							is_distribute_resources = Result.getInt("is_distribute_resources");
							BuildingDetailName = Result.getString("name");
							BuildingDetailDescription = Result
									.getString("description_i18n");
							// A fresh list is built on every reply, so an adapter set earlier
							// keeps its own list until a new adapter replaces it.
							bChildExtraObjectsList = new ArrayList<BChildExtraObject>();
							if (Result.has("extra")) {
								JSONArray ExtraJsonArray = Result
										.getJSONArray("extra");
								if (ExtraJsonArray.length() != 0) {
									for (int i = 0; i < ExtraJsonArray.length(); i++) {
										BChildExtraObject bChildExtraObject = new BChildExtraObject();
										// An extra's name comes from extra_name, or else from
										// nextinfo.extra_name. With neither key present, the name
										// stays unset.
										if (ExtraJsonArray.getJSONObject(i)
												.has("extra_name")) {
											bChildExtraObject
													.setExtraName(ExtraJsonArray
															.getJSONObject(i)
															.getString(
																	"extra_name"));
										} else if (ExtraJsonArray
												.getJSONObject(i).has("nextinfo")) {
											bChildExtraObject
													.setExtraName(ExtraJsonArray
															.getJSONObject(i)
															.getJSONObject("nextinfo")
															.getString(
																	"extra_name"));
										}
										
										if (ExtraJsonArray
												.getJSONObject(i).has("status")) {
											bChildExtraObject
													.setStatus(ExtraJsonArray
															.getJSONObject(i)
															.getString(
																	"status"));
										}
										bChildExtraObject
												.setExtraNameFarsi(ExtraJsonArray
														.getJSONObject(i)
														.getString(
																"name_i18n"));
										// Only extras with building_extra_level present and not 0
										// are listed. Example: entries with levels 0 and 2 and one
										// with no level keep just the level-2 entry.
										if (ExtraJsonArray
												.getJSONObject(i).has("building_extra_level"))
										{
											if (ExtraJsonArray
													.getJSONObject(i).getInt("building_extra_level") != 0)
												{
												bChildExtraObjectsList
												.add(bChildExtraObject);
											}
										}
									}
								}

							}
							if (Result.has("production_text_i18n")) {
								Production = Result
										.getString("production_text_i18n");
							}
							// crop_consumption is required: getString throws when the key is
							// missing, and the whole reply then falls into the catch below.
							Cropconsumption = Result
									.getString("crop_consumption");
							// The operators list, the extras adapter, the distribute button and
							// both list heights are set only when the reply has an operators
							// array. Without that array, those views keep their earlier state.
							if (Result.has("operators")) {
								JSONArray operatorsJsonArray = Result
										.getJSONArray("operators");
								opratorsObjectList = new ArrayList<OpratorsObject>();
								for (int i = 0; i < operatorsJsonArray.length(); i++) {

									OpratorsObject object = new OpratorsObject();
									JSONObject JsonIndex = operatorsJsonArray
											.getJSONObject(i);
									object.setOpratorName(JsonIndex
											.getString("name"));
									object.setOpratorNameFarsi(JsonIndex
											.getString("name_i18n"));
									opratorsObjectList.add(object);
								}
								BuildingDetailesActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {

												OprationsList
														.setVisibility(View.VISIBLE);
												OprationsList
														.setAdapter(new OpratorsListCustomAdapter(
																opratorsObjectList));

												if(is_distribute_resources == 0){
													btnDistribute.setVisibility(View.GONE);
												}else{
													btnDistribute.setVisibility(View.VISIBLE);
												}
												ExtrasList
														.setAdapter(new ExtraListCustomAdapter(
																bChildExtraObjectsList));

												LinearLayout.LayoutParams lpExtrasList = (LinearLayout.LayoutParams) ExtrasList
														.getLayoutParams();

												LinearLayout.LayoutParams lpOprationsList = (LinearLayout.LayoutParams) OprationsList
														.getLayoutParams();

												// Each list is made tall enough for all its rows at
												// 60 dp per row. Example: at density 2.0 a row is
												// 120 px, so three extras make the list 360 px tall.
												int dpValue =  60;  
												float d = getApplicationContext().getResources().getDisplayMetrics().density;
												int ViewHeight = (int)(dpValue * d); 
												lpExtrasList.height = bChildExtraObjectsList
														.size()
														* ViewHeight; 
												lpOprationsList.height = opratorsObjectList
														.size()
														* ViewHeight;

											}

										});

							}
							// status is required. The value in_progress shows the countdown panel,
							// and any other value shows the upgrade panel.
							String Status = Result.getString("status");
							if (Status.equals("in_progress")) {
								// built_time is treated as a Unix time in seconds: it is
								// multiplied by 1000 and compared with System.currentTimeMillis.
								final long built_time = Result
										.getLong("built_time");

								BuildingDetailesActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {

												LinTimePanel
														.setVisibility(View.VISIBLE);
												LinUpgradePanel
														.setVisibility(View.GONE);

												 // The duration is the time left in ms, with a tick
												 // every 1000 ms. Example: a built_time 3725 s ahead
												 // gives 3,725,000 ms and a first tick near 01:02:05.
												 // A built_time already past gives a non-positive
												 // duration, and start then calls onFinish at once.
												 countDownTimer = new CountDownTimer(
														built_time * 1000
																- System.currentTimeMillis(),
														1000) {

													@Override
													public void onTick(
															long millisUntilFinished) {

														// Hours are not capped at 24. Example: 90,000 s left
														// shows 25:00:00.
														long secondsLeft = millisUntilFinished / 1000;
														int hour = (int) (secondsLeft / 3600);
														int remind = (int) (secondsLeft % 3600);
														int min = (int) (remind / 60);
														int sec = (int) (remind % 60);
														String timeStr = String
																.format("%1$02d",
																		hour)
																+ ":"
																+ String.format(
																		"%1$02d",
																		min)
																+ ":"
																+ String.format(
																		"%1$02d",
																		sec);
														BuildingDetailesActivity.this.txtTimeToCreate
																.setText(timeStr);
														BuildingDetailesActivity.this.txtTimeToCreate
																.setTypeface(getYekanTypeface());

													}

													// When the countdown ends, the detail is fetched
													// again so the screen picks up the finished
													// building.
													@Override
													public void onFinish() {
														new SendRequestTokenBuildingDetail()
																.execute();
													}
												};
												countDownTimer.start();

											}

										});

							} else {
								BuildingDetailesActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												LinTimePanel
														.setVisibility(View.GONE);
												LinUpgradePanel
														.setVisibility(View.VISIBLE);
											}

										});
							}
							// building_level is read as a string and shown as is. It is also
							// passed to SelectImageFromBuildingLevel, which ignores its value.
							BuildingLevel = Result.getString("building_level");

							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											txtBuildingDetailText
													.setText(BuildingDetailDescription);
											txtBuildingDetailText
													.setTypeface(getYekanTypeface());
											txtDetaiBuildingName
													.setText(BuildingDetailNameFarsi);
											txtDetaiBuildingName
													.setTypeface(getYekanTypeface());
											txtBuildingLevel
													.setText(BuildingLevel);
											txtBuildingLevel
													.setTypeface(getYekanTypeface());
											txtcrop_consumption
													.setText(Cropconsumption);
											txtcrop_consumption
													.setTypeface(getYekanTypeface());
											txtProduct
													.setText(Production);
											txtProduct.setTypeface(getYekanTypeface());
											imgBuilding
													.setBackgroundResource(SelectImageFromBuildingLevel(
															BuildingLevel,
															BuildingDetailName));

										}

									});
							// nextinfo holds the next level's costs and effects. Without it, the
							// whole next-level panel is hidden.
							if (Result.has("nextinfo")) {
								JSONObject nextinfoJObject = Result
										.getJSONObject("nextinfo");
								iron_price = nextinfoJObject
										.getString("iron_price");
								wood_price = nextinfoJObject
										.getString("wood_price");
								stone_price = nextinfoJObject
										.getString("stone_price");
								crop_price = nextinfoJObject
										.getString("crop_price");
								next_crop_consumption = nextinfoJObject
										.getString("crop_consumption");
								// time is required inside nextinfo. nextProduct keeps its earlier
								// value, null at first, when production_text_i18n is missing.
								time = nextinfoJObject.getInt("time");
								if (nextinfoJObject.has("production_text_i18n")) {
									nextProduct = nextinfoJObject
											.getString("production_text_i18n");
								}
								BuildingDetailesActivity.this
										.runOnUiThread(new Runnable() {

											@SuppressLint("SimpleDateFormat")
											@Override
											public void run() {
												txtNextCropconsumption
														.setText(next_crop_consumption);
												txtNextCropconsumption
														.setTypeface(getYekanTypeface());
												txtiron_price
														.setText(iron_price);
												txtiron_price
														.setTypeface(getYekanTypeface());
												txtwood_price
														.setText(wood_price);
												txtwood_price
														.setTypeface(getYekanTypeface());
												txtcrop_price
														.setText(crop_price);
												txtcrop_price
														.setTypeface(getYekanTypeface());
												txtstone_price
														.setText(stone_price);
												txtstone_price
														.setTypeface(getYekanTypeface());

												// Uses the same hh:mm:ss split as the countdown,
												// applied to the fixed upgrade duration. Example:
												// 125 s gives 00:02:05.
												int seconds = BuildingDetailesActivity.this.time;
												int hour = (int) (seconds / 3600);
												int remind = (int) (seconds % 3600);
												int min = (int) (remind / 60);
												int sec = (int) (remind % 60);
												String timeStr = String.format(
														"%1$02d", hour)
														+ ":"
														+ String.format(
																"%1$02d", min)
														+ ":"
														+ String.format(
																"%1$02d", sec);

												txttime.setText(timeStr);
												txttime.setTypeface(getYekanTypeface());
												txtNextProduct
														.setText(nextProduct);
												txtNextProduct
														.setTypeface(getYekanTypeface());
												imgBuilding
														.setBackgroundResource(SelectImageFromBuildingLevel(
																BuildingLevel,
																BuildingDetailName));

											}

										});
							} else {
								BuildingDetailesActivity.this
										.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												nextLevelPanel
														.setVisibility(View.GONE);
											}

										});
							}
							// This last runnable reveals the content and dismisses whichever
							// dialog progressBar holds: the startup one or the one UpgradeBuilding
							// or EtmameAniBuilding opened.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									SlideContent.setVisibility(View.VISIBLE);
									progressBar.dismiss();
								}
							});
							
							return null;

						} else {
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													BuildingDetailesActivity.this);
											alertDialogBuilder
													.setTitle(R.string.txt_Error);

											alertDialogBuilder
													.setMessage(ErrorStr)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	BuildingDetailesActivity.this
																			.finish();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();

											alertDialog.show();
										}

									});
							return null;
						}
					} else {

						BuildingDetailesActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BuildingDetailesActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);

										alertDialogBuilder
												.setMessage(
														"\u0650Error in server connection. "
																+ statusCode)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bazgasht,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																BuildingDetailesActivity.this
																		.finish();
															}
														});

										AlertDialog alertDialog = alertDialogBuilder
												.create();

										alertDialog.show();

									}

								});
						return null;
					}

				} catch (Exception cte) {
						// A connect timeout (3000 ms), a read past the 5000 ms socket timeout, a
						// protocol error or a malformed reply all reach this retry.
						BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// The count is shared by every SendRequestTokenBuildingDetail
								// instance. There are two automatic retries after the first
								// failure, three attempts in all, then the dialog. Its
								// positive button retries without resetting the count, so every
								// later failure goes straight to the dialog.
								if (RetrySendRequestBuildingDetailCount < 2) {
									RetrySendRequestBuildingDetailCount++;
									new SendRequestTokenBuildingDetail()
									.execute();

								} else {
									try {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BuildingDetailesActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(R.string.txt_server_connection_fail)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bale,
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {

																dialog.cancel();
																new SendRequestTokenBuildingDetail().execute();
															}
														})
												.setNegativeButton(
														R.string.txt_kheir,
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																dialog.cancel();
																BuildingDetailesActivity.this
																		.finish();
															}
														});

										AlertDialog alertDialog = alertDialogBuilder
												.create();
										alertDialog.show();
									} catch (Exception e) {
									}

								}

							}
						});
						
				}
			} catch (Exception e) {
				// The inner catch already takes every Exception, so this catch only sees a failure
				// raised while that handler posts its runnable.
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Fetches resourcesAndArmies for CityID and fills the pull-to-refresh list. Only
	 * ConnectTimeoutException leads to a retry here. A protocol error or any other I/O failure,
	 * such as a read past the socket timeout, is caught with no UI change.
	 */
	class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String response) {

		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue + "");
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset",
					"utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler
					.md5(DeviceInfoHandler.DeviceIMEI()));

			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);

			try {
				try {

					String AESEncryptedEntity = CryptHandler
							.AESEncryptEntity(dataEntity,
									SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					HttpResponse response = httpclient.execute(httppost);
					// Status and error handling match the detail task: a non-200 status or a
					// reported error shows a dialog whose button finishes the activity.
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == 200) {

						String EnStrResponse = EntityUtils.toString(response
								.getEntity());

						String result = CryptHandler
								.AESDecryptEntity(EnStrResponse,
										SValue);
						String ErrorStr = Error.JsonErrorHandel(result);
						if (ErrorStr.equals("No")) {
							JSONObject jsonObject = new JSONObject(result);

							JSONObject jsonResult = jsonObject
									.getJSONObject("result").getJSONObject(
											"result");

							resourceObjectList = new ArrayList<ResourceObject>();
							// Both the armies and the resources objects are required. If either is
							// missing, getJSONObject throws and the outer catch only prints the
							// trace.
							Iterator<String> armykeys = jsonResult.getJSONObject("armies").keys();
							Iterator<String> resourceskeys = jsonResult.getJSONObject("resources").keys();
							

							// null entries stand for the section header rows
							resourceObjectList.add(null);
							// Entries follow the order in which JSONObject.keys() yields them, and
							// each key also names the row's icon. Example: five resources and two
							// armies give nine entries, with nulls at 0 and 6, where the adapter
							// draws its headers.
							while (resourceskeys.hasNext()) {
								ResourceObject resourceObject = new ResourceObject();
								String resKey = resourceskeys.next();

								JSONObject jResource = jsonResult.getJSONObject("resources").getJSONObject(resKey);

								String ResourceName = jResource
										.getString("name_i18n");
								String ResourceCount = jResource
										.getString("count");

								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								resourceObject.setResourcePicName(resKey);
								resourceObjectList.add(resourceObject);

							}
							
							resourceObjectList.add(null);
							while (armykeys.hasNext()) {

								ResourceObject resourceObject = new ResourceObject();
								String armyKey = armykeys.next();

								JSONObject jResource = jsonResult.getJSONObject("armies").getJSONObject(armyKey);

								String ResourceName = jResource
										.getString("name_i18n");
								String ResourceCount = jResource
										.getString("count");

								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								resourceObject.setResourcePicName(armyKey);
								resourceObjectList.add(resourceObject);

							}

							
							
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// A new adapter is set on each success, and
											// onRefreshComplete ends a pull-to-refresh that
											// started this request.
											mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
											mPullRefreshResourceListView.onRefreshComplete();
										}

									});
							return null;
						} else {
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													BuildingDetailesActivity.this);
											alertDialogBuilder
													.setTitle(R.string.txt_Error);
											alertDialogBuilder
													.setMessage(ErrorStr)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	BuildingDetailesActivity.this
																			.finish();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();

											alertDialog.show();
										}

									});
							return null;
						}
					} else {
						BuildingDetailesActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BuildingDetailesActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(
														"\u0650Error in server connection. "
																+ statusCode)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bazgasht,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																BuildingDetailesActivity.this
																		.finish();
															}
														});

										AlertDialog alertDialog = alertDialogBuilder
												.create();

										alertDialog.show();
									}

								});
						return null;
					}

				} catch (ClientProtocolException e) {

				} catch (ConnectTimeoutException cte) {
					BuildingDetailesActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Two retries follow the first connect timeout, counted across all
							// instances. After that, a dialog offers another try, which does not
							// reset the count, or closing the activity.
							if (RetrySendRequestResourceCount < 2) {
								RetrySendRequestResourceCount++;
								new SendRequestTokenResources().execute();

							} else {
								try {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											BuildingDetailesActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(R.string.txt_server_connection_fail)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bale,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															dialog.cancel();
															new SendRequestTokenResources().execute();
														}
													})
											.setNegativeButton(
													R.string.txt_kheir,
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.cancel();
															BuildingDetailesActivity.this
																	.finish();
														}
													});

									AlertDialog alertDialog = alertDialogBuilder
											.create();
									alertDialog.show();
								} catch (Exception e) {
								}

							}

						}
					});
					
				} catch (IOException e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}

	}

	/**
	 * Sends buildingUpgrade for the building passed to the constructor, with an empty extra_name.
	 * Failure dialogs use the escaped title string held in title instead of a string resource.
	 */
	class SendRequestToUpgradeBuildings extends AsyncTask<Void, Void, Void> {

		String message = null;
		String title = "\u062e\u0637\u0627";

		String BuildingName;

		SendRequestToUpgradeBuildings(String BName) {
			BuildingName = BName;
		}
		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String response) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue + "");
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset",
					"utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler
					.md5(DeviceInfoHandler.DeviceIMEI()));

			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
							CityID, BuildingName, "");
			try {
				String AESEncryptedEntity = CryptHandler
						.AESEncryptEntity(dataEntity,
								SValue);
				// Encryption, status check and JsonErrorHandel check match the detail task. A
				// reported error again shows a dialog whose button finishes the activity.
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String EnStrResponse = EntityUtils.toString(response
							.getEntity());
					String resultUpgradeCreate = CryptHandler.AESDecryptEntity(
							EnStrResponse,
							SValue);
					String ErrorStr = Error.JsonErrorHandel(resultUpgradeCreate);
					if (ErrorStr.equals("No")) {
						JSONObject jsonUpgradeCreateObject = new JSONObject(
								resultUpgradeCreate);
						// A result code of "0" is the only success. Any other code shows the
						// server message. A missing code makes getString throw JSONException,
						// which is caught below and shown.
						if (!jsonUpgradeCreateObject.getJSONObject("result")
								.getString("code").equals("0")) {
							// The translate test runs first on the raw reply text and then on the
							// message object. Example: a translate pattern with one %s and params
							// %s of 3725 yields the pattern with 01:02:05 in place of the %s.
							if(resultUpgradeCreate.contains("translate")){
								if (jsonUpgradeCreateObject.getJSONObject("result")
										.getJSONObject("result").getJSONObject("message").has("translate")) {

									String messageStr = jsonUpgradeCreateObject
											.getJSONObject("result")
											.getJSONObject("result").getJSONObject("message")
											.getString("translate");

									// The wait in seconds is read from a params key literally
									// named "%s".
									int time = jsonUpgradeCreateObject.getJSONObject("result")
											.getJSONObject("result").getJSONObject("message")
											.getJSONObject("params").getInt("%s");
									int hour = (int) (time / 3600);
									int remind = (int) (time % 3600);
									int min = (int) (remind / 60);
									int sec = (int) (remind % 60);
									String timeStr = String.format("%1$02d",
											hour)
											+ ":"
											+ String.format("%1$02d", min)
											+ ":"
											+ String.format("%1$02d", sec);

									message = String.format(messageStr,
											timeStr);

								}
							}else{
								// When the word translate appears nowhere in the reply, message is
								// read as a plain string.
								message = jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result").getString("message");
							}
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											// The progress dialog from UpgradeBuilding is
											// dismissed before the server's refusal is shown, and
											// the refusal's button only closes that dialog.
											progressBar.dismiss();

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													BuildingDetailesActivity.this);
											alertDialogBuilder.setTitle(title);

											alertDialogBuilder
													.setMessage(message)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();
											alertDialog.show();
										}

									});
						} else {
							// Success marks the building as changed both for this activity's
							// result and in KingsEra_SF under RefreshNeeded, then swaps to the
							// timer panel.
							changeNeed = 1;
							sharedPreferences.edit()
									.putInt("RefreshNeeded", 1).commit();
							final JSONObject jsonResult = jsonUpgradeCreateObject
									.getJSONObject("result").getJSONObject(
											"result");
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											// message is read inside the runnable. If it is
											// missing, the JSONException is caught here and no
											// dialog appears.
											try {
												LinUpgradePanel
														.setVisibility(View.GONE);
												LinTimePanel
														.setVisibility(View.VISIBLE);

												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
														BuildingDetailesActivity.this);
												alertDialogBuilder.setTitle("");

												alertDialogBuilder
														.setMessage(
																jsonResult.getString("message"))
														.setCancelable(false)
														.setPositiveButton(
																R.string.txt_bazgasht,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		dialog.cancel();
																		// Closing the success message reloads the detail.
																		// That reply starts the countdown and dismisses the
																		// progress dialog that is still showing.
																		new SendRequestTokenBuildingDetail()
																				.execute();
																	}
																});

												AlertDialog alertDialog = alertDialogBuilder
														.create();
												alertDialog.show();
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}

									});

						}
					} else{
					BuildingDetailesActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingDetailesActivity.this);
							alertDialogBuilder
									.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bazgasht,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
													BuildingDetailesActivity.this
															.finish();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();

							alertDialog.show();
						}

					});
				}
				} else {
					BuildingDetailesActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											BuildingDetailesActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"\u0650Error in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
															BuildingDetailesActivity.this
																	.finish();
														}
													});

									AlertDialog alertDialog = alertDialogBuilder
											.create();

									alertDialog.show();
								}

							});
				}
			} catch (ConnectTimeoutException cte) {
				BuildingDetailesActivity.this
				.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Retries keep this instance's BuildingName, and the counter is shared the
						// same way as for the other request types.
						if (RetrySendRequestUpgradeBuildingsCount < 2) {
							RetrySendRequestUpgradeBuildingsCount++;
							new SendRequestToUpgradeBuildings(BuildingName).execute();

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										BuildingDetailesActivity.this);
								alertDialogBuilder
										.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(
												R.string.txt_bale,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.cancel();
														new SendRequestToUpgradeBuildings(BuildingName).execute();
													}
												})
										.setNegativeButton(
												R.string.txt_kheir,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														BuildingDetailesActivity.this
																.finish();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} catch (Exception e) {
							}

						}

					}
				});
				
				
			} catch (Exception e) {
				// A malformed reply or a lost connection after sending closes the spinner and
				// shows the error; the upgrade is not sent again.
				e.printStackTrace();
				message = e.toString();
				BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.dismiss();
						new AlertDialog.Builder(BuildingDetailesActivity.this).setTitle(title).setMessage(message)
								.setCancelable(false).setPositiveButton(R.string.txt_bazgasht, null).show();
					}
				});
			}

			return null;
		}

	}

	/**
	 * Sends completeBuildingConstruction for CityID only, with no building name in the body. A
	 * result code of "0" means success, and any other code shows result.result.message. Only
	 * ConnectTimeoutException retries; other exceptions only print a trace.
	 */
	class SendRequestToEtmameAni extends AsyncTask<Void, Void, Void> {
		String message = null;
		String title = "\u062e\u0637\u0627";
		String BuildingName;

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(String response) {

		}

		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue + "");
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset",
					"utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler
					.md5(DeviceInfoHandler.DeviceIMEI()));

			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeBuildingConstruction\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);
			try {

				String AESEncryptedEntity = CryptHandler
						.AESEncryptEntity(dataEntity,
								SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Status and JsonErrorHandel handling match the other tasks: a non-200 status or a
				// reported error shows a dialog whose button finishes the activity.
				if (statusCode == 200) {
					String EnStrResponse = EntityUtils.toString(response
							.getEntity());
					String resultUpgradeCreate = CryptHandler.AESDecryptEntity(
							EnStrResponse,
							SValue);
					String ErrorStr = Error.JsonErrorHandel(resultUpgradeCreate);
					if (ErrorStr.equals("No")) {
						JSONObject jsonUpgradeCreateObject = new JSONObject(
								resultUpgradeCreate);
						if (!jsonUpgradeCreateObject.getJSONObject("result")
								.getString("code").equals("0")) {
							
								message = jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result").getString("message");
							
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													BuildingDetailesActivity.this);
											alertDialogBuilder.setTitle("");

											alertDialogBuilder
													.setMessage(message)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	// Here the progress dialog is dismissed only when
																	// the refusal's button is pressed.
																	BuildingDetailesActivity.this.progressBar.dismiss();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();
											alertDialog.show();
										}

									});
						} else {
							// Success shows the upgrade panel again and displays message_i18n.
							// Closing that message reloads the detail, which also dismisses the
							// progress dialog.
							changeNeed = 1;
							sharedPreferences.edit()
									.putInt("RefreshNeeded", 1).commit();
							final JSONObject jsonResult = jsonUpgradeCreateObject
									.getJSONObject("result").getJSONObject(
											"result");
							BuildingDetailesActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											try {
												LinUpgradePanel
														.setVisibility(View.VISIBLE);
												LinTimePanel
														.setVisibility(View.GONE);

												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
														BuildingDetailesActivity.this);
												alertDialogBuilder.setTitle("");

												alertDialogBuilder
														.setMessage(
																jsonResult.getString("message_i18n"))
														.setCancelable(false)
														.setPositiveButton(
																R.string.txt_bazgasht,
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																		dialog.cancel();
																		new SendRequestTokenBuildingDetail()
																		.execute();
																	}
																});

												AlertDialog alertDialog = alertDialogBuilder
														.create();
												alertDialog.show();
											} catch (JSONException e) {
												
												e.printStackTrace();
											}
										}

									});

						}
					} else{
					BuildingDetailesActivity.this
					.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingDetailesActivity.this);
							alertDialogBuilder
									.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bazgasht,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
													BuildingDetailesActivity.this
															.finish();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();

							alertDialog.show();
						}

					});
				}
				} else {
					BuildingDetailesActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											BuildingDetailesActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"\u0650Error in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
															BuildingDetailesActivity.this
																	.finish();
														}
													});

									AlertDialog alertDialog = alertDialogBuilder
											.create();

									alertDialog.show();
								}

							});
				}
			} catch (ConnectTimeoutException cte) {
				BuildingDetailesActivity.this
				.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// This retry path follows the same rules as the others and has its own
						// counter, which is never reset.
						if (RetrySendRequestEtmameAniCount < 2) {
							RetrySendRequestEtmameAniCount++;
							new SendRequestToEtmameAni().execute();

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										BuildingDetailesActivity.this);
								alertDialogBuilder
										.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(
												R.string.txt_bale,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {

														dialog.cancel();
														new SendRequestToEtmameAni().execute();
													}
												})
										.setNegativeButton(
												R.string.txt_kheir,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														BuildingDetailesActivity.this
																.finish();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							} catch (Exception e) {
							}

						}

					}
				});
				
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Adapter over the list built by SendRequestTokenResources. It draws header rows by position
	 * and does not check whether an entry is null.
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
			// getItem always returns null, and rows read ResourceItemList directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			// Recycled rows keep the previous row's colours and visibilities, so each branch below
			// sets them again.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.row_resource, parent, false);

				holder = new ViewHolder();
				holder.txtValue = (TextView) convertView
						.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) convertView
						.findViewById(R.id.txtResourceName);
				holder.txtResourceName.setTypeface(getYekanTypeface());
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView) convertView
						.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) convertView
						.findViewById(R.id.LinResource);
				holder.btnTadil = (ImageButton) convertView
						.findViewById(R.id.btnTadil);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// rows 0 and 6 are the resources and armies section headers
			if (position == 0) {

				// Header rows use a dark brown background (73,39,14) with white text and no icon
				// or value. Only the first header shows btnTadil.
				holder.LinResource
				.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_Manabe);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
				holder.btnTadil.setVisibility(View.VISIBLE);
			} else if (position == 6) {

				holder.LinResource
				.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
				holder.imgResource.setVisibility(View.GONE);
				holder.btnTadil.setVisibility(View.GONE);
			}else{
				holder.btnTadil.setVisibility(View.GONE);
				holder.txtValue.setText(ResourceItemList.get(position)
						.getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position)
						.getResourceName());
				holder.txtResourceName.setTypeface(getYekanTypeface());

				// Data rows get a light background (224,213,183), dark brown text (90,68,44), and
				// an icon named res_ plus the lowercased key.
				holder.LinResource
				.setBackgroundColor(Color.rgb(224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				holder.imgResource
				.setBackgroundResource(SelectImageForResource(ResourceItemList
						.get(position).getResourcePicName().toLowerCase()));
			}

			// The listener is set on every row, but btnTadil is visible only in row 0, so only
			// that header opens TadilManabeMarketActivity.
			holder.btnTadil.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(BuildingDetailesActivity.this,
							TadilManabeMarketActivity.class);
					i.putExtra("ServerName", ServerName);
					startActivity(i);
				}
			});

			return convertView;
		}

		private class ViewHolder {

			public ImageButton btnTadil;
			public ImageView imgResource;
			public TextView txtResourceName, txtValue;
			public LinearLayout LinResource;
		}
	}

	/**
	 * Repaints the screen from the cached encrypted detail reply, using the same parse as the
	 * network task with three differences. Operators named send_troops are left out, and
	 * is_distribute_resources and btnDistribute are not touched. The in-progress branch starts a
	 * countdown without switching panels or storing the timer in countDownTimer.
	 */
	class AsyncBuildingDetailShowCache extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
	
		}

		protected void onPostExecute(String response) {
		
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// onCreate starts this task only when the key exists. Any decrypt or parse failure
				// only prints a trace and leaves the network task to fill the screen.
				String result = CryptHandler
						.AESDecryptEntity(
								BuildingDetailesActivity.this.CachesharedPreferences
										.getString(
												ServerName + CityID
														+ BuildingName
														+ "LastResponse", ""),
								SValue);

				JSONObject jsonObject = new JSONObject(result);
				JSONObject Result = jsonObject.getJSONObject("result")
						.getJSONObject("result");

				BuildingDetailNameFarsi = Result.getString("name_i18n");
				BuildingDetailName = Result.getString("name");
				BuildingDetailDescription = Result
						.getString("description_i18n");
				bChildExtraObjectsList = new ArrayList<BChildExtraObject>();
				if (Result.has("extra")) {
					JSONArray ExtraJsonArray = Result.getJSONArray("extra");
					if (ExtraJsonArray.length() != 0) {
						for (int i = 0; i < ExtraJsonArray.length(); i++) {
							BChildExtraObject bChildExtraObject = new BChildExtraObject();
							if (ExtraJsonArray.getJSONObject(i).has(
									"extra_name")) {
								bChildExtraObject
										.setExtraName(ExtraJsonArray
												.getJSONObject(i).getString(
														"extra_name"));
							} else if (ExtraJsonArray.getJSONObject(i).has(
									"nextinfo")) {
								bChildExtraObject
										.setExtraName(ExtraJsonArray
												.getJSONObject(i)
												.getJSONObject("nextinfo")
												.getString("extra_name"));
							}
							if (ExtraJsonArray
									.getJSONObject(i).has("status")) {
								bChildExtraObject
										.setStatus(ExtraJsonArray
												.getJSONObject(i)
												.getString(
														"status"));
							}
							
							bChildExtraObject.setExtraNameFarsi(ExtraJsonArray
									.getJSONObject(i).getString("name_i18n"));
							if (ExtraJsonArray
									.getJSONObject(i).has("building_extra_level"))
							{
								if (ExtraJsonArray
										.getJSONObject(i).getInt("building_extra_level") != 0)
									{
									bChildExtraObjectsList.add(bChildExtraObject);
								}
							}

						}
					}

				}
				if (Result.has("production_text_i18n")) {
					Production = Result.getString("production_text_i18n");
				}
				Cropconsumption = Result.getString("crop_consumption");
				if (Result.has("operators")) {
					JSONArray operatorsJsonArray = Result
							.getJSONArray("operators");
					opratorsObjectList = new ArrayList<OpratorsObject>();
					for (int i = 0; i < operatorsJsonArray.length(); i++) {

						OpratorsObject object = new OpratorsObject();
						JSONObject JsonIndex = operatorsJsonArray
								.getJSONObject(i);
						object.setOpratorName(JsonIndex.getString("name"));
						object.setOpratorNameFarsi(JsonIndex
								.getString("name_i18n"));
						// This filter exists only on the cache path: send_troops operators are
						// dropped here but kept by the network task, so the list can change once
						// the fresh reply lands.
						if(!JsonIndex.getString("name").equals("send_troops")){
							opratorsObjectList.add(object);
						}
					}
					BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							OprationsList.setVisibility(View.VISIBLE);
							OprationsList
									.setAdapter(new OpratorsListCustomAdapter(
											opratorsObjectList));

							ExtrasList.setAdapter(new ExtraListCustomAdapter(
									bChildExtraObjectsList));

							LinearLayout.LayoutParams lpExtrasList = (LinearLayout.LayoutParams) ExtrasList
									.getLayoutParams();

							LinearLayout.LayoutParams lpOprationsList = (LinearLayout.LayoutParams) OprationsList
									.getLayoutParams();

							int dpValue =  60;  
							float d = getApplicationContext().getResources().getDisplayMetrics().density;
							int ViewHeight = (int)(dpValue * d); 
							lpExtrasList.height = bChildExtraObjectsList
									.size()
									* ViewHeight; 
							lpOprationsList.height = opratorsObjectList
									.size()
									* ViewHeight;

						}

					});

				}
				String Status = Result.getString("status");
				if (Status.equals("in_progress")) {
					final long built_time = Result.getLong("built_time");

					BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							// This timer is held only in a local variable. onDestroy cancels just
							// the countDownTimer field.
							CountDownTimer countDownTimer = new CountDownTimer(
									built_time * 1000
											- System.currentTimeMillis(), 1000) {

								@Override
								public void onTick(long millisUntilFinished) {

									long secondsLeft = millisUntilFinished / 1000;
									int hour = (int) (secondsLeft / 3600);
									int remind = (int) (secondsLeft % 3600);
									int min = (int) (remind / 60);
									int sec = (int) (remind % 60);
									String timeStr = String.format("%1$02d",
											hour)
											+ ":"
											+ String.format("%1$02d", min)
											+ ":"
											+ String.format("%1$02d", sec);
									BuildingDetailesActivity.this.txtTimeToCreate
											.setText(timeStr);
									BuildingDetailesActivity.this.txtTimeToCreate
											.setTypeface(getYekanTypeface());

								}

								@Override
								public void onFinish() {
									new SendRequestTokenBuildingDetail()
											.execute();
								}
							};
							countDownTimer.start();

						}

					});

				}
				BuildingLevel = Result.getString("building_level");

				BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						txtBuildingDetailText.setText(BuildingDetailDescription);
						txtBuildingDetailText.setTypeface(getYekanTypeface());
						txtDetaiBuildingName.setText(BuildingDetailNameFarsi);
						txtDetaiBuildingName.setTypeface(getYekanTypeface());
						txtBuildingLevel.setText(BuildingLevel);
						txtBuildingLevel.setTypeface(getYekanTypeface());
						txtcrop_consumption.setText(Cropconsumption);
						txtcrop_consumption.setTypeface(getYekanTypeface());
						txtProduct.setText(Production);
						txtProduct.setTypeface(getYekanTypeface());
						imgBuilding
								.setBackgroundResource(SelectImageFromBuildingLevel(
										BuildingLevel, BuildingDetailName));

					}

				});
				// The nextinfo handling matches the network task, so the same required keys apply.
				if (Result.has("nextinfo")) {
					JSONObject nextinfoJObject = Result
							.getJSONObject("nextinfo");
					iron_price = nextinfoJObject.getString("iron_price");
					wood_price = nextinfoJObject.getString("wood_price");
					stone_price = nextinfoJObject.getString("stone_price");
					crop_price = nextinfoJObject.getString("crop_price");
					next_crop_consumption = nextinfoJObject
							.getString("crop_consumption");
					time = nextinfoJObject.getInt("time");
					if (nextinfoJObject.has("production_text_i18n")) {
						nextProduct = nextinfoJObject
								.getString("production_text_i18n");
					}
					BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

						@SuppressLint("SimpleDateFormat")
						@Override
						public void run() {
							txtNextCropconsumption
									.setText(next_crop_consumption);
							txtNextCropconsumption
									.setTypeface(getYekanTypeface());
							txtiron_price.setText(iron_price);
							txtiron_price.setTypeface(getYekanTypeface());
							txtwood_price.setText(wood_price);
							txtwood_price.setTypeface(getYekanTypeface());
							txtcrop_price.setText(crop_price);
							txtcrop_price.setTypeface(getYekanTypeface());
							txtstone_price.setText(stone_price);
							txtstone_price.setTypeface(getYekanTypeface());

							int seconds = BuildingDetailesActivity.this.time;
							int hour = (int) (seconds / 3600);
							int remind = (int) (seconds % 3600);
							int min = (int) (remind / 60);
							int sec = (int) (remind % 60);
							String timeStr = String.format("%1$02d", hour)
									+ ":" + String.format("%1$02d", min) + ":"
									+ String.format("%1$02d", sec);
							txttime.setText(timeStr);
							txttime.setTypeface(getYekanTypeface());
							txtNextProduct.setText(nextProduct);
							txtNextProduct.setTypeface(getYekanTypeface());
							imgBuilding
									.setBackgroundResource(SelectImageFromBuildingLevel(
											BuildingLevel, BuildingDetailName));
						}

					});
				} else {
					BuildingDetailesActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							nextLevelPanel.setVisibility(View.GONE);
						}

					});
				}
				// As in the network task, this reveals the content and dismisses the startup
				// progress dialog, usually before the network reply arrives.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						SlideContent.setVisibility(View.VISIBLE);
						progressBar.dismiss();
					}
				});
				
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Lists the extras from the detail reply using the operator row layout. Tapping a row opens
	 * BuildingExtraDetailesActivity for that extra.
	 */
	class ExtraListCustomAdapter extends BaseAdapter {

		List<BChildExtraObject> bChildExtraObjectList = null;

		ExtraListCustomAdapter(
				List<BChildExtraObject> bChildExtraObjects) {

			bChildExtraObjectList = bChildExtraObjects;
		}

		@Override
		public int getCount() {
			return bChildExtraObjectList.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.row_opration_item, parent, false);

				holder = new ViewHolder();
				holder.txtExtraName = (TextView) convertView
						.findViewById(R.id.tvOprationName);
				holder.OpratorRowItem = (LinearLayout) convertView
						.findViewById(R.id.OpratorRowItem);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtExtraName.setText(bChildExtraObjectList.get(position)
					.getExtraNameFarsi());
			holder.txtExtraName.setTypeface(getYekanTypeface());
			holder.OpratorRowItem
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent i = new Intent(BuildingDetailesActivity.this,
									BuildingExtraDetailesActivity.class);
							i.putExtra("ExtraNameFarsi",
									bChildExtraObjectList.get(position)
											.getExtraNameFarsi());
							i.putExtra("ExtraName", bChildExtraObjectList
									.get(position).getExtraName());
							i.putExtra("BuildingName", BuildingName);
							i.putExtra("ServerName", ServerName);
							// The status comes from the activity's current bChildExtraObjectsList
							// at this position, not from the adapter's list. The two are the same
							// list until a newer reply replaces the field. UpgradeStatus is true
							// only for in_progress.
							Boolean US = false;
							if (bChildExtraObjectsList.get(position)
									.getStatus().equals("in_progress")) {
								US = true;
							}
							i.putExtra("UpgradeStatus", US);
							startActivity(i);
						}

					});

			return convertView;
		}

		private class ViewHolder {

			public TextView txtExtraName;
			public LinearLayout OpratorRowItem;
		}
	}

	/**
	 * Lists operators by name_i18n. A tap dispatches on the operator's name to the matching
	 * screen.
	 */
	class OpratorsListCustomAdapter extends BaseAdapter {

		List<OpratorsObject> OpratorsItemList = null;

		OpratorsListCustomAdapter(List<OpratorsObject> listOpratorItems) {

			OpratorsItemList = listOpratorItems;
		}

		@Override
		public int getCount() {
			return OpratorsItemList.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.row_opration_item, parent, false);

				holder = new ViewHolder();
				holder.OpratorRowItem = (LinearLayout) convertView
						.findViewById(R.id.OpratorRowItem);
				holder.tvOpratorName = (TextView) convertView
						.findViewById(R.id.tvOprationName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvOpratorName.setText(OpratorsItemList.get(position)
					.getOpratorNameFarsi());
			holder.tvOpratorName.setTypeface(getYekanTypeface());
			holder.OpratorRowItem
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The name is looked up in the activity's opratorsObjectList at this
							// position, so if a newer reply has replaced that field, its list is
							// the one used.
							StartOpratorActivity(opratorsObjectList
									.get(position).getOpratorName());
						}

						private void StartOpratorActivity(String OpratorName) {

							// Names are matched exactly and case-sensitively (Ceremony and
							// Research start with capitals), and an unknown name does nothing.
							// Most targets receive ServerName; training receives BuildingName
							// instead, and send_troops also receives CityID.
							if (OpratorName.equals("create_offer")) {

								startActivity(new Intent(
										BuildingDetailesActivity.this,
										MarketSendOfferOpratorActivity.class));

							} else if (OpratorName.equals("offers")) {
								startActivity(new Intent(
										BuildingDetailesActivity.this,
										MarketOffersListOpratorActivity.class));
							} else if (OpratorName.equals("distribute_resources")) {

								Intent i = new Intent(
										BuildingDetailesActivity.this,
										TadilManabeMarketActivity.class);
								i.putExtra("ServerName", ServerName);
								startActivity(i);

							} else if (OpratorName.equals("Ceremony")) {
								Intent i = new Intent(
										BuildingDetailesActivity.this,
										CermonyActivity.class);
								i.putExtra("ServerName", ServerName);
								startActivity(i);

							} else if (OpratorName.equals("Research")) {
								Intent i = new Intent(
										BuildingDetailesActivity.this,
										AcademyResearchActivity.class);
								i.putExtra("ServerName", ServerName);
								startActivity(i);

							} else if (OpratorName
									.equals("research_attack_equipment")) {
								Intent i = new Intent(
										BuildingDetailesActivity.this,
										AcademyResearchAttackEquipmentActivity.class);
								i.putExtra("ServerName", ServerName);
								startActivity(i);

							} else if (OpratorName
									.equals("research_defense_equipment")) {
								Intent i = new Intent(
										BuildingDetailesActivity.this,
										AcademyResearchDefenseEquipmentActivity.class);
								i.putExtra("ServerName", ServerName);
								startActivity(i);

							} else if (OpratorName.equals("training")) {
								Intent intent = new Intent(
										BuildingDetailesActivity.this,
										TrainingActivity.class);
								intent.putExtra("BuildingName", BuildingName);
								startActivity(intent);

							} else if (OpratorName.equals("targets")) {
								Intent intent = new Intent(
										BuildingDetailesActivity.this,
										CaptchaActivity.class);

								// targets hands the session token and key to CaptchaActivity.
								intent.putExtra("tokenValue", tokenValue);
								intent.putExtra("SValue", SValue);
								startActivity(intent);

							} else if (OpratorName.equals("send_troops")) {
								Intent intent = new Intent(
										BuildingDetailesActivity.this,
										LashgarKeshiEzamNiroActivity.class);
								intent.putExtra("ServerName", ServerName);
								intent.putExtra("CityID", CityID);
								startActivity(intent);

							}
						}

					});

			return convertView;
		}

		private class ViewHolder {

			public TextView tvOpratorName;
			public LinearLayout OpratorRowItem;
		}
	}

	/**
	 * Replaces progressBar with a fresh dialog before the request. On success the dialog stays up
	 * until the reloaded detail reply dismisses it, while the refusal and exception paths dismiss
	 * it directly.
	 */
	public void UpgradeBuilding(View v) {
		progressBar = Response.initProgressDialog(this);
		progressBar.show();
		new SendRequestToUpgradeBuildings(BuildingName).execute();
	}
	
	/**
	 * Follows the same pattern as UpgradeBuilding, for completing construction.
	 */
	public void EtmameAniBuilding(View v) {
		progressBar = Response.initProgressDialog(this);
		progressBar.show();
		new SendRequestToEtmameAni().execute();
	}

	/**
	 * Passes the session values and the next-level prices. The prices are null until a detail
	 * reply with nextinfo has been parsed.
	 */
	public void goTadilManabe(View v) {
		Intent i = new Intent(BuildingDetailesActivity.this,
				TadilManabeActivity.class);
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
	
	

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancels the stored timer so that its onFinish cannot start a detail request after the
		// screen is gone. It then detaches drawables across the view tree under RootView and
		// requests a garbage collection.
		super.onDestroy();
		if(countDownTimer !=null){
			countDownTimer.cancel();
		}
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();

	}

	/**
	 * Walks the tree depth first, clearing each background's callback so the drawable no longer
	 * calls back into its view, then empties each group. AdapterView subclasses such as ListView
	 * throw UnsupportedOperationException from removeAllViews, which is why that exception is
	 * ignored.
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
			} catch (UnsupportedOperationException e) {
			}
		}
	}

	/**
	 * A right-to-left fling opens the menu and a left-to-right fling closes it. Each acts only
	 * when it would change isExpanded.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			try {
				// Example: a fling 150 px to the left at 300 px/s with 50 px of vertical drift
				// opens the menu. The same fling with 250 px of drift is ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isExpanded) {
						isExpanded = true;
						// Expand
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);
					}
				}
				// left to right swipe
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						// Collapse
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE,
								0.0f);
					}
				}
			} catch (Exception e) {
			}

			// Returns false even after acting, so the fling is never reported as consumed.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Plain navigation handlers that pass no extras.
	 */
	public void goHelp(View view) {

		startActivity(new Intent(this, HelpActivity.class));

	}

	public void goMessageActivity(View view) {

		startActivity(new Intent(this, MessageActivity.class));

	}
}
