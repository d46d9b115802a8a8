/*
 * Shows a city's defense research list beside a panel of resources and armies, both loaded from a
 * JSON-RPC web service, and lets the player start a research or finish a running one early.
 * onCreate builds the views and reads the city id, server URL and crypto values from shared
 * preferences. It then starts two AsyncTasks: one fills lvResearchList with research rows, the
 * other fills the pull-to-refresh list with resources and armies. Each request is a POST whose
 * JSON body is encrypted with SValue; the reply is decrypted, checked by Error.JsonErrorHandel and
 * parsed off the UI thread, and all view and dialog work is posted back through runOnUiThread. A
 * Runnable on mHandler ticks once a second, lowering the timer of each in-progress research and
 * redrawing the list, and every list reload stops and restarts it.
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
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ResearchDefenseEquipmentActivity class where you can research defense equipment.
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class AcademyResearchDefenseEquipmentActivity extends BaseActivity {
	LinearLayout SlideContent;
	LinearLayout slidingPanel;
	FrameLayout.LayoutParams slidingPanelParameters;
	// True while the menu is uncovered. The menu button, finishActivity and the fling handler all
	// read and flip it right before starting ExpandAnimation or CollapseAnimation, so it must
	// change together with each animation or the next toggle runs the wrong way.
	private boolean isExpanded;
	// Three quarters of the screen width in pixels, set in initViews. It is used as the menu panel
	// width and passed to both slide animations; on a 1080-pixel-wide screen it is (int)(0.75 *
	// 1080) = 810.
	private int panelWidth;
	ImageView menuViewButton;
	private DisplayMetrics metrics;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	// Fling limits for MyGestureDetector, in pixels and pixels per second. A horizontal move must
	// be longer than 120 pixels at more than 200 pixels per second, and a fling that drifts more
	// than 200 pixels vertically is ignored.
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private RelativeLayout menuPanel;
	ListView lvResearchList;
	FrameLayout.LayoutParams menuPanelParameters;
	SharedPreferences sharedPreferences;
	String CityID;
	String ServerURL;
	// Rows for the resource panel, rebuilt by SendRequestTokenResources on each successful load;
	// indexes 0 and 6 hold empty objects that ResourceListCustomAdapter draws as section headers.
	List<ResourceObject> resourceObjectList;
	// Research rows shown in lvResearchList and counted down by mStatusChecker. The parser builds
	// a separate list, and this field is swapped on the UI thread together with the adapter.
	List<ResearchObject> researchObjectsList;
	List<ResourceObject> resObjectList;
	// Token appended to every request URL; SValue below is the value that encrypts request bodies
	// and decrypts replies. Both come from shared preferences and may be null.
	String tokenValue;
	String SValue;
	int firstPosition;
	// Handler that carries the one-second tick. The list loader replaces it with a new instance,
	// but only after removing the old callbacks.
	Handler mHandler;
	// Self-reposting tick: each run updates the timers and posts itself again 1000 ms later on
	// mHandler. It keeps running until stopRepeatingTask removes it from that same handler.
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			updateStatusTimer();
			// 1000 = once a second
			mHandler.postDelayed(mStatusChecker, 1000);
		}
		
		/**
		 * This method updates timer on each element if In_progress is true.
		 */
		private void updateStatusTimer() {
			// Only rows flagged in progress lose one second per tick; for example, a research with
			// 90 seconds left is drawn as 00:01:29 after one tick. The adapter is notified inside
			// the loop, so an empty list triggers no redraw at all.
			for (int i = 0; i < researchObjectsList.size(); i++) {
				if (researchObjectsList.get(i).getInProgress()) {
					researchObjectsList.get(i).setTimer(researchObjectsList.get(i).getTimer() - 1);
				}
				CustomAdapter.notifyDataSetChanged();
			}
			
		}
		
	};
	private PullToRefreshListView mPullRefreshResourceListView;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	ProgressDialog progressBar;
	// Research category sent with researchEquipment when loading the list.
	String type = "defense";
	// Name of the research to start. The row's research button writes it right before
	// SendRequestToDoResearch runs, and that task reads it when it builds its request body.
	String army_name = "";
	// Type value sent with Research_army when a research is started.
	String type1 = "upgrade_defense";
	ResearchAttackListCustomAdapter CustomAdapter;
	int canResearch = 0;
	// Automatic retry counters, one per request type. They are only ever increased, so each
	// request type gets at most two automatic retries during the activity's life before the user
	// is asked.
	int RetrySendResurceCount = 0;
	int RetrySendAttackResearchCount = 0;
	int RetrySendTodoResearchCount = 0;
	int RetrySendEtmameAniCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; the platform throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_research_defense_equipment);
		// initViews must run before initPullToRefresh, because initPullToRefresh reads
		// metrics.widthPixels, which initViews fills in. Any exception here lands in the empty
		// catch below, leaving the screen partly set up with no message.
		try {
			// Initializing Views
			initViews();
			// Initializing SharedPreferences values
			initSharePrefValues();
			// Created before either request starts, because the list task's UI callback stops the
			// tick on this handler before it replaces it.
			mHandler = new Handler();
			// Initializing PullToRefresh view
			initPullToRefresh();
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The button toggles the menu. From closed it starts ExpandAnimation with an x
					// range from 0 to -0.75 relative to the parent; from open it starts
					// CollapseAnimation with the reverse range from -0.75 to 0.
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -0.75f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
					}
				}
			});
			// Making a ProgressDialog
			progressBar = Response.initProgressDialog(this);
			// The progress dialog stays up until the research list loads or a non-zero server code
			// dismisses it. The two requests below run independently and may finish in either
			// order.
			progressBar.show();
			new SendRequestAttackResarchList().execute();
			new SendRequestTokenResources().execute();
		} catch (Exception Ex) {
			
		}
	}
	
	/**
	 * Help button handler.
	 * @param view help icon
	 */
	public void goHelp(View view) {
		startActivity(new Intent(AcademyResearchDefenseEquipmentActivity.this, HelpActivity.class));
	}
	
	/**
	 * MessageActivity button handler.
	 * @param view ImageView MessageActivity icon
	 */
	public void goMessageActivity(View view) {
		startActivity(new Intent(AcademyResearchDefenseEquipmentActivity.this, MessageActivity.class));
	}
	
	/**
	 * This method is initializing (PullToRefresh) views.
	 */
	private void initPullToRefresh() {
		// Stretches the pull-to-refresh list to the full screen width. metrics must already have
		// been set by initViews.
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// Initializing mPullRefreshListView...
		mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView
		.getLayoutParams();
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);
		
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// A pull-down stamps the current date and time as the last-updated label and reloads
		// resources and armies. The spinner is ended by onRefreshComplete on the success path of
		// SendRequestTokenResources.
		mPullRefreshResourceListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
														DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				new SendRequestTokenResources().execute();
			}
			
		});
		
		// Add an end-of-list listener
		mPullRefreshResourceListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		// getRefreshableView returns the ListView wrapped by the pull-to-refresh view, and that
		// inner list is the one registered for a context menu.
		ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
		registerForContextMenu(actualListView);
	}
	
	/**
	 * This method will initialize gesture properties.
	 */
	@SuppressWarnings("unused")
	private void initGesture() {
		mHandler = new Handler();
		// onTouch hands every touch event on the sliding panel to the GestureDetector, which calls
		// MyGestureDetector.onFling when it recognises a fling.
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		slidingPanel.setOnTouchListener(gestureListener);
	}
	
	/**
	 * This method is initializing views.
	 */
	private void initViews() {
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		SlideContent = (LinearLayout) findViewById(R.id.SlideContent);
		lvResearchList = (ListView) findViewById(R.id.lvResearchList);
		metrics = new DisplayMetrics();
		// Fills metrics with the size of the default display; initPullToRefresh and the width
		// settings below depend on it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		panelWidth = (int) ((0.75) * (metrics.widthPixels));
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		// The sliding panel keeps the full screen width and is anchored left.
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		// menuPanel...
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		// The menu panel is anchored right and is panelWidth wide, which matches the 0.75 slide
		// fraction passed to the animations.
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);
	}
	
	/**
	 * This method is updating timer on UI thread.
	 */
	void startRepeatingTask() {
		// Calls run directly instead of posting it, so the first tick happens at once and later
		// ticks come from mHandler every second. It must be called on the UI thread, because each
		// tick notifies the adapter.
		mStatusChecker.run();
		
	}
	
	/**
	 * This method is stopping timer.
	 */
	void stopRepeatingTask() {
		// Removes only callbacks queued on the current mHandler. If the field had already been
		// replaced, a loop posted on the old handler would keep running, which is why the list
		// loader stops the tick before creating a new handler.
		mHandler.removeCallbacks(mStatusChecker);
		
	}
	
	@Override
	protected void onDestroy() {
		// mHandler is null only when onCreate failed before creating it. Stopping the tick here
		// keeps it from reposting after the activity is destroyed.
		if (mHandler != null)
			stopRepeatingTask();
		super.onDestroy();
	}
	
	/**
	 * This method initializes values that has been stored in sharePreferences
	 */
	private void initSharePrefValues() {
		// Reads the private KingsEra_SF file. CityID and ServerURL fall back to the empty string
		// and the two crypto values to null; string concatenation turns a null token into the text
		// null in request URLs.
		sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
	}
	
	/**
	 * This method is setting resources images to each resource.
	 * @param ResourceName initialized resource name
	 * @return the destination of the selected resource
	 */
	private int SelectImageForResource(String ResourceName) {
		// Prefixes the name with res_ and looks the drawable up by name at runtime. getIdentifier
		// returns 0 when no such drawable exists, and setBackgroundResource(0) then clears the
		// background.
		String ResourceImageName = "res_" + ResourceName;
		int id = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
		return id;
		
	}
	
	/**
	 * This method is setting researcher images to each research item.
	 * @param ResourceName initialized resource name
	 * @return the destination of the selected resource
	 */
	private int SelectImageForReserchers(String ResourceName) {
		// Same lookup as SelectImageForResource, applied to the research name exactly as received
		// from the server, without lowercasing.
		String ResourceImageName = "res_" + ResourceName;
		int id = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
		return id;
	}
	
	/**
	 * This method handles the back button click: collapses the menu if it is open, otherwise finishes.
	 * @param v view 
	 */
	public void finishActivity(View v) {
		// Back closes an open menu first; only a press while the menu is collapsed finishes the
		// activity.
		if (isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f,
					Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
		} else {
			finish();
		}
	}
	
	/**
	 * This class is handling gesture effect on slide container. 
	 */
	class MyGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// A fling that drifts more than 200 pixels vertically is not treated as
				// horizontal. For example, a fling from x=600 to x=400 at 300 px/s moves 200
				// pixels left, above both limits, so a closed menu expands; the mirrored move
				// collapses an open one.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -0.75f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
					}
				}
			} catch (Exception ex) {
				
			}
			// Returns false on every path, so the fling is never reported as consumed.
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the GestureDetector keep following the touch, which
			// it needs in order to report a fling.
			return true;
		}
	}
	
	/**
	 * This class is an adapter for displaying ListView for resources and research armies(troops, defense). 
	 */
	class ResourceListCustomAdapter extends BaseAdapter {
		List<ResourceObject> ResourceItemList;
		
		/**
		 * Constructor
		 * @param listResourceItems initialized ResourceItemList
		 */
		ResourceListCustomAdapter(List<ResourceObject> listResourceItems) {
			// Keeps a reference to the caller's list, so getCount follows that list object.
			ResourceItemList = listResourceItems;
		}
		
		/**
		 * This method will return count of ResourceItemList
		 */
		public int getCount() {
			return ResourceItemList.size();
		}
		
		/**
		 * This method will return item at the position
		 */
		public String getItem(int position) {
			// Returns null for every position; getView reads rows directly from ResourceItemList.
			return null;
		}
		
		/**
		 * This method will return position
		 */
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * View holder for a row.
		 */
		private class ViewHolder {
			public LinearLayout LinResource;
			public TextView txtValue;
			public TextView txtResourceName;
			public ImageView imgResource;
		}
		
		/**
		 * This is where to display each node of ListView. 
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder viewHolder;
			// Child views are looked up and typefaces set only when a row is inflated; a recycled
			// row reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.row_resource, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.txtValue = (TextView) row.findViewById(R.id.txtValue);
				viewHolder.txtResourceName = (TextView) row.findViewById(R.id.txtResourceName);
				viewHolder.txtValue.setTypeface(getYekanTypeface());
				viewHolder.imgResource = (ImageView) row.findViewById(R.id.imgResource);
				viewHolder.LinResource = (LinearLayout) row.findViewById(R.id.LinResource);
				row.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Positions 0 and 6 are header rows, matching the empty entries the loader leaves at
			// those indexes. Rows are recycled, so each branch sets every visibility, color and
			// text it depends on, undoing whatever a header or data row set before.
			if (position == 0) {
				viewHolder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				viewHolder.txtResourceName.setText(R.string.txt_Manabe);
				viewHolder.txtResourceName.setTextColor(Color.WHITE);
				viewHolder.imgResource.setVisibility(View.GONE);
				viewHolder.txtValue.setVisibility(View.GONE);
			} else if (position == 6) {
				viewHolder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				viewHolder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
				viewHolder.txtResourceName.setTextColor(Color.WHITE);
				viewHolder.txtValue.setVisibility(View.GONE);
				viewHolder.imgResource.setVisibility(View.GONE);
			} else {
				// Value and name are server strings. The picture name is the lowercased key from
				// Constants.ResourceArray, which SelectImageForResource turns into a res_
				// drawable.
				viewHolder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
				viewHolder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
				viewHolder.txtResourceName.setTypeface(getYekanTypeface());
				// Setting LinearLayout background color.
				viewHolder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
				viewHolder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				viewHolder.txtValue.setVisibility(View.VISIBLE);
				viewHolder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				viewHolder.imgResource.setVisibility(View.VISIBLE);
				viewHolder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position)
				.getResourcePicName()));
			}
			return row;
		}
	}
	
	/**
	 * This class is an adapter for displaying ListView for research items. 
	 */
	@SuppressLint("NewApi")
	class ResearchAttackListCustomAdapter extends BaseAdapter {
		/**
		 * Holds the same list object that the tick loop decrements, so notifyDataSetChanged
		 * redraws the countdowns from the changed timers.
		 */
		List<ResearchObject> ResearchItemList;
		
		/**
		 * Constructor
		 * @param Researchs initialized ResearchItemList
		 */
		ResearchAttackListCustomAdapter(List<ResearchObject> Researchs) {
			ResearchItemList = Researchs;
		}
		
		/**
		 * This method will return count of ResearchItemList
		 */
		public int getCount() {
			return ResearchItemList.size();
		}
		
		/**
		 * This method will return item at the position
		 */
		public String getItem(int position) {
			return null;
		}
		
		/**
		 * This method will return position
		 */
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * View holder for a row.
		 */
		private class ViewHolder {
			public TextView tvName;
			public LinearLayout ResItemRow1;
			public LinearLayout ResItemRow2;
			public TextView tvWood_price;
			public TextView tvTimer;
			public TextView tvIron_price;
			public TextView tvStone_price;
			public TextView tvCrop_price;
			public TextView tvCrop_consumption;
			public TextView tvTime;
			public TextView tvlevel_message_i18n;
			public ImageView imgCrop_consumption;
			public ImageView imgResercher;
			public Button btnDoResearch;
			public Button btnDoEtmameAni;
		}
		
		/**
		 * This is where to display each node of ListView. 
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder viewHolder;
			firstPosition = lvResearchList.getFirstVisiblePosition();
			// Typefaces and the hidden crop-consumption views are set only when a row is inflated;
			// recycled rows keep those settings.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.row_academy_research_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.imgCrop_consumption = (ImageView) row.findViewById(R.id.imgCrop_consumption);
				viewHolder.btnDoResearch = (Button) row.findViewById(R.id.btnDoResearch);
				viewHolder.tvWood_price = (TextView) row.findViewById(R.id.wood_price);
				viewHolder.ResItemRow1 = (LinearLayout) row.findViewById(R.id.ResItemRow1);
				viewHolder.ResItemRow2 = (LinearLayout) row.findViewById(R.id.ResItemRow2);
				viewHolder.tvlevel_message_i18n = (TextView) row.findViewById(R.id.tvlevel_message_i18n);
				viewHolder.tvIron_price = (TextView) row.findViewById(R.id.iron_price);
				viewHolder.tvStone_price = (TextView) row.findViewById(R.id.stone_price);
				viewHolder.tvCrop_price = (TextView) row.findViewById(R.id.crop_price);
				viewHolder.tvCrop_consumption = (TextView) row.findViewById(R.id.crop_consumption);
				viewHolder.tvTime = (TextView) row.findViewById(R.id.time);
				viewHolder.tvTimer = (TextView) row.findViewById(R.id.timer);
				viewHolder.tvName = (TextView) row.findViewById(R.id.txtArmyName);
				viewHolder.tvName.setTypeface(getYekanTypeface());
				viewHolder.tvTime.setTypeface(getYekanTypeface());
				viewHolder.tvIron_price.setTypeface(getYekanTypeface());
				viewHolder.tvlevel_message_i18n.setTypeface(getYekanTypeface());
				viewHolder.tvWood_price.setTypeface(getYekanTypeface());
				viewHolder.tvStone_price.setTypeface(getYekanTypeface());
				viewHolder.tvCrop_price.setTypeface(getYekanTypeface());
				viewHolder.tvCrop_consumption.setTypeface(getYekanTypeface());
				viewHolder.tvTimer.setTypeface(getYekanTypeface());
				viewHolder.imgResercher = (ImageView) row.findViewById(R.id.imgResercher);
				viewHolder.btnDoEtmameAni = (Button) row.findViewById(R.id.btnDoEtmameAni);
				viewHolder.tvlevel_message_i18n = (TextView) row.findViewById(R.id.tvlevel_message_i18n);
				viewHolder.tvlevel_message_i18n.setVisibility(View.VISIBLE);
				viewHolder.tvCrop_consumption.setVisibility(View.GONE);
				viewHolder.imgCrop_consumption.setVisibility(View.GONE);
				row.setTag(viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// On every bind, whatever the level state, the row gets its level message and the
			// researcher image.
			viewHolder.tvlevel_message_i18n.setVisibility(View.VISIBLE);
			viewHolder.tvlevel_message_i18n.setText(ResearchItemList.get(position).getEssential_text_i18n());
			viewHolder.imgResercher.setBackgroundResource(SelectImageForReserchers(ResearchItemList.get(position)
			.getName()));
			
			// getNextLevel is 1 when the server sent a next_level block. Rows with 0 show only the
			// name and level message, with both price rows and both buttons hidden.
			if (ResearchItemList.get(position).getNextLevel() == 1) {
				viewHolder.ResItemRow1.setVisibility(View.VISIBLE);
				viewHolder.ResItemRow2.setVisibility(View.VISIBLE);
				viewHolder.tvWood_price.setText(ResearchItemList.get(position).getWood_price());
				viewHolder.tvIron_price.setText(ResearchItemList.get(position).getIron_price());
				viewHolder.tvStone_price.setText(ResearchItemList.get(position).getStone_price());
				viewHolder.tvCrop_price.setText(ResearchItemList.get(position).getCrop_price());
				viewHolder.tvCrop_consumption.setText(ResearchItemList.get(position).getCrop_consumption());
				
				// Splits the research duration in seconds into hours, minutes and seconds. For
				// time=3725: hour=1, remind=125, min=2 and sec=5, giving 01:02:05. %02d only sets
				// a minimum width, so 100 hours or more print with three digits.
				int temp = ResearchItemList.get(position).getTime(), hour = temp / 3600, remind = temp % 3600, min = remind / 60, sec = remind % 60;
				String timeStr = new StringBuilder().append(String.format("%1$02d", (hour))).append(":")
				.append(String.format("%1$02d", (min))).append(":").append(String.format("%1$02d", (sec)))
				.toString();
				// Setting Research army name...
				viewHolder.tvName.setText(ResearchItemList.get(position).getName());
				// The raw name set just above is replaced at once by its translation from
				// i18n.getOther_i18n.
				i18n i18n1 = new i18n(getApplicationContext());
				viewHolder.tvName.setText(i18n1.getOther_i18n(ResearchItemList.get(position).getName()));
				// An in-progress row shows the countdown and the finish-early button in place of
				// the duration and the research button.
				if (ResearchItemList.get(position).getInProgress()) {
					viewHolder.btnDoEtmameAni.setVisibility(View.VISIBLE);
					viewHolder.btnDoResearch.setVisibility(View.GONE);
					viewHolder.tvTimer.setVisibility(View.VISIBLE);
					viewHolder.tvTime.setVisibility(View.GONE);
					
					// The timer in seconds is multiplied by 1000 and divided back, then split the
					// same way as the duration; 90 seconds gives 00:01:30.
					long milliseconds = (ResearchItemList.get(position).getTimer()) * 1000;
					long seconds = milliseconds / 1000, hours1 = seconds / 3600, remind1 = seconds % 3600, min1 = remind1 / 60, sec1 = remind1 % 60;
					String tStr = new StringBuilder().append(
					String.format("%1$02d", (hours1))).append(":").append(String.format("%1$02d", (min1))).append(
					":").append(String.format("%1$02d", (sec1))).toString();
					viewHolder.tvTimer.setText(tStr);
				} else {
					viewHolder.btnDoEtmameAni.setVisibility(View.GONE);
					viewHolder.tvTimer.setVisibility(View.GONE);
					viewHolder.tvTime.setVisibility(View.VISIBLE);
					viewHolder.tvTime.setText(timeStr);
					// A row that can be researched gets a fully opaque, clickable button.
					// Otherwise the button stays visible at half opacity and does not respond to
					// clicks.
					if (ResearchItemList.get(position).getCan_research()) {
						viewHolder.btnDoResearch.setVisibility(View.VISIBLE);
						viewHolder.btnDoResearch.setAlpha(1);
						viewHolder.btnDoResearch.setClickable(true);
						canResearch = 1;
					} else {
						viewHolder.btnDoResearch.setVisibility(View.VISIBLE);
						viewHolder.btnDoResearch.setAlpha((float) .5);
						viewHolder.btnDoResearch.setClickable(false);
						canResearch = 0;
					}
				}
			} else {
				viewHolder.tvName.setText(new i18n(getApplicationContext()).getOther_i18n(ResearchItemList.get(position).getName()));
				viewHolder.tvTimer.setVisibility(View.GONE);
				viewHolder.tvTime.setVisibility(View.VISIBLE);
				viewHolder.ResItemRow1.setVisibility(View.GONE);
				viewHolder.ResItemRow2.setVisibility(View.GONE);
				viewHolder.btnDoEtmameAni.setVisibility(View.GONE);
				viewHolder.btnDoResearch.setVisibility(View.GONE);
			}
			// Listeners are set again on every bind, because a recycled row may now show a
			// different position. Each listener captures the final position of this bind.
			viewHolder.btnDoResearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Checked per row, since the shared flag only reflects the last bound row.
					if (ResearchItemList.get(position).getCan_research()) {
						army_name = ResearchItemList.get(position).getName();
						new SendRequestToDoResearch().execute();
					}
				}
			});
			
			viewHolder.btnDoEtmameAni.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The finish-early request takes no row data; it sends only the city id.
					new SendRequestToDoEtmameAniResearch().execute();
				}
			});
			return row;
		}
	}
	
	/**
	 * This class will send request to research attack list.
	 */
	class SendRequestAttackResarchList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		
		protected void onPostExecute(String result) {
			
		}
		
		/**
		 * Doing the communications.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			// A new client is built for each request. Its parameters get the timeouts and TCP
			// no-delay, and the token goes in the query string of the web service URL.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// The connect timeout is 3000 ms and the read timeout is 5000 ms. A connect timeout, a
			// read timeout and other I/O errors all reach the retry path.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			// Set headers
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// X-HASH carries the MD5 of the device IMEI returned by DeviceInfoHandler.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			String param = "";
			String result = "";
			try {
				// The JSON-RPC 2.0 body is assembled with String.format from CityID and type, then
				// passed through CryptHandler.AESEncryptEntity with SValue before it is set as the
				// request entity.
				String dataEntity = String
				.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"researchEquipment\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\"}}",
				CityID, type);
				param = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				httppost.setEntity(new StringEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Get hold of the response entity.
				HttpEntity entity = response.getEntity();
				// Only status 200 is parsed. Any other status shows a dialog with the code, and
				// its button finishes the activity.
				if (statusCode == 200) {
					result = EntityUtils.toString(entity);
					result = CryptHandler.AESDecryptEntity(result, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					// The code treats the exact string No from Error.JsonErrorHandel as success.
					// Any other return is shown as the error message, and that dialog's button
					// finishes the activity.
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// Rows come from the array at result.result; an empty array produces an
						// empty list and an empty research view.
						JSONArray jsonArr = jsonObject.getJSONObject("result").getJSONArray("result");
						// The new list is filled here and handed to the field on the UI thread,
						// when the adapter is swapped. Until then, the running tick loop still
						// refers to the old list through researchObjectsList.
						final List<ResearchObject> newResearchObjectsList = new ArrayList<ResearchObject>();
						// Storing data into List.
						for (int i = 0; i < jsonArr.length(); i++) {
							ResearchObject object = new ResearchObject();
							JSONObject jsonObj = jsonArr.getJSONObject(i);
							// Only the status in_progress sets the flag and reads queue_free_time
							// as the timer in seconds. A missing status or any other value leaves
							// the row idle.
							if (jsonObj.has("status")) {
								if (jsonObj.getString("status").equals("in_progress")) {
									object.setInProgress(true);
									object.setTimer(jsonObj.getInt("queue_free_time"));
								} else {
									object.setInProgress(false);
								}
							} else {
								object.setInProgress(false);
							}
							
							// getString throws JSONException when level_message_i18n or name is
							// absent. That exception reaches the final catch, which only prints
							// the stack trace, so no list or dialog appears and the progress
							// dialog stays up.
							object.setEssential_text_i18n(jsonObj.getString("level_message_i18n"));
							object.setName(jsonObj.getString("name"));
							// A next_level object means the research can still be raised. Its
							// prices are kept as strings; can_research 0 or 1 maps to false or
							// true, and any other value is not set by this code; time is the
							// duration in seconds.
							if (jsonObj.has("next_level")) {
								object.setNextLevel(1);
								object.setWood_price(jsonObj.getJSONObject("next_level").getString("wood_price"));
								object.setIron_price(jsonObj.getJSONObject("next_level").getString("iron_price"));
								object.setStone_price(jsonObj.getJSONObject("next_level").getString("stone_price"));
								object.setCrop_price(jsonObj.getJSONObject("next_level").getString("crop_price"));
								if (jsonObj.getJSONObject("next_level").getInt("can_research") == 0) {
									object.setCan_research(false);
								} else if (jsonObj.getJSONObject("next_level").getInt("can_research") == 1) {
									object.setCan_research(true);
								}
								object.setTime(jsonObj.getJSONObject("next_level").getInt("time"));
							} else {
								// Without next_level the row is marked as having no further level
								// and cannot be researched.
								object.setNextLevel(0);
								object.setCan_research(false);
							}
							newResearchObjectsList.add(object);
						}
						// All view changes happen on the UI thread: the progress dialog is
						// dismissed, then the list field and adapter are swapped. The tick is
						// stopped before mHandler is replaced, so only one countdown runs against
						// the new list.
						runOnUiThread(new Runnable() {
							public void run() {
								if (progressBar != null) {
									progressBar.dismiss();
								}
								// Taking reservers data to objectList...
								researchObjectsList = newResearchObjectsList;
								CustomAdapter = new ResearchAttackListCustomAdapter(researchObjectsList);
								lvResearchList.setAdapter(CustomAdapter);
								stopRepeatingTask();
								mHandler = new Handler();
								startRepeatingTask();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
						
					}
				} else {
					// Connection fail, displaying dialog...
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AcademyResearchDefenseEquipmentActivity.this);
							
							// Setting Dialog Title
							alertDialogBuilder.setTitle(R.string.txt_Error);
							
							// Setting Dialog Message
							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AcademyResearchDefenseEquipmentActivity.this.finish();
								}
							});
							// Showing Alert Message
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				// With RetrySendAttackResearchCount at 0 or 1, the task simply runs again. At 2, a
				// dialog asks whether to retry: its positive button retries without touching the
				// counter, and its negative button finishes the activity. Together that is three
				// automatic attempts in total.
				runOnUiThread(new Runnable() {
					public void run() {
						if (RetrySendAttackResearchCount < 2) {
							RetrySendAttackResearchCount++;
							new SendRequestAttackResarchList().execute();
						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(R.string.txt_server_connection_fail)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bale,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										new SendRequestAttackResarchList().execute();
									}
								});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception Ex1) {
							}
						}
					}
				});
			} catch (Exception e1) {
				// Writing exception to log
				e1.printStackTrace();
			}
			// Always returns null; the task's outcome reaches the screen only through the
			// runOnUiThread calls above.
			return null;
		}
	}
	
	// ------------------------------------------------------------
	class SendRequestToDoEtmameAniResearch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		
		protected void onPostExecute(String result) {
			
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			// Same client setup, headers, encryption and reply check as the list request.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			// Set headers
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			String param = "";
			String result = "";
			
			try {
				// completeUpgradeAccessoriesResearch carries only the city id.
				String dataEntity = String
				.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"completeUpgradeAccessoriesResearch\",\"params\":{\"cityId\":\"%s\"}}",
				CityID);
				param = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				httppost.setEntity(new StringEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Get hold of the response entity.
				HttpEntity entity = response.getEntity();
				if (statusCode == 200) {
					result = EntityUtils.toString(entity);
					result = CryptHandler.AESDecryptEntity(result, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// Code 0 is success. The message_i18n from result.result is shown, and its
						// button reloads the research list, which also stops and restarts the
						// countdown.
						if (jsonObject.getJSONObject("result").getInt("code") == 0) {
							final String Message = jsonObject.getJSONObject("result").getJSONObject("result")
							.getString("message_i18n");
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									AcademyResearchDefenseEquipmentActivity.this);
									// Setting Dialog Title
									alertDialogBuilder.setTitle("");
									
									alertDialogBuilder
									.setMessage(Message)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											new SendRequestAttackResarchList().execute();
										}
									});									
									// Showing Alert Message
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						} else {
							// A non-zero code dismisses the progress dialog and shows the plain
							// message field; its button only closes the dialog and leaves the
							// activity open.
							progressBar.dismiss();
							final String Message = jsonObject.getJSONObject("result").getJSONObject("result")
							.getString("message");
							runOnUiThread(new Runnable() {
								public void run() {
									
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									AcademyResearchDefenseEquipmentActivity.this);
									
									// Setting Dialog Title
									alertDialogBuilder.setTitle(R.string.txt_Error);
									
									// Setting Dialog Message
									alertDialogBuilder
									.setMessage(Message)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});									
									// Showing Alert Message
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}
				} else {
					// Connection fail, displaying dialog...
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AcademyResearchDefenseEquipmentActivity.this);
							
							// Setting Dialog Title
							alertDialogBuilder.setTitle(R.string.txt_Error);
							
							// Setting Dialog Message
							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AcademyResearchDefenseEquipmentActivity.this.finish();
								}
							});
							
							// Showing Alert Message
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				
			} catch (ConnectTimeoutException e) {
				// Only a connect timeout reaches this retry path; a read timeout or other I/O
				// error is caught by the IOException branch below, which does nothing. Retries
				// follow the same rule as the list request (two automatic, then ask) and are
				// counted in RetrySendEtmameAniCount.
				runOnUiThread(new Runnable() {
					public void run() {
						if (RetrySendEtmameAniCount < 2) {
							RetrySendEtmameAniCount++;
							new SendRequestToDoEtmameAniResearch().execute();
						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(R.string.txt_server_connection_fail)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bale,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										new SendRequestToDoEtmameAniResearch().execute();
									}
								});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception Ex1) {
							}
						}
					}
				});
			} catch (IOException e1) {
				
			} catch (Exception e) {
				// Writing exception to log
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	// ------------------------------------------------------------
	class SendRequestToDoResearch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		
		protected void onPostExecute(String result) {
			
		}
		
		@Override
		protected Void doInBackground(Void... voids) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			// Set headers
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			String param = "";
			String result = "";
			
			try {
				// Research_army carries the city id, the army_name saved by the row's button, and
				// type1.
				String dataEntity = String
				.format(
				"{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}",
				CityID, army_name, type1);
				param = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				httppost.setEntity(new StringEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Get hold of the response entity.
				HttpEntity entity = response.getEntity();
				if (statusCode == 200) {
					result = EntityUtils.toString(entity);
					result = CryptHandler.AESDecryptEntity(result, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// On code 0, the dialog's button stops the tick before reloading, so the
						// countdown stays frozen until the new list arrives and restarts it.
						if (jsonObject.getJSONObject("result").getInt("code") == 0) {
							
							final String Message = jsonObject.getJSONObject("result").getJSONObject("result")
							.getString("message_i18n");
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									AcademyResearchDefenseEquipmentActivity.this);
									// Setting Dialog Title
									alertDialogBuilder.setTitle("");
									
									alertDialogBuilder
									.setMessage(Message)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											stopRepeatingTask();
											new SendRequestAttackResarchList().execute();
										}
									});									
									// Showing Alert Message
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						} else {
							// Same handling as the finish-early request: the progress dialog is
							// dismissed and the plain message is shown without leaving the screen.
							progressBar.dismiss();
							final String Message = jsonObject.getJSONObject("result").getJSONObject("result")
							.getString("message");
							runOnUiThread(new Runnable() {
								public void run() {
									
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									AcademyResearchDefenseEquipmentActivity.this);
									
									// Setting Dialog Title
									alertDialogBuilder.setTitle(R.string.txt_Error);
									
									// Setting Dialog Message
									alertDialogBuilder
									.setMessage(Message)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});									
									// Showing Alert Message
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						}
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}
				} else {
					// Connection fail, displaying dialog...
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AcademyResearchDefenseEquipmentActivity.this);
							
							// Setting Dialog Title
							alertDialogBuilder.setTitle(R.string.txt_Error);
							
							// Setting Dialog Message
							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AcademyResearchDefenseEquipmentActivity.this.finish();
								}
							});
							
							// Showing Alert Message
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				
			} catch (ConnectTimeoutException e) {
				// Retries are counted in RetrySendTodoResearchCount. army_name is a field read
				// when the task runs, so each retry sends whatever name is current at that moment.
				runOnUiThread(new Runnable() {
					public void run() {
						if (RetrySendTodoResearchCount < 2) {
							RetrySendTodoResearchCount++;
							new SendRequestToDoResearch().execute();
						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(R.string.txt_server_connection_fail)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bale,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										new SendRequestToDoResearch().execute();
									}
								});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception Ex1) {
							}
						}
					}
				});
			} catch (IOException e1) {
				
			} catch (Exception e) {
				// Writing exception to log
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * This class will request the city's resources and armies.
	 */
	class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			
		}
		
		protected void onPostExecute(String result) {
			
		}
		
		/**
		 * Doing the communications.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			// Create a new HttpClient and Post Header
			HttpParams httpParams = new BasicHttpParams();
			// Unlike the other tasks, the parameters are built first, with HTTP 1.1 and the same
			// 3000 and 5000 ms timeouts, and then handed to the client; TCP no-delay is not set
			// here.
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			// Set headers
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			String param = "";
			String result = "";
			
			try {
				String dataEntity = String
				.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
				CityID);
				param = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				httppost.setEntity(new StringEntity(param));
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Get hold of the response entity.
				HttpEntity entity = response.getEntity();
				if (statusCode == 200) {
					result = EntityUtils.toString(entity);
					result = CryptHandler.AESDecryptEntity(result, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// result.result holds a resources object and an armies object, each keyed
						// by names from Constants.ResourceArray.
						JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
						resourceObjectList = new ArrayList<ResourceObject>();
						// Storing data into List; entries 0 and 6 are section headers.
						for (int i = 0; i < Constants.ResourceArray.length; i++) {
							ResourceObject resourceObject = new ResourceObject();
							JSONObject jResource = null;
							// Indexes 1 to 5 are read from resources and indexes 7 onward from
							// armies. Indexes 0 and 6 keep jResource null and are skipped below,
							// so they stay empty header objects. A key missing from the reply
							// makes getJSONObject throw, which ends in the final catch with only a
							// stack trace.
							if (i <= 5 && i != 0) {
								jResource = jsonResult.getJSONObject("resources").getJSONObject(
								Constants.ResourceArray[i].toString());
							}
							if (i >= 7) {
								jResource = jsonResult.getJSONObject("armies").getJSONObject(
								Constants.ResourceArray[i].toString());
							}
							if (i != 6 && i != 0) {
								String ResourceName = jResource.getString("name_i18n");
								String ResourceCount = jResource.getString("count");
								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								// The lowercased key becomes the picture name, which
								// SelectImageForResource later prefixes with res_.
								resourceObject.setResourcePicName(Constants.ResourceArray[i].toString()
								.toLowerCase());
							}
							resourceObjectList.add(resourceObject);
						}
						runOnUiThread(new Runnable() {
							public void run() {
								
								// A new adapter is set on each successful load. onRefreshComplete,
								// called only here, ends the spinner of a pull-to-refresh.
								mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(
								resourceObjectList));
								// Call onRefreshComplete when the list has been refreshed.
								mPullRefreshResourceListView.onRefreshComplete();
							}
						});
						
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}
				} else {
					// Connection fail, displaying dialog...
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							AcademyResearchDefenseEquipmentActivity.this);
							
							// Setting Dialog Title
							alertDialogBuilder.setTitle(R.string.txt_Error);
							
							// Setting Dialog Message
							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									AcademyResearchDefenseEquipmentActivity.this.finish();
								}
							});
							
							// Showing Alert Message
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
					
				}
			} catch (ClientProtocolException e) {
				
			} catch (ConnectTimeoutException e) {
				runOnUiThread(new Runnable() {
					public void run() {
						// Retries are counted in RetrySendResurceCount. Pull-to-refresh reloads
						// use the same counter, so after two automatic retries over the activity's
						// life every later connect timeout goes straight to the dialog.
						if (RetrySendResurceCount < 2) {
							RetrySendResurceCount++;
							new SendRequestTokenResources().execute();
						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
								AcademyResearchDefenseEquipmentActivity.this);
								// Setting Dialog Title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// Setting Dialog Message
								alertDialogBuilder
								.setMessage(R.string.txt_server_connection_fail)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bale,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										new SendRequestTokenResources().execute();
									}
								});
								alertDialogBuilder.setNegativeButton(R.string.txt_kheir,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										AcademyResearchDefenseEquipmentActivity.this.finish();
									}
								});
								
								// Showing Alert Message
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							} catch (Exception Ex1) {
							}
						}
					}
				});
			} catch (IOException e1) {
				
			} catch (Exception e1) {
				// Writing exception to log
				e1.printStackTrace();
			}
			return null;
		}
	}
	
}
