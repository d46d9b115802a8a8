/*
 * Shows the buildings, resources and armies of one city, lets the player open, create or upgrade
 * buildings and their extras, and slides a side menu in and out. onCreate reads the city and
 * server settings, first shows the last cached reply through AsyncBuildingListShowCache, then asks
 * the server with SendRequestTokenBuildings. Every request is a JSON-RPC 2.0 body encrypted with
 * CryptHandler and SValue. The decrypted reply is parsed into BGroupObject, BChildExtraObject and
 * ResourceObject lists, which are handed to the adapters on the UI thread. The tasks share
 * activity fields: progressBar, the campaign counts read by the first building row, the static
 * resourceObjectList, the retry counters and the BuildingName field. Create and upgrade buttons,
 * countdown timers that reach zero, and detail screens that report a change all start a new
 * SendRequestTokenBuildings, so the list is rebuilt from a fresh reply after any change.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.animation.TranslateAnimation;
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
 * The activity owns two pull-to-refresh lists: the building list, where row 0 is a campaign
 * summary, and the resource list, which sits in the sliding panel. The side menu sits behind that
 * panel and is shown by shifting the panel left by 75% of the screen width. All network work runs
 * in AsyncTask subclasses, and their results reach the views through runOnUiThread.
 */
@SuppressLint("DefaultLocale")
public class BuildingListActivity extends BaseActivity
{
	/**
	 * Fling thresholds for MyGestureDetector, in pixels and pixels per second. A fling that drifts
	 * more than 200 px vertically does nothing. A horizontal fling must travel more than 120 px
	 * and move faster than 200 px/s to open or close the menu.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Title view that onCreate fills with CityName from the intent.
	 */
	TextView txtTitle;
	/**
	 * These row containers are declared but not assigned anywhere in the code shown here.
	 */
	LinearLayout firstItem, secondItem, thirdItem,fifthItem,fourthItem;
	/**
	 * A single progress dialog is shared by every task and button. Each new request replaces the
	 * reference before showing it, and the success path of the building reload dismisses whatever
	 * dialog the field points to at that moment.
	 */
	ProgressDialog progressBar;
	View.OnTouchListener gestureListener;
	/**
	 * Screen metrics read once in initViews. The panel widths and the resource list width are
	 * derived from widthPixels, so initViews must run before initPullToRefesh.
	 */
	private DisplayMetrics metrics;
	private RelativeLayout menuPanel;
	private LinearLayout slidingPanel;
	private PullToRefreshListView mPullRefreshResourceListView;
	private GestureDetector gestureDetector;
	/**
	 * Menu panel width, set in initViews to 75% of the screen width. For example, a 1080 px wide
	 * screen gives 810 px, which matches the -0.75 parent-relative offset used by every open and
	 * close animation.
	 */
	private int panelWidth;
	/**
	 * True while the side menu is open. The button, the fling handler, the back key and
	 * FinishBuildingList all flip it before building the matching animation, and the last two read
	 * it to choose between closing the menu and leaving the activity.
	 */
	private boolean isExpanded;
	LinearLayout.LayoutParams pull_refresh_Building_listParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	FrameLayout.LayoutParams menuPanelParameters;
	private ImageView menuViewButton;
	
	/**
	 * sharedPreferences supplies the server and session values. CachesharedPreferences stores the
	 * last good city reply under the key ServerName + CityID + "LastResponse", one entry per
	 * server and city pair.
	 */
	SharedPreferences sharedPreferences,CachesharedPreferences;
	/**
	 * CityID, ServerURL, tokenValue, SValue and ServerTheme come from preferences, while CityName
	 * and ServerName come from the intent. SValue is passed as the key argument to CryptHandler
	 * for both the request body and the reply, and ServerTheme selects the building image set.
	 */
	String CityName, CityID, ServerURL, tokenValue, SValue, ServerName,
			ServerTheme,theme;

	/**
	 * Holds the response of the most recent cityDetail request. It is overwritten by each
	 * SendRequestTokenBuildings run.
	 */
	HttpResponse RequestBuildingResponse;
	long ServerTime;
	/**
	 * Campaign counts taken from campaignDetail by either the network parse or the cache parse.
	 * The war row at position 0 of the building adapter reads them each time it is bound.
	 */
	String attacksCount, protectCount, returnCount, attacks_to_this_cityCount,
			protects_to_this_cityCount;

	private PullToRefreshListView pull_refresh_Building_list;
	/**
	 * Latest building groups from the network parse, used as the adapter data. The cache parse
	 * builds its own local list and leaves this field as it is.
	 */
	List<BGroupObject> BGroupObjectsList;
	/**
	 * Scratch list for the extras of the building being parsed. Each building that has extras gets
	 * a fresh list, which is then stored in its BGroupObject.
	 */
	List<BChildExtraObject> BChildExtraObjectList;
	SendRequestTokenBuildings requestTokenBuildings;
	SendRequestTokenResources requestTokenResources;
	BuldingCustomListview buldingCustomListviewAdapter;
	ExtraCustomListview extraCustomListview;
	/**
	 * Countdown timers started by building rows. Each new BuldingCustomListview cancels and clears
	 * them all, and each rebind of a row removes that row's old timer, so ticks from a discarded
	 * adapter stop writing into recycled views.
	 */
	List<CountDownTimer> buildingTimers = new ArrayList<CountDownTimer>();

	/**
	 * Building names in buildingInfo order, replaced on every successful network parse. Being
	 * static, the array is visible to other classes without a reference to this activity.
	 */
	public static String[] Buildings;
	/**
	 * Rows for the resource list. Index 0 is a header, followed by the resources, then a second
	 * header, then the armies. It is static and replaced by whichever parse finishes last.
	 */
	public static List<ResourceObject> resourceObjectList;
	
	/**
	 * Automatic retry counts after a connect timeout, one counter per request kind. Below 2 the
	 * request is simply re-sent. At 2 a dialog asks the user whether to retry or leave. Only the
	 * building counter is reset, and that happens after a good reply.
	 */
	int RetrySendRequestBuildingCount = 0;
	int RetrySendRequestCreateUpgradeBuildingCount = 0;
	int RetrySendRequestCreateUpgradeExtraCount = 0;
	int RetrySendResurceCount = 0;

	/**
	 * Setup order matters here. Metrics are read in initViews before the pull lists are sized, and
	 * preferences and intent values are loaded before the cache key ServerName + CityID is built.
	 * The progress dialog exists before either task runs, because both tasks dismiss it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_building_list);
		// Every setup step runs inside one try block, so an exception in any step skips the steps
		// after it.
		try
		{
		initViews();
		initSharePrefValus();
		initPullToRefesh();
		initIntent();
		txtTitle.setText(CityName);
		initProgressDialog();
		// The cached reply is parsed on a background thread while the live request below goes out.
		// Whichever task finishes last decides which adapters stay on screen.
		initBuildingListCache();
		// The task is kept in requestTokenBuildings so that onBackPressed and FinishBuildingList
		// can cancel it.
		requestTokenBuildings = new SendRequestTokenBuildings();
		requestTokenBuildings.execute();
		}
		catch (Exception e)
		{
			
		}

	}

	/**
	 * Click handler that opens the army dispatch screen, passing ServerName and CityID.
	 */
	public void goSendArmyActivity(View view)
	{
		Intent intent = new Intent(this, LashgarKeshiEzamNiroActivity.class);
		intent.putExtra("ServerName", ServerName);
		intent.putExtra("CityID", CityID);
		startActivity(intent);
	}

	/**
	 * Starts the cache parse only when the entry exists and is not empty. A first visit to a city
	 * therefore waits for the live reply.
	 */
	private void initBuildingListCache()
	{
		if (CachesharedPreferences.contains(ServerName+CityID+"LastResponse")
				&& CachesharedPreferences.getString(ServerName+CityID+"LastResponse",
						"").length() != 0)
		{
			new AsyncBuildingListShowCache().execute();
		}
		
	}

	/**
	 * Non-cancelable spinner shown until a parse dismisses it. setProgress and setMax have no
	 * visible effect in spinner style.
	 */
	private void initProgressDialog()
	{
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("ارتباط با سرور ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
	}

	/**
	 * Reads CityName and ServerName from the launching intent's extras.
	 */
	private void initIntent()
	{
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		CityName = bundle.getString("CityName");
		ServerName = bundle.getString("ServerName");

	}

	/**
	 * Sets up both pull-to-refresh lists. The resource list is stretched to the full screen width,
	 * which makes it span the whole sliding panel.
	 */
	private void initPullToRefesh()
	{
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		
		mPullRefreshResourceListViewParameters=((RelativeLayout.LayoutParams)mPullRefreshResourceListView.getLayoutParams());
		mPullRefreshResourceListViewParameters.width=metrics.widthPixels;
		mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);
		
		
		pull_refresh_Building_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_Building_list);
		pull_refresh_Building_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// Stamps the refresh header with the current date and time in abbreviated
						// form, then reloads the whole city, which refreshes the resource list as
						// well.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// This task is a new instance and is not stored in requestTokenBuildings.
						new SendRequestTokenBuildings().execute();

					}
				});
		pull_refresh_Building_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
				{

					@Override
					public void onLastItemVisible()
					{

					}
				});
		ListView actualListViewBuilding = pull_refresh_Building_list
				.getRefreshableView();
		// Both lists are registered for context menus on their inner ListView, which is obtained
		// through getRefreshableView.
		registerForContextMenu(actualListViewBuilding);

		/* Manabe List */
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		mPullRefreshResourceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView)
					{
						// A pull on the resource list fetches only resources and armies through
						// resourcesAndArmies, not the full city detail.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Stored in requestTokenResources so that the back key can cancel it.
						requestTokenResources = new SendRequestTokenResources();
						requestTokenResources.execute();
					}
				});
		mPullRefreshResourceListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
				{

					@Override
					public void onLastItemVisible()
					{

					}
				});
		ListView actualListView = mPullRefreshResourceListView
				.getRefreshableView();
		registerForContextMenu(actualListView);

	}

	/**
	 * Empty strings are the defaults for CityID, ServerUrl and ServerTheme. T_VALUE and S_VALUE
	 * default to null when they are absent.
	 */
	private void initSharePrefValus()
	{
		sharedPreferences = getSharedPreferences("KingsEra_SF",
				Context.MODE_PRIVATE);
		CachesharedPreferences=getSharedPreferences("Cache_SF",Context.MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
		ServerTheme = sharedPreferences.getString("ServerTheme", "");

	}

	/**
	 * Sizes the two layers of the sliding menu. The menu panel is pinned right at 75% width, and
	 * the sliding panel covers the full width on the left, so moving the sliding panel left
	 * uncovers the menu.
	 */
	private void initViews()
	{
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer width times 0.75, cast back to int. For example, 720 px gives 540 px.
		panelWidth = (int) ((int) metrics.widthPixels * 0.75);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		// The touch listener passes every event on the sliding panel to the gesture detector, so
		// flings on the panel open and close the menu.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureDetector.onTouchEvent(event);
			}

		};

		slidingPanel.setOnTouchListener(gestureListener);
		menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
		menuViewButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The flag is flipped before the animation object is built. The open animation
				// moves the panel from offset 0 to -0.75 of the parent width, and the close
				// animation reverses those values.
				if (!isExpanded)
				{
					isExpanded = true;
					ExpandAnimation expandAni = new ExpandAnimation(
							slidingPanel, panelWidth,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
							TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
							TranslateAnimation.ABSOLUTE, 0.0f,
							TranslateAnimation.ABSOLUTE, 0.0f);
				}
				else
				{
					isExpanded = false;
					CollapseAnimation collapseAni = new CollapseAnimation(
							slidingPanel, panelWidth,
							TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
							TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
							TranslateAnimation.ABSOLUTE, 0.0f,
							TranslateAnimation.ABSOLUTE, 0.0f);
				}

			}
		});

	}

	/**
	 * Handles flings on the sliding panel. A leftward fling opens the menu and a rightward fling
	 * closes it.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
	{

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			try
			{
				// A vertical drift beyond 200 px cancels the gesture. Otherwise the horizontal
				// distance decides. For example, a fling from x=600 to x=420 at velocityX -900
				// covers 180 px, which is above 120, at a speed above 200, so a closed menu opens.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
				{

				}
				else if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					// A leftward fling while the menu is already open, or a rightward fling while
					// it is closed, changes nothing.
					if (!isExpanded)
					{
						isExpanded = true;
						ExpandAnimation slideInAni = new ExpandAnimation(
								slidingPanel, panelWidth,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
								TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
								TranslateAnimation.ABSOLUTE, 0.0f,
								TranslateAnimation.ABSOLUTE, 0.0f);
					}
				}
				else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
				{
					if (isExpanded)
					{
						isExpanded = false;
						CollapseAnimation slideInAni = new CollapseAnimation(
								slidingPanel, panelWidth,
								TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
								TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
								TranslateAnimation.ABSOLUTE, 0.0f,
								TranslateAnimation.ABSOLUTE, 0.0f);
					}
				}
			}
			catch (Exception e)
			{
			}

			// Returning false leaves the touch unconsumed once the fling has been handled.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			// GestureDetector only follows a gesture whose onDown returned true, so without this
			// onFling would never be called.
			return true;
		}
	}

	/**
	 * Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so only custom result codes above zero
	 * get past the first check. Within them, only a changeNeed extra equal to 1 shows a new
	 * spinner and reloads the city. Detail screens are started from building rows with request
	 * code 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode > 0)
		{

			Bundle bundle = data.getExtras();
			int changeNeed = bundle.getInt("changeNeed");
			if (changeNeed != 0 && changeNeed == 1)
			{
				progressBar = new ProgressDialog(this);
				progressBar.setCancelable(false);
				progressBar.setMessage("ارتباط با سرور  ...");
				progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressBar.setProgress(0);
				progressBar.setMax(100);
				progressBar.show();
				new SendRequestTokenBuildings().execute();
			}
		}
	}

	/**
	 * Turns a building name into a drawable id. The name is built as name + "_level" +
	 * CalculateLevel4Image, with a "vosta_" prefix when ServerTheme is "master". For a building X
	 * this gives X_level3 or vosta_X_level3. getIdentifier returns 0 when no drawable has that
	 * name.
	 */
	private int SelectImageFromBuildingLevel(String Buildinglevel,
			String BuildingName)
	{
		int id = 0;
		String BuildingImageName="";
		if (!ServerTheme.equals("master"))
		{
			BuildingImageName= BuildingName+ "_level"
					+ CalculateLevel4Image(Buildinglevel);
			id = getResources().getIdentifier(BuildingImageName,
					"drawable", getPackageName());
		}
        else
        {
        	 BuildingImageName="vosta_"+BuildingName+ "_level"
 					+ CalculateLevel4Image(Buildinglevel);
        	 id = getResources().getIdentifier(BuildingImageName,
 					"drawable", getPackageName());
        }
       
		return id;
	}

	/**
	 * Returns "3" whatever level it is given, so every building image uses the same suffix.
	 */
	public String CalculateLevel4Image(String level)
	{
		String result = "3";

		return result;
	}

	/**
	 * Looks up the drawable "res_" + name. Callers pass the name in lower case because resource
	 * names are lower case. A missing drawable yields 0, and setBackgroundResource(0) clears the
	 * background.
	 */
	private int SelectImageForResource(String ResourceName)
	{
		int id = 0;
		String ResourceImageName = "res_" + ResourceName;
		id = getResources().getIdentifier(ResourceImageName, "drawable",
				getPackageName());

		return id;
	}

	/**
	 * The back key closes an open menu first. Only when the menu is closed does it cancel the
	 * stored load tasks, with interruption, and finish the activity.
	 */
	@Override
	public void onBackPressed()
	{
		if (isExpanded)
		{
			isExpanded = false;
			CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,
					panelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);
		}
		else
		{
			if(requestTokenBuildings!=null)
			{
				requestTokenBuildings.cancel(true);
			}
			if(requestTokenResources!=null)
			{
				requestTokenResources.cancel(true);
			}
			finish();
		}

	}

	/**
	 * Click handler with the same two-stage behaviour as the back key: close the menu if it is
	 * open, otherwise cancel the stored tasks and leave.
	 */
	public void FinishBuildingList(View v)
	{
		if (isExpanded)
		{
			isExpanded = false;
			CollapseAnimation collapseAni = new CollapseAnimation(slidingPanel,
					panelWidth, TranslateAnimation.RELATIVE_TO_PARENT, -0.75f,
					TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f,
					TranslateAnimation.ABSOLUTE, 0.0f);

		}
		else
		{
			if(requestTokenBuildings!=null)
			{
				requestTokenBuildings.cancel(true);
			}
			if(requestTokenResources!=null)
			{
				requestTokenResources.cancel(true);
			}
			finish();
		}
	}

	/**
	 * Help and messages open only when BaseActivity reports a network. Otherwise a long toast is
	 * shown.
	 */
	public void goHelp(View view)
	{   if(isNetworkAvailable())
	{
		startActivity(new Intent(this, HelpActivity.class));
	}
	else
	{
		Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
	}
	}

	public void goMessageActivity(View view)
	{
		if(isNetworkAvailable())
		{
	    startActivity(new Intent(this, MessageActivity.class));
		}
		else
		{
			Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * After the base teardown, drawable callbacks are detached and child views removed, starting
	 * from the root view.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.gc();
		unbindDrawables(findViewById(R.id.RootView));
	}

	/**
	 * Walks the view tree depth first and drops each background's callback. It then empties each
	 * ViewGroup. AdapterView subclasses throw UnsupportedOperationException from removeAllViews,
	 * which the empty catch absorbs so that the walk continues.
	 */
	private void unbindDrawables(View view)
	{
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try
			{
				((ViewGroup) view).removeAllViews();
			}
			catch (UnsupportedOperationException e)
			{
			}

		}
	}

	/**
	 * Opens the army dispatch screen without the ServerName and CityID extras that
	 * goSendArmyActivity passes.
	 */
	public void goEzameNiroActivity(View view)
	{
		startActivity(new Intent(this, LashgarKeshiEzamNiroActivity.class));
	}

	/**
	 * Fetches only the resource and army counts for CityID and rebuilds the resource list. Any
	 * path that shows an error dialog closes the activity when that dialog's button is pressed.
	 */
	@SuppressLint("DefaultLocale")
	class SendRequestTokenResources extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{

		}

		protected void onPostExecute(String response)
		{

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			HttpClient httpclient;
			HttpPost httppost;
			HttpParams httpParameters;
			httpclient = new DefaultHttpClient();
			httpParameters = httpclient.getParams();
			// Connecting times out after 3 s and reading after 5 s. A connect timeout leads to the
			// retry branch below.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			// The session token is sent in the query string, and the body carries the encrypted
			// JSON-RPC call.
			httppost = new HttpPost(ServerURL + "devices_webservice.php?token="
					+ tokenValue);
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// X-HASH is the value of CryptHandler.md5 applied to DeviceInfoHandler.DeviceIMEI(),
			// sent with every request from this activity.
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// For CityID 12 the body before encryption is
			// {"jsonrpc":"2.0","method":"resourcesAndArmies","params":{"cityId":"12"}}.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);
			String AESEncryptedEntity;
			HttpResponse responseNote;
			String result = null;
			try
			{
				AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,
						SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				responseNote = httpclient.execute(httppost);

				int code = responseNote.getStatusLine().getStatusCode();
				if (code == 200)
				{
					result = EntityUtils.toString(responseNote.getEntity());
					// The reply body is decrypted with the same SValue. Error.JsonErrorHandel
					// returns exactly "No" when the parse may proceed. Any other text becomes the
					// message of a dialog that closes the activity.
					result = CryptHandler.AESDecryptEntity(result, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No"))
					{
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonResult = jsonObject
								.getJSONObject("result").getJSONObject("result");
						resourceObjectList = new ArrayList<ResourceObject>();

						Iterator<?> armykeys = jsonResult
								.getJSONObject("armies").keys();
						Iterator<?> resourceskeys = jsonResult.getJSONObject(
								"resources").keys();

						// The null entries are header slots. ResourceListCustomAdapter draws
						// positions 0 and 6 as headers without reading the list, so the second
						// null lines up with position 6 only when there are exactly five resource
						// keys.
						resourceObjectList.add(null);

						while (resourceskeys.hasNext())
						{
							ResourceObject resourceObject = new ResourceObject();
							String resKey = (String) resourceskeys.next();
							JSONObject jResource = jsonResult.getJSONObject(
									"resources").getJSONObject(resKey);
							String ResourceName = jResource
									.getString("name_i18n");
							String ResourceCount = jResource
									.getString("count");
							resourceObject.setResourceName(ResourceName);
							resourceObject.setResourceValue(ResourceCount);
							// The JSON key doubles as the picture name, which the adapter
							// lower-cases and prefixes with "res_".
							resourceObject.setResourcePicName(resKey);
							resourceObjectList.add(resourceObject);
						}

						resourceObjectList.add(null);

						// Army entries follow the second header, in the key order of the armies
						// object.
						while (armykeys.hasNext())
						{
							ResourceObject resourceObject = new ResourceObject();
							String armyKey = (String) armykeys.next();
							JSONObject jResource = jsonResult.getJSONObject(
									"armies").getJSONObject(armyKey);
							String ResourceName = jResource
									.getString("name_i18n");
							String ResourceCount = jResource
									.getString("count");
							resourceObject.setResourceName(ResourceName);
							resourceObject.setResourceValue(ResourceCount);
							resourceObject.setResourcePicName(armyKey);
							resourceObjectList.add(resourceObject);
						}

						// The adapter is replaced on the UI thread, which also ends the
						// pull-to-refresh animation on the resource list.
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								mPullRefreshResourceListView
										.setAdapter(new ResourceListCustomAdapter(
												resourceObjectList));
								mPullRefreshResourceListView.onRefreshComplete();

							}
						});

					}
					else
					{
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,
															int id)
													{
														
														dialog.cancel();
														BuildingListActivity.this.finish();
													}
												});


								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();

							}
						});

					}
				}
				else
				{
					// A non-200 status shows the code in a dialog whose button closes the
					// activity.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage("ِError in server connection. "+code)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int id)
												{
													
													dialog.cancel();
													BuildingListActivity.this.finish();
												}
											});


							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();

						}
					});
				}
			}
			catch (ClientProtocolException e)
			{

			}
			catch (ConnectTimeoutException e)
			{

				// A connect timeout is retried automatically while RetrySendResurceCount is below
				// 2, for up to two retries. After that a dialog offers a retry through its
				// positive button, and the negative button closes the activity. The counter is not
				// reset here, so later timeouts go straight to the dialog.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (RetrySendResurceCount < 2)
						{
							RetrySendResurceCount++;
							new SendRequestTokenResources().execute();
						}
						else
						{
							// The dialog build is wrapped in a try block, so a failure to show it
							// is absorbed.
							try
							{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bale,
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,
															int id)
													{
														
														dialog.cancel();
														new SendRequestTokenResources().execute();
													}
												});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog,
													int id)
											{
												dialog.cancel();
												BuildingListActivity.this.finish();
											}
										});

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
							}
							catch (Exception e)
							{
							}

						}

					}
				});

			}
			catch (IOException e)
			{

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Loads the full city detail. It refreshes the campaign counts, the resource list and the
	 * building list, and caches the still-encrypted reply for the next visit. This is the reload
	 * that every create, upgrade, timer and detail-screen change triggers.
	 */
	class SendRequestTokenBuildings extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPreExecute()
		{

		}

		protected void onPostExecute(String response)
		{
			pull_refresh_Building_list.onRefreshComplete();
		}

		/**
		 * AsyncTask calls this overload on the UI thread after doInBackground, which ends the pull
		 * animation on the building list.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			pull_refresh_Building_list.onRefreshComplete();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			HttpClient httpclient;
			HttpPost httppost;
			HttpParams httpParameters;
			httpclient = new DefaultHttpClient();
			httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			httppost = new HttpPost(ServerURL + "devices_webservice.php?token="
					+ tokenValue);
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");

			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// Same envelope as the resources request, with method cityDetail and the same cityId
			// parameter.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"cityDetail\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);

			String AESEncryptedEntity;

			String result = null;
			try
			{
				try
				{
					AESEncryptedEntity = CryptHandler.AESEncryptEntity(
							dataEntity, SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					// The response is stored in a field, so concurrent runs overwrite one
					// another's reference.
					RequestBuildingResponse = httpclient.execute(httppost);

					int code = RequestBuildingResponse.getStatusLine()
							.getStatusCode();
					if (code == 200)
					{
						String responseStr = EntityUtils.toString(RequestBuildingResponse
								.getEntity());
						// The reply body is decrypted into result, while responseStr keeps the
						// encrypted text, which is the form written to the cache.
						result = CryptHandler.AESDecryptEntity(responseStr, SValue);

						final String ErrorStr = Error.JsonErrorHandel(result);
						if (ErrorStr.equals("No"))
						{
						
							// the cache keeps the still encrypted response
							CachesharedPreferences.edit()
									.putString(ServerName+CityID+"LastResponse", responseStr)
									.commit();
							// A good reply clears the timeout retry budget, so the next failure
							// again gets two silent retries.
							RetrySendRequestBuildingCount = 0;

							JSONObject jsonObject = new JSONObject(result);
							JSONObject jsonResult = jsonObject
									.getJSONObject("result").getJSONObject(
											"result");
							// server_time is read with getInt, and the value is kept in
							// ServerTime.
							ServerTime = jsonObject.getJSONObject("result")
									.getJSONObject("result")
									.getInt("server_time");

							// Each of the five campaignDetail fields must be present. A missing
							// key throws JSONException, and the outer catch drops the whole reply.
							attacksCount = jsonResult.getJSONObject(
									"campaignDetail").getString("attacks");
							protectCount = jsonResult.getJSONObject(
									"campaignDetail").getString("protect");
							returnCount = jsonResult.getJSONObject(
									"campaignDetail").getString("return");
							attacks_to_this_cityCount = jsonResult.getJSONObject(
									"campaignDetail").getString(
									"attacks_to_this_city");
							protects_to_this_cityCount = jsonResult.getJSONObject(
									"campaignDetail").getString(
									"protects_to_this_city");

							// This path reads armies from armyCount, while resourcesAndArmies uses
							// armies. The list layout is the same: header, resources, header,
							// armies.
							resourceObjectList = new ArrayList<ResourceObject>();

							int resourceslength = jsonResult.getJSONObject(
									"resources").length();
							int armylength = jsonResult.getJSONObject(
									"armyCount").length();

							Iterator<?> armykeys = jsonResult
									.getJSONObject("armyCount").keys();
							Iterator<?> resourceskeys = jsonResult.getJSONObject(
									"resources").keys();

							resourceObjectList.add(null);

							while (resourceskeys.hasNext())
							{
								ResourceObject resourceObject = new ResourceObject();
								String resKey = (String) resourceskeys.next();
								JSONObject jResource = jsonResult.getJSONObject(
										"resources").getJSONObject(resKey);
								String ResourceName = jResource
										.getString("name_i18n");
								String ResourceCount = jResource.getString("count");
								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								resourceObject.setResourcePicName(resKey);
								resourceObjectList.add(resourceObject);
							}

							resourceObjectList.add(null);

							while (armykeys.hasNext())
							{
								ResourceObject resourceObject = new ResourceObject();
								String armyKey = (String) armykeys.next();
								JSONObject jResource = jsonResult.getJSONObject(
										"armyCount").getJSONObject(armyKey);
								String ResourceName = jResource
										.getString("name_i18n");
								String ResourceCount = jResource.getString("count");
								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								resourceObject.setResourcePicName(armyKey);
								resourceObjectList.add(resourceObject);
							}

							// The resource list is posted before the buildings are parsed, so it
							// can appear even if building parsing later throws.
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									mPullRefreshResourceListView
											.setAdapter(new ResourceListCustomAdapter(
													resourceObjectList));
									mPullRefreshResourceListView
											.onRefreshComplete();

								}
							});

							// buildingInfo is an array with one object per building. Its order
							// sets both the row order and the Buildings array.
							JSONArray jsonArrayBuildingInfo = jsonResult
									.getJSONArray("buildingInfo");
							BGroupObjectsList = new ArrayList<BGroupObject>();
							Buildings = new String[jsonArrayBuildingInfo
									.length()];
							for (int i = 0; i < jsonArrayBuildingInfo.length(); i++)
							{
								JSONObject jobject = jsonArrayBuildingInfo
										.getJSONObject(i);
								BGroupObject bGroupObject = new BGroupObject();

								bGroupObject.setBuildingNameFarsi(jobject
										.getString("name_i18n"));
								bGroupObject.setBuildingName(jobject
										.getString("name"));

								Buildings[i] = jobject.getString("name");

								// The level passed in is ignored by CalculateLevel4Image, so the
								// image is fixed by name and theme.
								bGroupObject
										.setBuildingImage(SelectImageFromBuildingLevel(
												"3",
												jobject.getString("name")));

								////////// Building Status //////////////
								if (jobject.has("building_level"))
								{
									// Having building_level marks the building as built. The flags
									// start cleared here, and the status block further down may
									// set them again.
									bGroupObject.setIsBuilded(true);
									bGroupObject.setCanBuild(false);
									bGroupObject.setInBuild(false);
									bGroupObject.setInProgress(false);
									String buildingLevel = jobject
											.getString("building_level");
									bGroupObject.setBuildingLevel(buildingLevel);

									// Upgradability for a building depends only on the presence of
									// nextinfo, until a status of can not build, in_build or
									// in_progress clears it below.
									if (jobject.has("nextinfo"))
									{
										bGroupObject.setHaveUpgradeAble(true);

									}
									else
									{
										bGroupObject.setHaveUpgradeAble(false);
									}
									/////////////// Extra Setting/////////////////

									if (jobject.has("extra"))
									{
										// An extra array that is present but empty counts as no
										// extras, exactly like a missing key.
										JSONArray jsonExtraObjectArray = jobject
												.getJSONArray("extra");
										if (jsonExtraObjectArray.length() > 0)
										{

											bGroupObject.setHaveExtrable(true);
											BChildExtraObjectList = new ArrayList<BChildExtraObject>();

											for (int k = 0; k < jsonExtraObjectArray
													.length(); k++)
											{
												BChildExtraObject bChildExtraObject = new BChildExtraObject();

												JSONObject jExtraobject = jsonExtraObjectArray
														.getJSONObject(k);
												bChildExtraObject
														.setExtraNameFarsi(jExtraobject
																.getString("name_i18n"));

												// The first pass sets flags and build time from the
												// extra's status: in_build and in_progress each
												// raise their own flag and read built_time in epoch
												// seconds, and any other status clears both.
												// built_time is required for those two statuses,
												// because getLong throws when it is absent.
												if (jExtraobject.has("status"))
												{

													String Status = jExtraobject
															.getString("status");
													bChildExtraObject
															.setStatus(Status);

													if (Status
															.equals("in_build"))
													{

														bChildExtraObject
																.setCanBuild(false);
														bChildExtraObject
																.setIsBuilded(false);
														bChildExtraObject
																.setUpgradeAble(false);
														bChildExtraObject
																.setInProgress(false);
														bChildExtraObject
																.setInBuild(true);

														long time = jExtraobject
																.getLong("built_time");
														bChildExtraObject
																.setBuildTime(time);
													}
													else if (Status
															.equals("in_progress"))
													{
														bChildExtraObject
																.setUpgradeAble(false);
														bChildExtraObject
																.setCanBuild(false);
														bChildExtraObject
																.setInProgress(true);
														bChildExtraObject
																.setInBuild(false);

														long time = jExtraobject
																.getLong("built_time");
														bChildExtraObject
																.setBuildTime(time);
													}
													else
													{
														bChildExtraObject
																.setInProgress(false);
														bChildExtraObject
																.setInBuild(false);
													}
												}
												else
												{
													bChildExtraObject
															.setInProgress(false);
													bChildExtraObject
															.setInBuild(false);
												}

												// For a built extra, with level above 0, the status
												// is read again with getString, so a built extra
												// without status throws and the outer catch drops
												// the whole reply. The branch repeats the status
												// flags and then marks the extra built with its
												// level and extra_name.
												if (jExtraobject
														.getInt("building_extra_level") > 0)
												{

													String Status = jExtraobject
															.getString("status");

													bChildExtraObject
															.setIsBuilded(true);
													bChildExtraObject
															.setCanBuild(false);

													if (Status.equals("in_build"))
													{

														bChildExtraObject
																.setCanBuild(false);
														bChildExtraObject
																.setUpgradeAble(false);
														bChildExtraObject
																.setInBuild(true);
														bChildExtraObject
																.setInProgress(false);

														long time = jExtraobject
																.getLong("built_time");
														bChildExtraObject
																.setBuildTime(time);
													}
													else if (Status
															.equals("in_progress"))
													{
														bChildExtraObject
																.setUpgradeAble(false);
														bChildExtraObject
																.setCanBuild(false);
														bChildExtraObject
																.setInProgress(true);
														bChildExtraObject
																.setInBuild(false);

														long time = jExtraobject
																.getLong("built_time");
														bChildExtraObject
																.setBuildTime(time);
													}
													else
													{
														bChildExtraObject
																.setInProgress(false);
														bChildExtraObject
																.setInBuild(false);
													}

													String BuildinExtraLevel = jExtraobject
															.getString("building_extra_level");
													bChildExtraObject
															.setExtraLevel(BuildinExtraLevel);
													bChildExtraObject
															.setExtraName(jExtraobject
																	.getString("extra_name"));
													bChildExtraObject
															.setIsBuilded(true);
													// The nextinfo check below runs after this branch
													// and sets UpgradeAble last, so this true does not
													// decide the final value.
													bChildExtraObject
															.setUpgradeAble(true);

												}
												else if (jExtraobject
														.getInt("building_extra_level") == 0)
												{
													// A level-0 extra takes its status flags here. Its
													// extra_name is taken from info if present,
													// otherwise from nextinfo.
													if (jExtraobject.has("status"))
													{
														String Status = jExtraobject
																.getString("status");
														bChildExtraObject
																.setStatus(Status);

														if (Status
																.equals("in_build"))
														{
															bChildExtraObject
																	.setCanBuild(false);
															bChildExtraObject
																	.setIsBuilded(false);
															bChildExtraObject
																	.setUpgradeAble(false);
															bChildExtraObject
																	.setInProgress(false);
															bChildExtraObject
																	.setInBuild(true);

															long time = jExtraobject
																	.getLong("built_time");
															bChildExtraObject
																	.setBuildTime(time);
														}
														else if (Status
																.equals("in_progress"))
														{
															bChildExtraObject
																	.setUpgradeAble(false);
															bChildExtraObject
																	.setCanBuild(false);
															bChildExtraObject
																	.setInProgress(true);
															bChildExtraObject
																	.setInBuild(false);

															long time = jExtraobject
																	.getLong("built_time");
															bChildExtraObject
																	.setBuildTime(time);
														}
														else
														{
															bChildExtraObject
																	.setInProgress(false);
															bChildExtraObject
																	.setInBuild(false);
														}
													}

													// These run after the status block. A level-0 extra
													// that is neither in_build nor in_progress ends with
													// InBuild and InProgress false and CanBuild true.
													bChildExtraObject
															.setUpgradeAble(false);
													bChildExtraObject
															.setIsBuilded(false);
													if (!bChildExtraObject.getInBuild()
															&& !bChildExtraObject.getInProgress())
													{
														bChildExtraObject
																.setCanBuild(true);
														bChildExtraObject
																.setInBuild(false);
														bChildExtraObject
																.setInProgress(false);
													}

													if (jExtraobject.has("info"))
													{
														bChildExtraObject
																.setExtraName(jExtraobject
																		.getJSONObject(
																				"info")
																		.getString(
																				"extra_name"));
													}
													else if (jExtraobject
															.has("nextinfo"))
													{
														bChildExtraObject
																.setExtraName(jExtraobject
																		.getJSONObject(
																				"nextinfo")
																		.getString(
																				"extra_name"));
													}

													String BuildinExtraLevel = jExtraobject
															.getString("building_extra_level");
													bChildExtraObject
															.setExtraLevel(BuildinExtraLevel);

												}

												// Runs for every extra whatever its level, so the
												// final UpgradeAble is true exactly when nextinfo
												// exists. For example, a level-2 extra without
												// nextinfo ends up not upgradable.
												if (jExtraobject.has("nextinfo"))
												{
													bChildExtraObject
															.setUpgradeAble(true);
												}
												else
													// BC=> Level = max Level
												{
													bChildExtraObject
															.setUpgradeAble(false);
												}

												BChildExtraObjectList
														.add(bChildExtraObject);
											}

											bGroupObject
													.setExtrasChild(BChildExtraObjectList);
										}
										else
										// No Extrabuilding
										{
											bGroupObject.setHaveExtrable(false);
										}
									}
									else
									// No Extrabuilding
									{
										bGroupObject.setHaveExtrable(false);
									}

									/////// set Inprogress & Lock//////////
									String Status = jobject.getString("status");
									// The status checks run in sequence. can not build and can
									// build are separate ifs, and in_build and in_progress form an
									// if/else. A status string matches at most one of them, and
									// any other status leaves the flags set above untouched.
									bGroupObject.setStatus(Status);
									String buldingRequireTitle;
									// A blocked building loses its upgrade button. Its prerequire
									// title and list are stored for the dialog that a row click
									// shows.
									if (Status.equals("can not build"))
									{
										bGroupObject.setCanBuild(false);
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setInProgress(false);
										bGroupObject.setInBuild(false);

										if (jobject.has("prerequire"))
										{
											buldingRequireTitle = jobject
													.getJSONObject("prerequire")
													.getString("name_i18n");
											bGroupObject
													.setBuldingRequireTitle(buldingRequireTitle);

											JSONArray jsonPrerequire_dataArray = jobject
													.getJSONObject("prerequire")
													.getJSONArray(
															"prerequire_data");
											// The prerequisite strings are copied one by one into
											// a plain array. For example, ["A","B"] becomes a
											// two-element String[].
											String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
													.length()];
											for (int j = 0; j < prerequire_dataArray.length; j++)
											{
												prerequire_dataArray[j] = jsonPrerequire_dataArray
														.getString(j);
											}
											bGroupObject
													.setPreRequireData(prerequire_dataArray);
										}

									}
									// can build raises CanBuild even for a built building, but the
									// adapter only shows the create button for buildings that are
									// not built.
									if (Status.equals("can build"))
									{
										bGroupObject.setCanBuild(true);
										bGroupObject.setInProgress(false);
										bGroupObject.setInBuild(false);
										if (jobject.has("prerequire"))
										{
											buldingRequireTitle = jobject
													.getJSONObject("prerequire")
													.getString("name_i18n");
											bGroupObject
													.setBuldingRequireTitle(buldingRequireTitle);

											JSONArray jsonPrerequire_dataArray = jobject
													.getJSONObject("prerequire")
													.getJSONArray(
															"prerequire_data");
											String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
													.length()];
											for (int j = 0; j < prerequire_dataArray.length; j++)
											{
												prerequire_dataArray[j] = jsonPrerequire_dataArray
														.getString(j);
											}
											bGroupObject
													.setPreRequireData(prerequire_dataArray);
										}

									}
									// A running build or upgrade hides the upgrade button and
									// stores built_time, the finish moment in epoch seconds, from
									// which the row's countdown is derived. Here getLong requires
									// the key.
									if (Status.equals("in_build"))
									{
										bGroupObject.setCanBuild(false);
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setInBuild(true);
										bGroupObject.setInProgress(false);

										long time = jobject.getLong("built_time");
										bGroupObject.setBuildTime(time);
									}
									else if (Status.equals("in_progress"))
									{
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setCanBuild(false);
										bGroupObject.setInProgress(true);
										bGroupObject.setInBuild(false);
										long time = jobject.getLong("built_time");
										bGroupObject.setBuildTime(time);
									}
								}
								// Building Is Not Builded /Have Status/ Not
								// Having Level
								else if (jobject.has("building_level") == false)
								{
									// Without building_level the building is not built and has no
									// upgrade or extras. Its prerequisites are still read for the
									// click dialog.
									bGroupObject.setIsBuilded(false);
									bGroupObject.setHaveUpgradeAble(false);
									bGroupObject.setHaveExtrable(false);
									String Status = jobject.getString("status");
									bGroupObject.setStatus(Status);
									String buldingRequireTitle;

									if (Status.equals("can not build"))

									{
										bGroupObject.setCanBuild(false);
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setInProgress(false);
										bGroupObject.setInBuild(false);
										if (jobject.has("prerequire"))
										{
											buldingRequireTitle = jobject
													.getJSONObject("prerequire")
													.getString("name_i18n");
											bGroupObject
													.setBuldingRequireTitle(buldingRequireTitle);

											JSONArray jsonPrerequire_dataArray = jobject
													.getJSONObject("prerequire")
													.getJSONArray(
															"prerequire_data");
											String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
													.length()];
											for (int j = 0; j < prerequire_dataArray.length; j++)
											{
												prerequire_dataArray[j] = jsonPrerequire_dataArray
														.getString(j);
											}
											bGroupObject
													.setPreRequireData(prerequire_dataArray);
										}
									}
									if (Status.equals("can build"))
									{
										bGroupObject.setCanBuild(true);
										bGroupObject.setInProgress(false);
										bGroupObject.setInBuild(false);
										if (jobject.has("prerequire"))
										{
											buldingRequireTitle = jobject
													.getJSONObject("prerequire")
													.getString("name_i18n");
											bGroupObject
													.setBuldingRequireTitle(buldingRequireTitle);

											JSONArray jsonPrerequire_dataArray = jobject
													.getJSONObject("prerequire")
													.getJSONArray(
															"prerequire_data");
											String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
													.length()];
											for (int j = 0; j < prerequire_dataArray.length; j++)
											{
												prerequire_dataArray[j] = jsonPrerequire_dataArray
														.getString(j);
											}
											bGroupObject
													.setPreRequireData(prerequire_dataArray);

										}
									}
									if (Status.equals("in_build"))
									{
										bGroupObject.setCanBuild(false);
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setInBuild(true);
										bGroupObject.setInProgress(false);
										// For a building that is not built, optLong returns 0 when
										// built_time is missing. The countdown then starts already
										// expired and triggers a reload at once.
										bGroupObject.setBuildTime(jobject.optLong("built_time"));
									}
									else if (Status.equals("in_progress"))
									{
										// No build time is read for in_progress on a building that
										// is not built.
										bGroupObject.setHaveUpgradeAble(false);
										bGroupObject.setCanBuild(false);
										bGroupObject.setInProgress(true);
										bGroupObject.setInBuild(false);
									}

								}
								BGroupObjectsList.add(bGroupObject);
							}

							
							// Dismissed once parsing succeeds, so the spinner shown by onCreate,
							// onActivityResult or a create or upgrade button closes only when a
							// fresh list is ready.
							if (progressBar != null)
							{
								progressBar.dismiss();
							}
							
					
							
							// The adapter is rebuilt on the UI thread. Its constructor cancels
							// every timer of the previous adapter before the new rows start their
							// own.
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									buldingCustomListviewAdapter = new BuldingCustomListview(
											BGroupObjectsList);
									pull_refresh_Building_list
											.setAdapter(buldingCustomListviewAdapter);
									pull_refresh_Building_list.onRefreshComplete();
								}
							});

						}

						else
						{
							// Server-reported errors show the message from Error.JsonErrorHandel,
							// and the button closes the activity.
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(ErrorStr)
											.setCancelable(false)
											.setPositiveButton(R.string.txt_bazgasht,
													new DialogInterface.OnClickListener()
													{

														public void onClick(
																DialogInterface dialog,
																int id)
														{
															
															dialog.cancel();
															BuildingListActivity.this.finish();
														}
													});


									AlertDialog alertDialog = alertDialogBuilder
											.create();

									alertDialog.show();
								}
							});

						}

					}
					else
					{
						// Server Response Code!=200
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage("ِError in server connection. "+code)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener()
												{

													public void onClick(
															DialogInterface dialog,
															int id)
													{
														
														dialog.cancel();
														BuildingListActivity.this.finish();
													}
												});


								

								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();
							}
						});

						
					}

				}
				catch (ClientProtocolException e)
				{

				}
				catch (ConnectTimeoutException e)
				{
					// Timeout handling mirrors the resources task, but this counter is reset after
					// a good reply. Up to two silent retries are made, then a dialog lets the user
					// retry or leave.
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
								if (RetrySendRequestBuildingCount < 2)
							{
								RetrySendRequestBuildingCount++;

								new SendRequestTokenBuildings().execute();
							}
								else
							{
								try
                                {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bale,
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,
															int id)
													{
														
														dialog.cancel();
														new SendRequestTokenBuildings().execute();
													}
												});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
										new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog,
													int id)
											{
												dialog.cancel();
												BuildingListActivity.this.finish();
											}
										});

							

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								alertDialog.show();
                                }
								catch(Exception e)
								{
								}

							}

						}
					});

				}
				catch (IOException e)
				{
					// On other I/O failures the spinner is dismissed and no dialog is shown.
					if (progressBar != null)
					{
						progressBar.dismiss();
					}
				}
				finally
				{
					// The connection manager is shut down on every exit from the inner try,
					// including after the runnables have been posted.
					httpclient.getConnectionManager().shutdown();
				}
			}
			catch (Exception e)
			{
				
				e.printStackTrace();
			}

			return null;
		}

	}
	
	 /**
	  * Rebuilds both lists from the cached reply so that the screen fills before the live request
	  * returns. The resource rows come from a fixed key list instead of the reply's key order, and
	  * the building parse follows the network parse except for the points noted below.
	  */
	 class AsyncBuildingListShowCache extends AsyncTask<Void, Void, Void>
	    {

			@Override
			protected void onPreExecute()
			{
				
			}

			protected void onPostExecute(String response)
			{
				
			}


			@SuppressLint("DefaultLocale")
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					
					// An empty string is returned only if the entry vanished after
					// initBuildingListCache checked it. The decrypt or JSON parse then fails and
					// the catch just logs it.
					String result=CachesharedPreferences.getString(ServerName+CityID+"LastResponse",
							"");
					result=CryptHandler.AESDecryptEntity(result, SValue);
					
					JSONObject jsonObject = new JSONObject(result);
					JSONObject jsonResult = jsonObject
							.getJSONObject("result").getJSONObject(
									"result");

					attacksCount = jsonResult.getJSONObject(
							"campaignDetail").getString("attacks");
					protectCount = jsonResult.getJSONObject(
							"campaignDetail").getString("protect");
					returnCount = jsonResult.getJSONObject(
							"campaignDetail").getString("return");
					attacks_to_this_cityCount = jsonResult.getJSONObject(
							"campaignDetail").getString(
							"attacks_to_this_city");
					protects_to_this_cityCount = jsonResult.getJSONObject(
							"campaignDetail").getString(
							"protects_to_this_city");

					resourceObjectList = new ArrayList<ResourceObject>();
					int i=0;
					
					// Constants.ResourceArray fixes both the row positions and the keys. Index 0
					// and index 6 are headers and hold an empty ResourceObject rather than null.
					// Indexes 1 to 5 are looked up in resources and 7 onward in armyCount.
					while (i<Constants.ResourceArray.length)
					{
						ResourceObject resourceObject = new ResourceObject();
						JSONObject jResource=null;
						// When ResourceArray has more than seven entries, index 9 for example
						// reads armyCount under ResourceArray[9].toString(), and a missing key
						// throws, ending the whole cache parse.
						if(i<=5 && i!=0)
						 jResource = jsonResult.getJSONObject(
								"resources").getJSONObject(Constants.ResourceArray[i].toString());
						if(i>=7)
							jResource = jsonResult.getJSONObject(
									"armyCount").getJSONObject(Constants.ResourceArray[i].toString());
						
						if(i!=6 && i !=0)
						{
							String ResourceName = jResource
									.getString("name_i18n");
							String ResourceCount = jResource.getString("count");
							resourceObject.setResourceName(ResourceName);
							resourceObject.setResourceValue(ResourceCount);
							// The picture name is the lower-cased constant, not the JSON key, so
							// it matches the name the adapter feeds to SelectImageForResource.
							resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());
						}
						
						resourceObjectList.add(resourceObject);
						i++;
				    }

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							mPullRefreshResourceListView
									.setAdapter(new ResourceListCustomAdapter(
											resourceObjectList));
							mPullRefreshResourceListView
									.onRefreshComplete();

						}
					});

					JSONArray jsonArrayBuildingInfo = jsonResult
							.getJSONArray("buildingInfo");
					// A local list, separate from the BGroupObjectsList field, so cached data
					// never becomes the field that network refreshes replace.
					ArrayList<BGroupObject>BGroupObjectList = new ArrayList<BGroupObject>();
					for (i = 0; i < jsonArrayBuildingInfo.length(); i++)
					{
						JSONObject jobject = jsonArrayBuildingInfo
								.getJSONObject(i);
						BGroupObject bGroupObject = new BGroupObject();

						bGroupObject.setBuildingNameFarsi(jobject
								.getString("name_i18n"));
						bGroupObject.setBuildingName(jobject
								.getString("name"));


						bGroupObject
								.setBuildingImage(SelectImageFromBuildingLevel(
										"3",
										jobject.getString("name")));

						////////// Building Status //////////////
						if (jobject.has("building_level"))
						{
							bGroupObject.setIsBuilded(true);
							bGroupObject.setCanBuild(false);
							bGroupObject.setInBuild(false);
							bGroupObject.setInProgress(false);
							String buildingLevel = jobject
									.getString("building_level");
							bGroupObject.setBuildingLevel(buildingLevel);

							if (jobject.has("nextinfo"))
							{
								bGroupObject.setHaveUpgradeAble(true);

							}
							else
							{
								bGroupObject.setHaveUpgradeAble(false);
							}
							/////////////// Extra Setting/////////////////

							if (jobject.has("extra"))
							{
								JSONArray jsonExtraObjectArray = jobject
										.getJSONArray("extra");
								if (jsonExtraObjectArray.length() > 0)
								{

									bGroupObject.setHaveExtrable(true);
									ArrayList<BChildExtraObject> BChildExtraObjectList = new ArrayList<BChildExtraObject>();

									for (int k = 0; k < jsonExtraObjectArray
											.length(); k++)
									{
										BChildExtraObject bChildExtraObject = new BChildExtraObject();

										JSONObject jExtraobject = jsonExtraObjectArray
												.getJSONObject(k);
										bChildExtraObject
												.setExtraNameFarsi(jExtraobject
														.getString("name_i18n"));

										if (jExtraobject.has("status"))
										{

											String Status = jExtraobject
													.getString("status");
											bChildExtraObject
													.setStatus(Status);

											if (Status
													.equals("in_build"))
											{

												bChildExtraObject
														.setCanBuild(false);
												bChildExtraObject
														.setIsBuilded(false);
												bChildExtraObject
														.setUpgradeAble(false);
												bChildExtraObject
														.setInProgress(false);
												bChildExtraObject
														.setInBuild(true);
												bChildExtraObject
														.setInProgress(false);

												long time = jExtraobject
														.getLong("built_time");
												bChildExtraObject
														.setBuildTime(time);
											}
											else if (Status
													.equals("in_progress"))
											{
												bChildExtraObject
														.setUpgradeAble(false);
												bChildExtraObject
														.setCanBuild(false);
												bChildExtraObject
														.setInProgress(true);
												bChildExtraObject
														.setInBuild(false);
												bChildExtraObject
														.setInProgress(true);

												long time = jExtraobject
														.getLong("built_time");
												bChildExtraObject
														.setBuildTime(time);
											}
											else
											{
												bChildExtraObject
														.setInProgress(false);
												bChildExtraObject
														.setInBuild(false);
											}
										}

										// As in the network parse, a built extra must carry
										// status, because getString throws otherwise and the
										// cached list is not shown.
										if (jExtraobject
												.getInt("building_extra_level") > 0)
										{

											String Status = jExtraobject
													.getString("status");

											bChildExtraObject
													.setIsBuilded(true);
											bChildExtraObject
													.setCanBuild(false);

											if (Status.equals("in_build"))
											{

												bChildExtraObject
														.setCanBuild(false);
												bChildExtraObject
														.setUpgradeAble(false);
												bChildExtraObject
														.setInBuild(true);
												bChildExtraObject
														.setInProgress(false);

												long time = jExtraobject
														.getLong("built_time");
												bChildExtraObject
														.setBuildTime(time);
											}
											else if (Status
													.equals("in_progress"))
											{
												bChildExtraObject
														.setUpgradeAble(false);
												bChildExtraObject
														.setCanBuild(false);
												bChildExtraObject
														.setInProgress(true);
												bChildExtraObject
														.setInBuild(false);

												long time = jExtraobject
														.getLong("built_time");
												bChildExtraObject
														.setBuildTime(time);
											}
											else
											{
												bChildExtraObject
														.setInProgress(false);
												bChildExtraObject
														.setInBuild(false);
											}

											String BuildinExtraLevel = jExtraobject
													.getString("building_extra_level");
											bChildExtraObject
													.setExtraLevel(BuildinExtraLevel);
											bChildExtraObject
													.setExtraName(jExtraobject
															.getString("extra_name"));
											bChildExtraObject
													.setIsBuilded(true);
											bChildExtraObject
													.setUpgradeAble(true);

										}
										else if (jExtraobject
												.getInt("building_extra_level") == 0)
										{
											// A level-0 extra from the cache is always shown
											// buildable. These calls overwrite whatever in_build
											// or in_progress flags the status block above set, and
											// they do not depend on status.
											bChildExtraObject
													.setUpgradeAble(false);
											bChildExtraObject
													.setIsBuilded(false);
											bChildExtraObject
													.setCanBuild(true);
											bChildExtraObject
													.setInBuild(false);
											bChildExtraObject
													.setInProgress(false);

											if (jExtraobject.has("info"))
											{
												bChildExtraObject
														.setExtraName(jExtraobject
																.getJSONObject(
																		"info")
																.getString(
																		"extra_name"));
											}
											else if (jExtraobject
													.has("nextinfo"))
											{
												bChildExtraObject
														.setExtraName(jExtraobject
																.getJSONObject(
																		"nextinfo")
																.getString(
																		"extra_name"));
											}

											String BuildinExtraLevel = jExtraobject
													.getString("building_extra_level");
											bChildExtraObject
													.setExtraLevel(BuildinExtraLevel);

										}

										if (jExtraobject.has("nextinfo"))
										{
											bChildExtraObject
													.setUpgradeAble(true);
										}
										else
											// BC=> Level = max Level
										{
											bChildExtraObject
													.setUpgradeAble(false);
										}

										BChildExtraObjectList
												.add(bChildExtraObject);
									}

									bGroupObject
											.setExtrasChild(BChildExtraObjectList);
								}
								else
								// No Extrabuilding
								{
									bGroupObject.setHaveExtrable(false);
								}
							}
							else
							// No Extrabuilding
							{
								bGroupObject.setHaveExtrable(false);
							}

							/////// set Inprogress & Lock//////////
							String Status = jobject.getString("status");
							bGroupObject.setStatus(Status);
							String buldingRequireTitle;
							if (Status.equals("can not build"))
							{
								bGroupObject.setCanBuild(false);
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setInProgress(false);
								bGroupObject.setInBuild(false);

								if (jobject.has("prerequire"))
								{
									buldingRequireTitle = jobject
											.getJSONObject("prerequire")
											.getString("name_i18n");
									bGroupObject
											.setBuldingRequireTitle(buldingRequireTitle);

									JSONArray jsonPrerequire_dataArray = jobject
											.getJSONObject("prerequire")
											.getJSONArray(
													"prerequire_data");
									String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
											.length()];
									for (int j = 0; j < prerequire_dataArray.length; j++)
									{
										prerequire_dataArray[j] = jsonPrerequire_dataArray
												.getString(j);
									}
									bGroupObject
											.setPreRequireData(prerequire_dataArray);
								}

							}
							if (Status.equals("can build"))
							{
								bGroupObject.setCanBuild(true);
								bGroupObject.setInProgress(false);
								bGroupObject.setInBuild(false);
								if (jobject.has("prerequire"))
								{
									buldingRequireTitle = jobject
											.getJSONObject("prerequire")
											.getString("name_i18n");
									bGroupObject
											.setBuldingRequireTitle(buldingRequireTitle);

									JSONArray jsonPrerequire_dataArray = jobject
											.getJSONObject("prerequire")
											.getJSONArray(
													"prerequire_data");
									String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
											.length()];
									for (int j = 0; j < prerequire_dataArray.length; j++)
									{
										prerequire_dataArray[j] = jsonPrerequire_dataArray
												.getString(j);
									}
									bGroupObject
											.setPreRequireData(prerequire_dataArray);
								}

							}
							if (Status.equals("in_build"))
							{
								bGroupObject.setCanBuild(false);
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setInBuild(true);
								bGroupObject.setInProgress(false);

								long time = jobject.getLong("built_time");
								bGroupObject.setBuildTime(time);
							}
							else if (Status.equals("in_progress"))
							{
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setCanBuild(false);
								bGroupObject.setInProgress(true);
								bGroupObject.setInBuild(false);
								long time = jobject.getLong("built_time");
								bGroupObject.setBuildTime(time);
							}
						}
						// Building Is Not Builded /Have Status/ Not
						// Having Level
						else if (jobject.has("building_level") == false)
						{
							bGroupObject.setIsBuilded(false);
							bGroupObject.setHaveUpgradeAble(false);
							bGroupObject.setHaveExtrable(false);
							String Status = jobject.getString("status");
							bGroupObject.setStatus(Status);
							String buldingRequireTitle;

							if (Status.equals("can not build"))

							{
								bGroupObject.setCanBuild(false);
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setInProgress(false);
								bGroupObject.setInBuild(false);
								if (jobject.has("prerequire"))
								{
									buldingRequireTitle = jobject
											.getJSONObject("prerequire")
											.getString("name_i18n");
									bGroupObject
											.setBuldingRequireTitle(buldingRequireTitle);

									JSONArray jsonPrerequire_dataArray = jobject
											.getJSONObject("prerequire")
											.getJSONArray(
													"prerequire_data");
									String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
											.length()];
									for (int j = 0; j < prerequire_dataArray.length; j++)
									{
										prerequire_dataArray[j] = jsonPrerequire_dataArray
												.getString(j);
									}
									bGroupObject
											.setPreRequireData(prerequire_dataArray);
								}
							}
							if (Status.equals("can build"))
							{
								bGroupObject.setCanBuild(true);
								bGroupObject.setInProgress(false);
								bGroupObject.setInBuild(false);
								if (jobject.has("prerequire"))
								{
									buldingRequireTitle = jobject
											.getJSONObject("prerequire")
											.getString("name_i18n");
									bGroupObject
											.setBuldingRequireTitle(buldingRequireTitle);

									JSONArray jsonPrerequire_dataArray = jobject
											.getJSONObject("prerequire")
											.getJSONArray(
													"prerequire_data");
									String[] prerequire_dataArray = new String[jsonPrerequire_dataArray
											.length()];
									for (int j = 0; j < prerequire_dataArray.length; j++)
									{
										prerequire_dataArray[j] = jsonPrerequire_dataArray
												.getString(j);
									}
									bGroupObject
											.setPreRequireData(prerequire_dataArray);

								}
							}
							// For a building that is not built, the cache parse sets the in_build
							// and in_progress flags but reads no built_time.
							if (Status.equals("in_build"))
							{
								bGroupObject.setCanBuild(false);
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setInBuild(true);
								bGroupObject.setInProgress(false);
							}
							else if (Status.equals("in_progress"))
							{
								bGroupObject.setHaveUpgradeAble(false);
								bGroupObject.setCanBuild(false);
								bGroupObject.setInProgress(true);
								bGroupObject.setInBuild(false);
							}

						}
						BGroupObjectList.add(bGroupObject);
					}

					
					// The cache parse dismisses the shared spinner too, so the list can become
					// usable before the live reply arrives.
					if (progressBar != null)
					{
						progressBar.dismiss();
					}

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							// The new adapter's constructor cancels every running building timer,
							// including those of a network adapter if the cache parse finishes
							// second.
							pull_refresh_Building_list.setAdapter(new BuldingCustomListview(BGroupObjectList));
							pull_refresh_Building_list.onRefreshComplete();
						}
					});

				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
	    	
	    }

	/**
	 * Adapter for the building list. Position 0 is the campaign summary row and position p above 0
	 * shows bGroupObjects.get(p - 1), so getCount is the building count plus one. Each building
	 * row wires its own click, create, upgrade and expand handlers and may start a countdown.
	 */
	class BuldingCustomListview extends BaseAdapter
	{

		List<BGroupObject> bGroupObjects;
		int ViewHeight;

		/**
		 * Constructing an adapter is what stops the old countdowns, so every place that swaps in
		 * new building data must go through this constructor.
		 */
		public BuldingCustomListview(List<BGroupObject> bGroupObjectList)
		{
			bGroupObjects = bGroupObjectList;
			for (CountDownTimer timer : buildingTimers)
			{
				timer.cancel();
			}
			buildingTimers.clear();
		}

		@Override
		public int getCount()
		{
			return bGroupObjects.size()+1;
		}

		/**
		 * Returns the position itself, not a BGroupObject.
		 */
		@Override
		public Object getItem(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getItemId(int groupPosition)
		{
			return groupPosition;
		}
		
	  /**
	   * Two view types make ListView hand back only a convertView of the same layout, so a
	   * recycled holder always has the fields of the row kind being bound.
	   */
	  @Override
	public int getViewTypeCount() {
		return 2;
	}
		
	  @Override
	  public int getItemViewType(int position) {
	    return (position == 0) ?  1 : 0;
	  }

		@Override
		public View getView(final int groupPosition, View convertView,
				ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder;
		    // calculate type based on position
		    int theType = getItemViewType(groupPosition);
		    // A new view gets a holder filled for its layout. Type 0 fills the building fields and
		    // type 1 the war-row fields, and the others stay null.
		    if (view == null) 
		    {
				
		    	holder = new ViewHolder();
		    	if(theType==0)
		        {
		        view = getLayoutInflater().inflate(R.layout.row_building_item, parent, false);       
		       
		        holder.BuildingImageDisable=(LinearLayout)view.findViewById(R.id.BuildingImageDisable);
		        holder.BuildingContentLine=(LinearLayout)view.findViewById(R.id.BuildingContentLine);
		        holder.tvBuildingName = (TextView) view
						.findViewById(R.id.tvBuildingName);
				holder.rowBuilding = (LinearLayout) view
						.findViewById(R.id.rowBuilding);
				holder.listExtrasLine = (LinearLayout) view
						.findViewById(R.id.listExtrasLine);
				holder.btnExpandExtra = (ImageButton) view
						.findViewById(R.id.btnExpandExtra);
				holder.btnUpgradeBuilding = (ImageButton) view
						.findViewById(R.id.btnUpgradeBuilding);
				holder.btnCreateBuilding = (ImageButton) view
						.findViewById(R.id.btnCreateBuilding);
				holder.LevelBuilding = (LinearLayout) view
						.findViewById(R.id.LevelBuilding);
				holder.BuildingImage = (RelativeLayout) view
						.findViewById(R.id.BuildingImage);
				holder.txtBuildingLevel = (TextView) view
						.findViewById(R.id.txtBuildingLevel);
				holder.listExtras = (ListView) view
						.findViewById(R.id.listExtras);
				holder.tvBuildingInprogressTime = (TextView) view
						.findViewById(R.id.tvBuildingInprogressTime);
		        }
		        else if(theType==1)
		        {
		        view = getLayoutInflater().inflate(R.layout.row_war_items, parent, false); 
		        holder.rowWarItems=(LinearLayout)view.findViewById(R.id.rowWarItems);
			
				holder.txtProtectCount = (TextView) view
						.findViewById(R.id.txtProtectCount);
				holder.txtAttackCount = (TextView) view
						.findViewById(R.id.txtAttackCount);
				holder.txtAttackToThisCityCount = (TextView) view
						.findViewById(R.id.txtAttackToThisCityCount);
				holder.txtReturnCount = (TextView) view
						.findViewById(R.id.txtReturnCount);
				holder.txtProtectToThisCityCount = (TextView) view
						.findViewById(R.id.txtProtectToThisCityCount);
		        }
		        view.setTag(holder);
			}
		    else
		    {
		        holder = (ViewHolder) view.getTag();
		    }
		  // For building rows the data index is one less than the position. For example, position
		  // 3 shows the third building, at index 2.
		  if(theType==0)
		  {  
			// The extras panel is collapsed on every bind, so a recycled view never shows another
			// building's extras expanded.
			holder.listExtrasLine.setVisibility(View.GONE);
			holder.tvBuildingName.setText(bGroupObjects.get(groupPosition-1)
					.getBuildingNameFarsi());
			holder.tvBuildingName.setTypeface(getYekanTypeface());
			holder.txtBuildingLevel.setTypeface(getYekanTypeface());
			holder.tvBuildingInprogressTime.setTypeface(getYekanTypeface());

			holder.BuildingImage
					.setBackgroundResource(SelectImageFromBuildingLevel(
							bGroupObjects.get(groupPosition-1).getBuildingLevel(),
							bGroupObjects.get(groupPosition-1).getBuildingName()));

			// The countdown left on a recycled holder is cancelled and taken out of
			// buildingTimers, so it cannot overwrite this row's time text.
			if (holder.buildingTimer != null)
			{
				holder.buildingTimer.cancel();
				buildingTimers.remove(holder.buildingTimer);
				holder.buildingTimer = null;
			}

			////Building Inprogress OR InBuild
			if (bGroupObjects.get(groupPosition-1).getInProgress())
			{
				holder.btnUpgradeBuilding.setVisibility(View.GONE);
				holder.btnCreateBuilding.setVisibility(View.GONE);

				holder.tvBuildingInprogressTime.setVisibility(View.VISIBLE);

				// Duration is the build's finish time in epoch seconds times 1000, minus the
				// current time in milliseconds. A finish time already passed gives a duration of
				// zero or less, and CountDownTimer then calls onFinish straight away.
				holder.buildingTimer = new CountDownTimer((bGroupObjects.get(groupPosition-1).getBuildTime() * 1000L)
						- System.currentTimeMillis(), 1000)
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
						// Splits the remaining seconds into hours, minutes and seconds. For
						// example, 3725 s gives 1 h, 125 s left, then 2 min and 5 s, shown as
						// 01:02:05. Hours are not capped at 24.
						long time = millisUntilFinished / 1000;
						long hour = time / 3600;
						time = time % 3600;
						long min = time / 60;
						time = time % 60;
						long sec = time;
						String timeStr = String
								.format("%1$02d", hour)
								+ ":"
								+ String.format("%1$02d", min)
								+ ":"
								+ String.format("%1$02d", sec);
						holder.tvBuildingInprogressTime.setText(timeStr);
					}

					public void onFinish()
					{
						// When a countdown ends the whole city is reloaded. The new adapter then
						// cancels the other timers and starts fresh ones from the new finish
						// times.
						new SendRequestTokenBuildings().execute();
					}
				}.start();
				buildingTimers.add(holder.buildingTimer);

			}
			else if (bGroupObjects.get(groupPosition-1).getInBuild())
			{
				holder.btnUpgradeBuilding.setVisibility(View.GONE);
				holder.btnCreateBuilding.setVisibility(View.GONE);

				holder.tvBuildingInprogressTime.setVisibility(View.VISIBLE);

				holder.buildingTimer = new CountDownTimer((bGroupObjects.get(groupPosition-1).getBuildTime() * 1000L)
						- System.currentTimeMillis(), 1000)
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
						long time = millisUntilFinished / 1000;
						long hour = time / 3600;
						time = time % 3600;
						long min = time / 60;
						time = time % 60;
						long sec = time;
						String timeStr = String
								.format("%1$02d", hour)
								+ ":"
								+ String.format("%1$02d", min)
								+ ":"
								+ String.format("%1$02d", sec);
						holder.tvBuildingInprogressTime.setText(timeStr);
					}

					public void onFinish()
					{

						new SendRequestTokenBuildings().execute();
					}

				}.start();
				buildingTimers.add(holder.buildingTimer);

			} else
			{
				holder.tvBuildingInprogressTime.setVisibility(View.GONE);
			}

			// A building that is not built gets the disabled background and overlay, and loses the
			// level, upgrade and expand controls. The create button appears only when CanBuild is
			// true.
			if (bGroupObjects.get(groupPosition-1).getIsBuilded() == false)
			{
				holder.BuildingContentLine.setBackgroundResource(R.drawable.disable_build_content);
				holder.BuildingImageDisable.setVisibility(View.VISIBLE);
				holder.btnExpandExtra.setVisibility(View.GONE);
				holder.btnUpgradeBuilding.setVisibility(View.GONE);
				holder.LevelBuilding.setVisibility(View.GONE);
				holder.listExtrasLine.setVisibility(View.GONE);
				if (bGroupObjects.get(groupPosition-1).getCanBuild() == false)
				{
					holder.btnCreateBuilding.setVisibility(View.GONE);
				}
				else
				{

					holder.btnCreateBuilding.setVisibility(View.VISIBLE);
				}

			} else
			{
				holder.BuildingContentLine.setBackgroundResource(R.drawable.building_list_bg_list);
				holder.BuildingImageDisable.setVisibility(View.GONE);
				holder.btnCreateBuilding.setVisibility(View.GONE);
				holder.LevelBuilding.setVisibility(View.VISIBLE);
				holder.txtBuildingLevel.setText(bGroupObjects
						.get(groupPosition-1).getBuildingLevel());
				
				// The expand button's visibility here is still the value left from the previous
				// bind of this view, and it is set for the current building just below.
				if (holder.btnExpandExtra.getVisibility()!= View.VISIBLE)
				{
					holder.listExtrasLine.setVisibility(View.GONE);
				}
				
				if (bGroupObjects.get(groupPosition-1).getHaveUpgradeAble() == true)
				{
					holder.btnUpgradeBuilding.setVisibility(View.VISIBLE);
				} else
				{
					holder.btnUpgradeBuilding.setVisibility(View.GONE);
				}
				// A building with extras starts with the plus icon. The panel below was collapsed
				// at the start of the bind to match.
				if (bGroupObjects.get(groupPosition-1).getHaveExtrable() == true)                  
				{
					holder.btnExpandExtra.setVisibility(View.VISIBLE);
					holder.btnExpandExtra
							.setBackgroundResource(R.drawable.buildinglist_icon_plus);
				} else
				{

					holder.btnExpandExtra.setVisibility(View.GONE);
					holder.btnExpandExtra.setBackgroundResource(R.drawable.building_list_icon_unplus);
					holder.listExtrasLine.setVisibility(View.GONE);
				}

			}
		

		// A row click needs a network. A built building opens its detail screen for result unless
		// it is still in_build, in which case a toast is shown. A building that is not built shows
		// its prerequisite dialog.
		holder.rowBuilding.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if(isNetworkAvailable())
				{
				
				if (bGroupObjects.get(groupPosition-1).getIsBuilded() == true)
				{
					if (bGroupObjects.get(groupPosition-1).getStatus().equals("in_build") == false)
					{

						final Intent i = new Intent(BuildingListActivity.this,
								BuildingDetailesActivity.class);
						i.putExtra("BuildingName", bGroupObjects.get(groupPosition-1)
								.getBuildingName());
					    i.putExtra("BuildingNameFarsi", bGroupObjects.get(groupPosition-1)
								.getBuildingNameFarsi());
						i.putExtra("changeNeed", 0);
						i.putExtra("ServerName", ServerName);
						Boolean US = false;
						// UpgradeStatus tells the detail screen whether an upgrade is running,
						// true only for status in_progress.
						if (bGroupObjects.get(groupPosition-1).getStatus()
								.equals("in_progress") == true)
						{
							US = true;
						}
						i.putExtra("UpgradeStatus", US);
						i.putExtra("SourceActivity", "BuildingList");
						// Request code 1 brings the result back through onActivityResult, which
						// reloads the list when changeNeed is 1.
						startActivityForResult(i, 1);
					} else
					{
						Toast.makeText(getApplicationContext(),R.string.txt_Sakhteman_dar_hale_Sakht, Toast.LENGTH_LONG).show();
					}

				} else
				{
				
					// The prerequisite lines are joined, each preceded by a blank line. For
					// example, ["A","B"] gives "\n\nA\n\nB". Both the CanBuild branch and the
					// other branch build the same dialog under the prerequire title.
					int PreRequireDataLenght = bGroupObjects
							.get(groupPosition-1).getPreRequireData().length;
					String strMessageDialog = "";
					if (bGroupObjects.get(groupPosition-1).getCanBuild() == true)
					{
						if (PreRequireDataLenght > 0)
						{
							String[] strRequireArray = bGroupObjects.get(groupPosition-1).getPreRequireData();

							for (int i = 0; i < PreRequireDataLenght; i++)
							{
								strMessageDialog += "\n\n"+strRequireArray[i];

							}

						}

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								BuildingListActivity.this);
						// set title

						alertDialogBuilder
								.setTitle(bGroupObjects.get(groupPosition-1).getBuldingRequireTitle());

						// set dialog message
						alertDialogBuilder
								.setMessage(strMessageDialog)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
										new DialogInterface.OnClickListener()
										{
											public void onClick(
													DialogInterface dialog,
													int id)
											{
												dialog.cancel();
											}
										});

						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						// show it
						alertDialog.show();
					} else
					{

						if (PreRequireDataLenght > 0)
						{
							String[] strRequireArray = bGroupObjects.get(groupPosition-1).getPreRequireData();

							for (int i = 0; i < PreRequireDataLenght; i++)
							{
								strMessageDialog += "\n\n"+strRequireArray[i];

							}

						}

						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								BuildingListActivity.this);
						// set title

						alertDialogBuilder
								.setTitle(bGroupObjects.get(groupPosition-1).getBuldingRequireTitle());

						// set dialog message
						alertDialogBuilder
								.setMessage(strMessageDialog)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
										new DialogInterface.OnClickListener()
										{
											public void onClick(
													DialogInterface dialog,
													int id)
											{
												dialog.cancel();
											}
										});


						// create alert dialog
						AlertDialog alertDialog = alertDialogBuilder.create();
						// show it
						alertDialog.show();
					}

				}
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
				}

			}
		});

		// Toggles the extras panel and swaps the icon between plus and unplus. Only the view is
		// changed, so a rebind collapses the panel again.
		holder.btnExpandExtra.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if (holder.listExtrasLine.getVisibility() != View.VISIBLE)
				{
							holder.btnExpandExtra
									.setBackgroundResource(R.drawable.building_list_icon_unplus);
							holder.listExtrasLine.setVisibility(View.VISIBLE);
							
				} else
				{
					holder.btnExpandExtra
							.setBackgroundResource(R.drawable.buildinglist_icon_plus);
					holder.listExtrasLine.setVisibility(View.GONE);
				}
			}
		});

		// Upgrade and create send the same request, SendRequestToCreateUpgradeBuildings with the
		// building name. The server tells the two apart from the building's state.
		holder.btnUpgradeBuilding.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if(isNetworkAvailable())
				{
					progressBar = new ProgressDialog(BuildingListActivity.this);
					progressBar.setCancelable(false);
					progressBar.setMessage("ارتباط با سرور ...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.setProgress(0);
					progressBar.setMax(100);
					progressBar.show();
					new SendRequestToCreateUpgradeBuildings(bGroupObjects
							.get(groupPosition-1).getBuildingName()).execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
				}
			}
		});

		holder.btnCreateBuilding.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				if(isNetworkAvailable())
				{
					progressBar = new ProgressDialog(BuildingListActivity.this);
					progressBar.setCancelable(false);
					progressBar.setMessage("ارتباط با سرور ...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.setProgress(0);
					progressBar.setMax(100);
					progressBar.show();
					new SendRequestToCreateUpgradeBuildings(bGroupObjects
							.get(groupPosition-1).getBuildingName()).execute();
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Each bind of a row with extras creates a new ExtraCustomListview and stores it in the
		// shared extraCustomListview field.
		if(bGroupObjects.get(groupPosition-1).getHaveExtrable() == true)
        {
	         extraCustomListview = new ExtraCustomListview(
				bGroupObjects.get(groupPosition-1).getExtrasChild(), bGroupObjects.get(groupPosition-1)
						.getBuildingName());
        
	         holder.listExtras.setAdapter(extraCustomListview);
	          
	         ViewHeight=80;
	         RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) holder.listExtrasLine.getLayoutParams();
	      
	         // The extras panel is sized to 60 dp per extra. For example, at density 2.0 each row
	         // is 120 px, so three extras give a height of 360 px. The 80 assigned just above is
	         // replaced by this value.
	         int dpValue = 60; 
	         float d = getApplicationContext().getResources().getDisplayMetrics().density;
	         ViewHeight = (int) (dpValue * d); 
	      
	         lp.height=(int) ViewHeight*bGroupObjects.get(groupPosition-1).getExtrasChild().size();
	
		}
		
		
		} 
		else if(theType==1)
		{
			
			// The war row shows the five campaign counts from the latest parse. A click opens the
			// army screen with CityName when a network is available.
			holder.txtProtectCount.setText(protectCount+"");
			holder.txtProtectCount.setTypeface(getYekanTypeface());
			holder.txtAttackCount.setText(attacksCount+"");
			holder.txtAttackCount.setTypeface(getYekanTypeface());
			holder.txtAttackToThisCityCount.setText(attacks_to_this_cityCount+"");
			holder.txtAttackToThisCityCount.setTypeface(getYekanTypeface());
			holder.txtReturnCount.setText(returnCount+"");
			holder.txtReturnCount.setTypeface(getYekanTypeface());
			holder.txtProtectToThisCityCount.setText(protects_to_this_cityCount+"");
			holder.txtProtectToThisCityCount.setTypeface(getYekanTypeface());
		holder.rowWarItems.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(isNetworkAvailable())
				{
				Intent i = new Intent(BuildingListActivity.this,
						LashgarKeshiActivity.class);
				i.putExtra("CityName", CityName);
				startActivity(i);
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.txt_No_Ineternet, Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		}
			return view;
		}

	
		
		
		private class ViewHolder
		{
		    
		    public LinearLayout rowBuilding,listExtrasLine;
		    public ImageButton btnExpandExtra,btnUpgradeBuilding,btnCreateBuilding;
		    public LinearLayout LevelBuilding,rowWarItems,BuildingImageDisable,BuildingContentLine;
		    public TextView tvBuildingName,tvBuildingInprogressTime,txtBuildingLevel;
		    public RelativeLayout BuildingImage;
		    public ListView listExtras;
		    public CountDownTimer buildingTimer;
		    public TextView txtProtectCount,txtAttackCount,txtAttackToThisCityCount,txtReturnCount,txtProtectToThisCityCount;
		}

	}

	/**
	 * Adapter for one building's extras inside its row. BName is the parent building's name, which
	 * create and upgrade requests send together with the extra's name.
	 */
	class ExtraCustomListview extends BaseAdapter
	{

		List<BChildExtraObject> bChildExtraObjects;
		String BName;

		public ExtraCustomListview(
				List<BChildExtraObject> bChildObjectList, String Bname)
		{
			bChildExtraObjects = bChildObjectList;
			BName = Bname;
		}

		@Override
		public int getCount()
		{
			return bChildExtraObjects.size();
		}

		/**
		 * Returns null; callers work with positions.
		 */
		@Override
		public Object getItem(int childPosition)
		{
			return null;
		}

		@Override
		public long getItemId(int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getView(final int childPosition, View convertView, ViewGroup parent)
		{
			View view = convertView;
			ViewHolder holder;
			// Holders are reused only through convertView, and only one row layout exists here.
			if (convertView == null)
			{
				view = getLayoutInflater().inflate(R.layout.row_building_extra,
						parent, false);
	
				holder = new ViewHolder();
				holder.txtExtraName = (TextView) view
						.findViewById(R.id.txtExtraName);
				holder.txtLevelExtra = (TextView) view
						.findViewById(R.id.txtLevelExtra);
				holder.imgUpgradeExtra = (ImageButton) view
						.findViewById(R.id.imgUpgradeExtra);
				holder.btnCreateExtra = (ImageButton) view
						.findViewById(R.id.btnCreateExtra);
				holder.LevelExtra = (LinearLayout) view
						.findViewById(R.id.LevelExtra);
				holder.ExtraRowItem = (LinearLayout) view
						.findViewById(R.id.ExtraRowItem);
				holder.txtExtraTime = (TextView) view
						.findViewById(R.id.txtExtraTime);
				view.setTag(holder);
			} else
			{
				holder = (ViewHolder) view.getTag();
			}

			holder.txtExtraName.setText(bChildExtraObjects.get(childPosition)
					.getExtraNameFarsi());
			holder.txtLevelExtra.setTypeface(getYekanTypeface());
			holder.txtExtraName.setTypeface(getYekanTypeface());
			holder.txtExtraTime.setTypeface(getYekanTypeface());
			
			// The create button is hidden first, then each branch decides its visibility.
			holder.btnCreateExtra.setVisibility(View.GONE);
			// The level is compared as the string "0". Any other text counts as built and shows
			// the level and, when UpgradeAble is true, the upgrade button.
			if (bChildExtraObjects.get(childPosition).getExtraLevel()
					.equals("0") == false)
			{
				holder.LevelExtra.setVisibility(View.VISIBLE);
				holder.txtLevelExtra.setText(bChildExtraObjects
						.get(childPosition).getExtraLevel());

				holder.btnCreateExtra.setVisibility(View.GONE);

				holder.imgUpgradeExtra.setVisibility(View.VISIBLE);
				if (bChildExtraObjects.get(childPosition).getUpgradeAble())
				{
					holder.imgUpgradeExtra.setVisibility(View.VISIBLE);
					holder.btnCreateExtra.setVisibility(View.GONE);
				} else
				{
					holder.imgUpgradeExtra.setVisibility(View.GONE);
				}

				holder.txtExtraTime.setVisibility(View.GONE);

				// A running upgrade replaces the buttons with a countdown. Its duration is derived
				// from the finish time in epoch seconds, as in building rows, and when it ends the
				// city is reloaded.
				if (bChildExtraObjects.get(childPosition).getInProgress())
				{
					holder.imgUpgradeExtra.setVisibility(View.GONE);
					holder.btnCreateExtra.setVisibility(View.GONE);

					holder.txtExtraTime.setVisibility(View.VISIBLE);
					if (bChildExtraObjects.get(childPosition).getInProgress())
					{
						holder.imgUpgradeExtra.setVisibility(View.GONE);
						holder.btnCreateExtra.setVisibility(View.GONE);

						holder.txtExtraTime.setVisibility(View.VISIBLE);

						// This timer is not recorded in buildingTimers or in the holder, so
						// adapter swaps do not cancel it.
						new CountDownTimer((bChildExtraObjects
								.get(childPosition).getBuildTime() * 1000L)
								- System.currentTimeMillis(), 1000)
						{
							@Override
							public void onTick(long millisUntilFinished)
							{
								long time = millisUntilFinished / 1000;
								long hour = time / 3600;
								time = time % 3600;
								long min = time / 60;
								time = time % 60;
								long sec = time;
								String timeStr = String.format("%1$02d", hour)
										+ ":" + String.format("%1$02d", min)
										+ ":" + String.format("%1$02d", sec);
								holder.txtExtraTime.setText(timeStr);
							}

							public void onFinish()
							{
								new SendRequestTokenBuildings().execute();
							}
						}.start();

					}
				}
			} else
			{

				// A level-0 extra shows the create button when CanBuild is true. If it is being
				// built, the buttons give way to a countdown to its finish time.
				holder.LevelExtra.setVisibility(View.GONE);

				holder.imgUpgradeExtra.setVisibility(View.GONE);

				holder.btnCreateExtra.setVisibility(View.VISIBLE);

				if (bChildExtraObjects.get(childPosition).getCanBuild())
				{
					holder.btnCreateExtra.setVisibility(View.VISIBLE);
				} else
				{
					holder.btnCreateExtra.setVisibility(View.GONE);
				}

				if (bChildExtraObjects.get(childPosition).getInBuild())
				{
					holder.imgUpgradeExtra.setVisibility(View.GONE);
					holder.btnCreateExtra.setVisibility(View.GONE);

					holder.txtExtraTime.setVisibility(View.VISIBLE);
					
					
					new CountDownTimer((bChildExtraObjects.get(childPosition).getBuildTime() * 1000L)
									- System.currentTimeMillis(), 1000)
					{
						@Override
						public void onTick(long millisUntilFinished)
						{
							long time = millisUntilFinished / 1000;
							long hour = time / 3600;
							time = time % 3600;
							long min = time / 60;
							time = time % 60;
							long sec = time;
							String timeStr = String.format("%1$02d", hour) + ":"
									+ String.format("%1$02d", min) + ":"
									+ String.format("%1$02d", sec);
							holder.txtExtraTime.setText(timeStr);
						}

						public void onFinish()
						{
							new SendRequestTokenBuildings().execute();
						}

					}.start();
					
					

				}

			}

			// Creating and upgrading an extra both send SendRequestToCreateUpgradeExtras with the
			// building and extra names, behind a fresh spinner. Unlike the building buttons, they
			// do not check for a network first.
			holder.btnCreateExtra.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					progressBar = new ProgressDialog(BuildingListActivity.this);
					progressBar.setCancelable(false);
					progressBar.setMessage("ارتباط با سرور ...");
					progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressBar.setProgress(0);
					progressBar.setMax(100);
					progressBar.show();
					new SendRequestToCreateUpgradeExtras(BName,
							bChildExtraObjects.get(childPosition)
									.getExtraName()).execute();
				}
			});

			holder.imgUpgradeExtra
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View arg0)
						{
							progressBar = new ProgressDialog(
									BuildingListActivity.this);
							progressBar.setCancelable(false);
							progressBar.setMessage("ارتباط با سرور ...");
							progressBar
									.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressBar.setProgress(0);
							progressBar.setMax(100);
							progressBar.show();
							new SendRequestToCreateUpgradeExtras(BName,
									bChildExtraObjects.get(childPosition)
											.getExtraName()).execute();

						}
					});

			// Only built extras open the extra detail screen. UpgradeStatus is true when the
			// stored status is in_progress. Clicks on extras that are not built do nothing.
			holder.ExtraRowItem.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					if (bChildExtraObjects.get(childPosition).getIsBuilded())
					{
						Intent i = new Intent(BuildingListActivity.this,
								BuildingExtraDetailesActivity.class);
						i.putExtra("ExtraNameFarsi", bChildExtraObjects
								.get(childPosition).getExtraNameFarsi());
						i.putExtra("ExtraName", bChildExtraObjects
								.get(childPosition).getExtraName());
						i.putExtra("BuildingName", BName);
						Boolean US = false;
						if (bChildExtraObjects.get(childPosition).getStatus()
								.equals("in_progress") == true)
						{
							US = true;
						}
						i.putExtra("UpgradeStatus", US);
						startActivity(i);

					}

				}
			});

			return view;
		}

		private class ViewHolder
		{
			public TextView txtExtraName;
			public TextView txtLevelExtra;
			public TextView txtExtraTime;
			public ImageButton imgUpgradeExtra, btnCreateExtra;
			public LinearLayout LevelExtra,ExtraRowItem;
		}

	}

	/**
	 * Activity-level building name for SendRequestToCreateUpgradeBuildings. Each constructor
	 * overwrites it, and the request body and timeout retries read it when they run.
	 */
	String BuildingName;

	/**
	 * Asks the server to create or upgrade a whole building through buildingUpgrade with an empty
	 * extra_name. On success it shows the server message and reloads the city when the dialog is
	 * closed.
	 */
	class SendRequestToCreateUpgradeBuildings extends
			AsyncTask<Void, Void, Void>
	{
		/**
		 * The doInBackground code writes message and reads title, and the UI runnable shows them,
		 * so the dialog text is the value set before the runnable was posted.
		 */
		String message=null;
		String title="خطا";

		SendRequestToCreateUpgradeBuildings(String BName)
		{
			BuildingName = BName;
		}

		@Override
		protected void onPreExecute()
		{
		}

		protected void onPostExecute(String response)
		{

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			HttpClient httpclient;
			HttpPost httppost;
			HttpParams httpParameters;

			httpclient = new DefaultHttpClient();
			httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			httppost = new HttpPost(ServerURL + "devices_webservice.php?token="
					+ tokenValue);

			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");

			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// For CityID 12 and building X the body is
			// {"jsonrpc":"2.0","method":"buildingUpgrade","params":{"cityId":"12","building_name":"X","extra_name":""}}.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
							CityID, BuildingName, "");

			String AESEncryptedEntity;

			try
			{
				AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,
						SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse responseUpgradeCreate = httpclient
						.execute(httppost);

				int code = responseUpgradeCreate.getStatusLine().getStatusCode();

				if (code == 200)
				{
					String result = EntityUtils.toString(responseUpgradeCreate
							.getEntity());
					String resultUpgradeCreate = CryptHandler.AESDecryptEntity(
							result, SValue);
					String ErrorStr = Error
							.JsonErrorHandel(resultUpgradeCreate);
					if (ErrorStr.equals("No"))
					{

						JSONObject jsonUpgradeCreateObject = new JSONObject(
								resultUpgradeCreate);
						// result.code equal to "0" means the action was accepted. Any other code
						// is a refusal whose message is shown in a dialog titled with the title
						// field.
						if (jsonUpgradeCreateObject.getJSONObject("result")
								.getString("code").equals("0") == false)
						{
							// A refusal whose raw text contains "translate" carries a message
							// template plus a params object. The %s entry of params holds a number
							// of seconds that is formatted as hh:mm:ss and put into the template.
							// If result.result.message lacks translate, message stays null.
							if(resultUpgradeCreate.contains("translate"))
							{
								if (jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result")
										.getJSONObject("message")
										.has("translate") == true)
								{
									String messageStr = jsonUpgradeCreateObject
											.getJSONObject("result")
											.getJSONObject("result")
											.getJSONObject("message")
											.getString("translate");
									int time = jsonUpgradeCreateObject
											.getJSONObject("result")
											.getJSONObject("result")
											.getJSONObject("message")
											.getJSONObject("params")
											.getInt("%s");

									// For example, 4000 s gives 1 hour, 400 s left, then 6 min and
									// 40 s, so the template receives 01:06:40.
									int hour = time / 3600;
									time = time % 3600;
									int min = time / 60;
									time = time % 60;
									int sec = time;
									String timeStr = String.format("%1$02d",
											hour)
											+ ":"
											+ String.format("%1$02d", min)
											+ ":"
											+ String.format("%1$02d", sec);

									message = String.format(messageStr,
											timeStr);
								}
							}
							else
							{
								message = jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result")
										.getString("message");
							}
							

							// The refusal dialog dismisses the spinner itself, because no reload
							// follows a refusal.
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									if (progressBar != null)
									{
										progressBar.dismiss();
									}
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											BuildingListActivity.this);
									// set title
									
									alertDialogBuilder
											.setTitle(title);

									// set dialog message
									alertDialogBuilder
											.setMessage(message)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
													new DialogInterface.OnClickListener()
													{
														public void onClick(
																DialogInterface dialog,
																int id)
														{
															dialog.cancel();
														}
													});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder
											.create();
									// show it
									alertDialog.show();

								}
							});

						} else
						// Upgrade
						{
							// On success the spinner stays up. The reload started from the
							// dialog's button dismisses it once its parse completes.
							final JSONObject jsonResult = jsonUpgradeCreateObject
									.getJSONObject("result").getJSONObject("result");
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									try
									{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BuildingListActivity.this);
										// set title
										alertDialogBuilder.setTitle("");

										// set dialog message
										alertDialogBuilder
												.setMessage(
														jsonResult
																.getString("message"))
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bazgasht,
														new DialogInterface.OnClickListener()
														{
															public void onClick(
																	DialogInterface dialog,
																	int id)
															{
																dialog.cancel();
																new SendRequestTokenBuildings()
																		.execute();
															}
														});

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder
												.create();
										// show it
										alertDialog.show();
									} catch (JSONException e)
									{
										e.printStackTrace();
									}

								}
							});

						}
					} else
					{
						// Errors reported through Error.JsonErrorHandel close the activity, just
						// as in the load tasks.
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,
															int id)
													{
														dialog.cancel();
														BuildingListActivity.this.finish();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								// show it
								alertDialog.show();

							}
						});

					}
				} else
				{

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(
											"ِError in server connection. "
													+ code)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bazgasht,
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													BuildingListActivity.this.finish();
												}
											});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							// show it
							alertDialog.show();

						}
					});

			
				}
			} catch (ConnectTimeoutException e)
			{

				// Timeouts are retried up to twice using the name currently in the activity field,
				// then a dialog offers a manual retry or leaving. The counter is never reset in
				// this code.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (RetrySendRequestCreateUpgradeBuildingCount < 2)
						{
							RetrySendRequestCreateUpgradeBuildingCount++;

							new SendRequestToCreateUpgradeBuildings(
									BuildingName).execute();
						} else
						{
							try
                            {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(
											R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bale,
											new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													new SendRequestToCreateUpgradeBuildings(
															BuildingName)
															.execute();
												}
											});
							alertDialogBuilder
									.setNegativeButton(
											R.string.txt_kheir,
											new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													BuildingListActivity.this.finish();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
                            }
							catch(Exception e)
							{
							}

						}

					}
				});

			} catch (Exception e)
			{

				e.printStackTrace();
				// Any other failure, including JSON parse errors in the reply, only logs and
				// removes the spinner, so the user sees no message.
				if (progressBar != null)
				{
					progressBar.dismiss();
				}
			}

			return null;
		}

	}

	/**
	 * Creates or upgrades one extra through the same buildingUpgrade method, with extra_name
	 * filled. Its own BuildingName field shadows the activity's, so each task and its retries keep
	 * the names passed to its constructor.
	 */
	class SendRequestToCreateUpgradeExtras extends AsyncTask<Void, Void, Void>
	{
		String BuildingName, ExtraName;
		String message=null;
		String title="خطا";

		SendRequestToCreateUpgradeExtras(String BName, String EName)
		{

			BuildingName = BName;
         ExtraName=EName;
			
		}

		@Override
		protected void onPreExecute()
		{

		}

		protected void onPostExecute(String response)
		{

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			HttpClient httpclient;
			HttpPost httppost;
			HttpParams httpParameters;

			httpclient = new DefaultHttpClient();
			httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3 * 1000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5 * 1000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			httppost = new HttpPost(ServerURL + "devices_webservice.php?token="
					+ tokenValue);

			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");

			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// For CityID 12, building X and extra Y the body is
			// {"jsonrpc":"2.0","method":"buildingUpgrade","params":{"cityId":"12","building_name":"X","extra_name":"Y"}}.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"buildingUpgrade\",\"params\":{\"cityId\":\"%s\",\"building_name\":\"%s\",\"extra_name\":\"%s\"}}",
							CityID, BuildingName, ExtraName);

			String AESEncryptedEntity;

			try
			{
				AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,
						SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse responseUpgradeCreate = httpclient
						.execute(httppost);

				int code = responseUpgradeCreate.getStatusLine().getStatusCode();

				if (code == 200)
				{
					String result = EntityUtils.toString(responseUpgradeCreate
							.getEntity());
					String resultUpgradeCreate = CryptHandler.AESDecryptEntity(
							result, SValue);
					String ErrorStr = Error
							.JsonErrorHandel(resultUpgradeCreate);
					if (ErrorStr.equals("No"))
					{

						JSONObject jsonUpgradeCreateObject = new JSONObject(
								resultUpgradeCreate);
						// Same reply handling as the building task: code "0" means success, and
						// any other code shows a message built from the translate template or from
						// the plain message.
						if (jsonUpgradeCreateObject.getJSONObject("result")
								.getString("code").equals("0") == false)
						{
							if(resultUpgradeCreate.contains("translate"))
							{
								if (jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result")
										.getJSONObject("message")
										.has("translate") == true)
								{
									String messageStr = jsonUpgradeCreateObject
											.getJSONObject("result")
											.getJSONObject("result")
											.getJSONObject("message")
											.getString("translate");
									int time = jsonUpgradeCreateObject
											.getJSONObject("result")
											.getJSONObject("result")
											.getJSONObject("message")
											.getJSONObject("params")
											.getInt("%s");

									int hour = time / 3600;
									time = time % 3600;
									int min = time / 60;
									time = time % 60;
									int sec = time;
									String timeStr = String.format("%1$02d",
											hour)
											+ ":"
											+ String.format("%1$02d", min)
											+ ":"
											+ String.format("%1$02d", sec);

									message = String.format(messageStr,
											timeStr);
								}
							}
							else
							{
								message = jsonUpgradeCreateObject
										.getJSONObject("result")
										.getJSONObject("result")
										.getString("message");
							}
							
							

							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									if (progressBar != null)
									{
										progressBar.dismiss();
									}
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											BuildingListActivity.this);
									// set title
									
									alertDialogBuilder
											.setTitle(title);

									// set dialog message
									alertDialogBuilder
											.setMessage(message)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
													new DialogInterface.OnClickListener()
													{
														public void onClick(
																DialogInterface dialog,
																int id)
														{
															dialog.cancel();
														}
													});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder
											.create();
									// show it
									alertDialog.show();

								}
							});

						} else
						// Upgrade
						{
							// Success leaves the spinner up until the reload, started from the
							// dialog button, finishes parsing.
							final JSONObject jsonResult = jsonUpgradeCreateObject
									.getJSONObject("result").getJSONObject("result");
							runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									try
									{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												BuildingListActivity.this);
										// set title
										alertDialogBuilder.setTitle("");

										// set dialog message
										alertDialogBuilder
												.setMessage(
														jsonResult
																.getString("message"))
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bazgasht,
														new DialogInterface.OnClickListener()
														{
															public void onClick(
																	DialogInterface dialog,
																	int id)
															{
																dialog.cancel();
																new SendRequestTokenBuildings()
																		.execute();
															}
														});

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder
												.create();
										// show it
										alertDialog.show();
									} catch (JSONException e)
									{
										e.printStackTrace();
									}

								}
							});

						}
					} else
					{
						runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										BuildingListActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,
												new DialogInterface.OnClickListener()
												{
													public void onClick(DialogInterface dialog,
															int id)
													{
														dialog.cancel();
														BuildingListActivity.this.finish();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();
								// show it
								alertDialog.show();

							}
						});

					}
				} else
				{

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(
											"ِError in server connection. "
													+ code)
									.setCancelable(false)
									.setPositiveButton(
											R.string.txt_bazgasht,
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													BuildingListActivity.this.finish();
												}
											});

							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();
							// show it
							alertDialog.show();

						}
					});

				
				}
			} catch (ConnectTimeoutException e)
			{
				// Extras have their own retry counter. Up to two silent retries are made, then a
				// dialog with retry and leave.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (RetrySendRequestCreateUpgradeExtraCount < 2)
						{
							RetrySendRequestCreateUpgradeExtraCount++;

							new SendRequestToCreateUpgradeExtras(BuildingName,
									ExtraName).execute();
						} else
						{
							try
                            {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									BuildingListActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
									.setMessage(
											R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bale, new DialogInterface.OnClickListener()
											{
												public void onClick(
														DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													new SendRequestToCreateUpgradeExtras(BuildingName,
															ExtraName).execute();
												}
											});
							alertDialogBuilder
									.setNegativeButton(R.string.txt_kheir,
											new DialogInterface.OnClickListener()
											{
												public void onClick(DialogInterface dialog,
														int id)
												{
													dialog.cancel();
													BuildingListActivity.this.finish();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
                            }
							catch(Exception e)
							{
							}
						}
					}
				});

			} catch (Exception e)
			{

				// Unlike the building task, this catch does not dismiss the spinner.
				e.printStackTrace();
			}

			return null;
		}

	}

	/**
	 * Adapter for the resource list. Rows 0 and 6 are drawn as section headers without reading the
	 * list, so the null or empty entries stored at those indexes are never touched. The other
	 * positions show a name, count and picture.
	 */
	class ResourceListCustomAdapter extends BaseAdapter
	{
		List<ResourceObject> ResourceItemList;

		ResourceListCustomAdapter(List<ResourceObject> listResourceItems)
		{
			ResourceItemList = listResourceItems;

		}

		@Override
		public int getCount()
		{
			return ResourceItemList.size();
		}

		/**
		 * Returns null; rows are looked up by position in getView.
		 */
		@Override
		public String getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;

			ViewHolder holder = null;
			if (convertView == null)
			{
				view = getLayoutInflater().inflate(R.layout.row_resource,
						parent, false);

				holder = new ViewHolder();
				holder.txtValue = (TextView) view.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) view
						.findViewById(R.id.txtResourceName);
				// The typeface is applied once, when the row view is first inflated, and the item
				// rows set it again on every bind.
				holder.txtResourceName.setTypeface(getYekanTypeface());
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView) view
						.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) view
						.findViewById(R.id.LinResource);
				holder.btnTadil = (ImageButton) view.findViewById(R.id.btnTadil);

				view.setTag(holder);
			} else
			{
				holder = (ViewHolder) view.getTag();
			}

			// Position 0 is the resources header. It is the only row whose button is visible, and
			// that button opens TadilManabeMarketActivity with ServerName.
			if (position == 0)
			{
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_Manabe);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
				holder.btnTadil.setVisibility(View.VISIBLE);
			} else if (position == 6)
			{
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
				holder.imgResource.setVisibility(View.GONE);
				holder.btnTadil.setVisibility(View.GONE);
			} else
			{
				holder.btnTadil.setVisibility(View.GONE);
				// Item rows restore every color and visibility a header may have changed, because
				// a header view can be recycled into an item row.
				holder.txtValue.setText(ResourceItemList.get(position)
						.getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position)
						.getResourceName());
				holder.txtResourceName.setTypeface(getYekanTypeface());
				holder.LinResource
						.setBackgroundColor(Color.rgb(224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				// The picture name is lower-cased before the "res_" lookup. A name with no
				// drawable resolves to id 0, which clears the image background.
				holder.imgResource
						.setBackgroundResource(SelectImageForResource(ResourceItemList
								.get(position).getResourcePicName()
								.toLowerCase()));

			}

			// The listener is set on every row, but the button is visible only on the header at
			// position 0.
			holder.btnTadil.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					Intent i = new Intent(BuildingListActivity.this,
							TadilManabeMarketActivity.class);
					i.putExtra("ServerName", ServerName);
					startActivity(i);
				}
			});

			return view;
		}

		private class ViewHolder
		{
			public LinearLayout LinResource;
			public TextView txtResourceName;
			public TextView txtValue;
			public ImageView imgResource;
			public ImageButton btnTadil;

		}

	}

}
