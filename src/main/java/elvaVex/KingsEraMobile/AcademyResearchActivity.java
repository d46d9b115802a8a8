/*
 * Shows a city's research options and its resource and army counts, fetched from a JSON-RPC web
 * service, and lets the player start a research or ask for the running one to be completed.
 * onCreate reads the city, server URL and key values from shared preferences and sizes the sliding
 * panel and side menu. It then starts two background tasks: one fills the research ListView, the
 * other fills the pull-to-refresh resource list. Each request is an encrypted POST built the same
 * way, and results and errors mostly reach the UI thread through runOnUiThread, usually as
 * dialogs. Once the research list loads, a Handler loop ticks once a second to count down
 * in-progress research and redraw the rows. Starting or completing research shows the server's
 * message, and dismissing that message reloads the research list.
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
import android.view.Gravity;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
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
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AcademyResearchActivity extends BaseActivity {
	
	/**
	 * Rows of the research ListView. The whole list is replaced on the UI thread each time the
	 * research list request succeeds. mStatusChecker reads it every second and decrements the
	 * timers of in-progress entries in place.
	 */
	List<ResearchObject> researchObjectsList;

	/**
	 * Automatic retries used by SendRequestResarchList after connection timeouts. It is only ever
	 * incremented, so one activity instance gets at most two silent retries before the retry
	 * dialog appears instead.
	 */
	int RetrySendRequestResearchListCount = 0;
	
	/**
	 * Built on the background thread by SendRequestTokenResources, then handed to a new
	 * ResourceListCustomAdapter on the UI thread. Its fixed layout puts section headers at indexes
	 * 0 and 6.
	 */
	List<ResourceObject> resourceObjectList;
	
	ListView lvResearchList;
	LinearLayout SlideContent;
	Handler mHandler;
	ProgressDialog progressBar;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	private DisplayMetrics metrics;
	/**
	 * Loaded in initSharePrefValues and read by every request task. ServerURL and tokenValue form
	 * the POST URL, CityID goes into each JSON-RPC body, and SValue is the key used to encrypt the
	 * body and decrypt the reply. Message holds the dialog text after a research is started.
	 */
	String CityID,tokenValue,ServerURL,SValue,Message;
	/**
	 * Name of the research the user tapped. The row button sets it just before
	 * SendRequestToDoResearch runs, because that task reads this field, not a parameter, when it
	 * builds the request body.
	 */
	String army_name = "";
	/**
	 * Sent as the type parameter of the Research_army call; nothing in this activity changes it.
	 */
	String type = "research";
	
	//Slide Menu************************************************************
	LinearLayout slidingPanel;
	/**
	 * Shared by the menu button, the fling handler and finishActivity, so all three agree on
	 * whether the sliding panel is open. Each flips it before starting the matching animation.
	 */
	private boolean isExpanded;
	FrameLayout.LayoutParams headerPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	/**
	 * Three quarters of the screen width, computed in SetViews. It is used both as the side menu
	 * width and as the distance passed to the expand and collapse animations.
	 */
	private int panelWidth; 
	/**
	 * Fling thresholds in pixels and pixels per second. A horizontal move must cover more than 120
	 * px at more than 200 px/s, and vertical drift over 200 px cancels the gesture.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 200;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    
    //Pull to Refresh
    private PullToRefreshListView mPullRefreshResourceListView;
    
	//*********************************************************************
    
    
    //Slide Menu2*********************
    private RelativeLayout menuPanel;
    FrameLayout.LayoutParams menuPanelParameters;
    int canResearch=0;
    //********************************
    
    //Shared Preferences**********************************
    SharedPreferences sharedPreferences;
    //****************************************************
    
	ResearchListCustomAdapter customAdapter;
	
	//Resources/////////////////////
	List<ResourceObject> resObjectList;
	ImageView menuViewButton;
	/**
	 * Separate retry counters for the resource, start-research and complete-research tasks. Each
	 * allows two silent retries after connection timeouts before a dialog asks the user what to
	 * do.
	 */
	int RetrySendRequestResurceListCount = 0;
	int RetrySendRequestToDoResearchCount = 0;
	int RetrySendEtmameAniCount = 0;
	
	//Start Timer in Research List
	Runnable mStatusChecker = new Runnable() {
	    // Each run decrements the countdowns once, then reposts itself on mHandler one second
	    // later, so the loop lasts until stopRepeatingTask removes the pending post. It is started
	    // only after the research list exists, because updateStatusTimer reads researchObjectsList
	    // and customAdapter.
	    @Override
	    public void run() {
	        updateStatusTimer();
	        mHandler.postDelayed(mStatusChecker, 1000);
	    }

	    private void updateStatusTimer() {
	    	
	    		// Only entries marked in progress lose a second; the others keep their fixed
	    		// duration. notifyDataSetChanged makes the adapter rebind the visible rows, and
	    		// getView turns the new timer value into hh:mm:ss (for example, 3725 becomes
	    		// 01:02:05).
	    		for (int i=0; i < researchObjectsList.size(); i++)
	    		{
	    			if(researchObjectsList.get(i).getInProgress() == true)
	    			{
	    				researchObjectsList.get(i).setTimer(researchObjectsList.get(i).getTimer()-1);
	    			}
	    			customAdapter.notifyDataSetChanged();
				}
	    }
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, otherwise Android throws
		// when the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_academy_research);
		
		try {
			
			// Order matters here. SetViews finds slidingPanel and fills metrics, which initGesture
			// and initPullToRefresh use next. initSharePrefValues must run before the requests
			// below read CityID, ServerURL, tokenValue and SValue. Any exception in this block is
			// caught and dropped, leaving the activity open with whatever was set up.
			SetViews();
			initGesture();
			initSharePrefValues();
			initPullToRefresh();
	        
	        // Created here so onDestroy has a Handler to clear. The research list task swaps in a
	        // new one when it restarts the countdown loop.
	        mHandler = new Handler();
			
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
	        menuViewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isExpanded decides whether the panel is opened or closed
					if (!isExpanded) {
						isExpanded = true;
						// expanding from 0% width to 75% width
						new ExpandAnimation(slidingPanel, panelWidth,
							Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
							-0.75f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
							0f);
					} else {
						isExpanded = false;
						// collapsing from 75% width to 0%
						new CollapseAnimation(slidingPanel, panelWidth,
							Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
							0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
							0f);
					}
				}
			});
	        
	        // The dialog stays up until the research list request succeeds or fails with an
	        // IOException; the resource request never dismisses it.
	        progressBar = Response.initProgressDialog(this);
			progressBar.show();
			
			// Both loads start together and write to separate lists and views, so either one may
			// finish first.
			SendRequestResarchList attemptResearchList = new SendRequestResarchList();
			attemptResearchList.execute();
			
			SendRequestTokenResources attemptResources = new SendRequestTokenResources();
			attemptResources.execute();
            
		} catch (Exception e) {}
		
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown loop so it does not keep reposting itself after the activity is
		// gone. mHandler is null only if setup failed before it was created.
		if (mHandler != null) {
			stopRepeatingTask();
		}
		super.onDestroy();
	}

	/**
	 * Takes a View so it can act as a click handler; it opens the help screen on top of this one
	 * without finishing it.
	 */
	public void goHelp(View view) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    public void goMessageActivity(View view) {
        Intent intent = new Intent(this, MessageActivity.class);
        startActivity(intent);
    }	
    
        //Pull to Refresh********************************************************************************************************
        private void initGesture() {
        	// Touches on the sliding panel go to MyGestureDetector. The listener returns the
        	// detector's result, and that result decides whether the panel keeps receiving the
        	// rest of the gesture.
        	gestureDetector = new GestureDetector(this,new MyGestureDetector());
    		gestureListener = new View.OnTouchListener() {
    			public boolean onTouch(View v, MotionEvent event) {
    				return gestureDetector.onTouchEvent(event);
    			}
    		};
    		
    		slidingPanel.setOnTouchListener(gestureListener);
        } 
        
        private void initPullToRefresh() {
        	mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
    	    
    	    mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
    	    // Forces the resource list to the full screen width taken from metrics, so SetViews
    	    // must already have run.
    	    mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
    	    mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
    	    
    	    mPullRefreshResourceListView.setScrollContainer(false);
    	    
    	    mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
    	    
    	    // Set a listener to be invoked when the list should be refreshed.
    	    mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    	        @Override
    	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    	        	// A pull-down stamps the current date and time as the last-updated label and
    	        	// reloads only resources; this gesture does not refresh the research list. The
    	        	// task's success and IOException paths call onRefreshComplete to hide the
    	        	// spinner.
    	        	String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

    			  // Update the LastUpdatedLabel
    			  refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    			  SendRequestTokenResources attemptResources = new SendRequestTokenResources();
    				attemptResources.execute();
    	        }
    	    });
    	    
    	 // Add an end-of-list listener
    	    mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
    	        @Override
    	        public void onLastItemVisible() {
    	        }
    	    }); 
    	    
    	    ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
    	    registerForContextMenu(actualListView);
    	    
        }
        //***********************************************************************************************************************
        
    //Get Share Prefrences*********************************************************************************************************************************************
    private void initSharePrefValues() {
    	// All four values come from the private KingsEra_SF preferences file. City and server
    	// default to empty strings and the two key values default to null when absent, and the
    	// requests use whatever was stored.
    	sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
    	CityID = sharedPreferences.getString("CityID","");
    	ServerURL = sharedPreferences.getString("ServerUrl","");
    	tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);	
    }
	//*************************************************************************************************************************************************************	
	
	void startRepeatingTask() {
	    // Calls run directly instead of posting it, so the first decrement and redraw happen at
	    // once and the rest follow at one-second intervals.
	    mStatusChecker.run(); 
	}

	void stopRepeatingTask() {
	    // removeCallbacks cancels only posts queued on this Handler instance. That is why the
	    // research task calls this before it swaps in a new mHandler.
	    mHandler.removeCallbacks(mStatusChecker);
	}
	

	public void SetViews(){
		lvResearchList = (ListView)findViewById(R.id.lvResearchList);
		
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		SlideContent = (LinearLayout) findViewById(R.id.SlideContent);
	 
	    metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    // Example: on a 1080 px wide screen panelWidth is 810. The sliding panel becomes 1080 px
	    // wide and anchored left, and the menu panel 810 px wide and anchored right.
	    panelWidth = (int) ((metrics.widthPixels) * 0.75);
	 
	    slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
			.getLayoutParams();
	    slidingPanelParameters.width = metrics.widthPixels;
	    slidingPanelParameters.gravity =  Gravity.LEFT;
	    slidingPanel.setLayoutParams(slidingPanelParameters);
	    
	    //******************************************************************
	    
	    menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
	    menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
	    menuPanelParameters.gravity =  Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
	    menuPanel.setLayoutParams(menuPanelParameters);
		
	    
	}
	
	
	/**
	 * Builds the drawable name "res_" plus the given name and looks it up in this package.
	 * getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0) then
	 * leaves the image with no background.
	 */
	private int SelectImageForResource(String ResourceName){
		String ResourceImageName = "res_" + ResourceName;
		int drawable = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
		return drawable;
	}
	
	/**
	 * Same lookup as SelectImageForResource but fed the research name, so each research needs a
	 * drawable named res_ plus that name to show an image.
	 */
	private int SelectImageForReserchers(String ResourceName){
		String ResourceImageName = "res_" + ResourceName;
		int drawable = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
		return drawable;
	}
	
	
	/**
	 * Works as a back action: pressing it with the sliding panel open closes the panel, and only a
	 * press with the panel closed ends the activity.
	 */
	public void finishActivity(View v) {
        if (isExpanded) {
			isExpanded = false;
			// collapsing from 75% width to 0%
			new CollapseAnimation(slidingPanel, panelWidth,
				Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
				0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
				0f);
		}
		else
		{
			finish();
		}
    }
	//Slide panel gesture**************************************
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Returning true on the down event tells GestureDetector the gesture is wanted. With
		 * false, the touch listener would report the down event as unhandled, and the later move
		 * and fling events would not arrive.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX,
				final float velocityY) {
			try {
				// Mostly vertical moves are ruled out first. Example: a swipe from x=600 to x=420
				// with 30 px of vertical drift travels 180 px right to left, above the 120 px
				// minimum, so a fast enough fling opens a closed panel. The mirrored swipe closes
				// an open one, and a fling toward the state the panel is already in does nothing.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isExpanded) {
						isExpanded = true;
						// expanding from 0% width to 75% width
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
								-0.75f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
								0f);
					}
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						// collapsing from 75% width to 0%
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT,
								0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
								0f);
					}
				}
			} catch (Exception e) {
			}
			// Returns false on every path, so the fling is never reported as consumed. The
			// surrounding try also drops any exception thrown while reading the events.
			return false;
		}
	}

//***********************************************************************************************************************
//Custom Adapter for ListView Resources
	class ResourceListCustomAdapter extends BaseAdapter{
		
		/**
		 * Renders the list built by SendRequestTokenResources. Indexes 0 and 6 are section headers
		 * with fixed titles, and every other index shows a count, a name and an icon. It keeps the
		 * caller's list object, so getCount follows that list's size.
		 */
		List<ResourceObject> ResourceItemList;
		
		ResourceListCustomAdapter(List<ResourceObject> listResourceItems){
			ResourceItemList = listResourceItems;			
		}

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View vi=convertView;
			
			// Child views are looked up and fonts set only for newly inflated rows. Recycled rows
			// reuse the ViewHolder stored in the tag, so every branch below must reset each
			// attribute it relies on.
			if(convertView == null)
			{
				vi =getLayoutInflater().inflate(R.layout.row_resource, parent, false);
				
				holder = new ViewHolder();
				holder.txtValue = (TextView) vi.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) vi.findViewById(R.id.txtResourceName);
				holder.txtValue.setTypeface(getYekanTypeface()); 
				holder.imgResource=(ImageView) vi.findViewById(R.id.imgResource);
				holder.LinResource=(LinearLayout) vi.findViewById(R.id.LinResource);
				vi.setTag(holder);
			}
			else{
				holder = (ViewHolder) vi.getTag();
			}
			
			// Header rows hide the icon and the value, and the data branch makes both visible
			// again. This matters because a recycled header view can be reused for a data row and
			// the other way round.
			if(position==0){
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_Manabe);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
			}
			else if(position==6){
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
				holder.imgResource.setVisibility(View.GONE);
			}
			else{
				// Data rows read the name and count from the ResourceObject at the same index. The
				// header placeholders never had those setters called when the list was built.
				holder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
				holder.txtResourceName.setTypeface(getYekanTypeface());
				holder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				// The icon name is the lowercased resource key from Constants.ResourceArray, so a
				// hypothetical key "Iron" would look up the drawable res_iron.
				holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position).getResourcePicName()));
			}

		return vi;
				
	}

	private class ViewHolder
{
	public TextView txtResourceName;
	public TextView txtValue;
	public ImageView imgResource;
	public LinearLayout LinResource;
}
	
}
//***************************************************************************************************

//Custom Adapter for Research
@SuppressLint("NewApi") class ResearchListCustomAdapter extends BaseAdapter{
	
	/**
	 * Backs the research ListView and keeps the same list object as researchObjectsList. Timer
	 * changes made by mStatusChecker therefore show after notifyDataSetChanged without rebuilding
	 * the adapter.
	 */
	List<ResearchObject> ResearchItemList;
	
	ResearchListCustomAdapter(List<ResearchObject> Researchs){
		ResearchItemList = Researchs;
	}

	@Override
	public int getCount() {
		return ResearchItemList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View vi=convertView;
		
		if(convertView == null)
		{
			vi =getLayoutInflater().inflate(R.layout.row_academy_research_item, parent, false);
			
			holder = new ViewHolder();
			holder.btnDoResearch=(Button) vi.findViewById(R.id.btnDoResearch);		
			holder.tvlevel_message_i18n = (TextView) vi.findViewById(R.id.tvlevel_message_i18n);
			holder.tvWood_price = (TextView) vi.findViewById(R.id.wood_price);
			holder.tvWood_price.setTypeface(getYekanTypeface());
			holder.tvIron_price = (TextView) vi.findViewById(R.id.iron_price);
			holder.tvIron_price.setTypeface(getYekanTypeface());
			holder.tvStone_price = (TextView) vi.findViewById(R.id.stone_price);
			holder.tvStone_price.setTypeface(getYekanTypeface());
			holder.tvCrop_price = (TextView) vi.findViewById(R.id.crop_price);
			holder.tvCrop_price.setTypeface(getYekanTypeface());		
			holder.tvCrop_consumption = (TextView) vi.findViewById(R.id.crop_consumption);
			holder.tvCrop_consumption.setTypeface(getYekanTypeface());
			holder.tvTime = (TextView) vi.findViewById(R.id.time);
			
			holder.tvTimer = (TextView) vi.findViewById(R.id.timer);
			holder.tvTime.setTypeface(getYekanTypeface()); 
			holder.tvTimer.setTypeface(getYekanTypeface()); 
			
			holder.tvName = (TextView) vi.findViewById(R.id.txtArmyName);
			holder.tvName.setTypeface(getYekanTypeface()); 
			holder.imgResercher = (ImageView) vi.findViewById(R.id.imgResercher);
			holder.RowResearch = (LinearLayout) vi.findViewById(R.id.RowResearch);
			
			holder.btnDoEtmameAni=(Button) vi.findViewById(R.id.btnDoEtmameAni);
			
			vi.setTag(holder);
		}
		else{
			holder = (ViewHolder) vi.getTag();
		}
		
		// Prices and crop consumption are shown exactly as the server sent them, as strings; the
		// level message view is hidden on every bind.
		holder.tvlevel_message_i18n.setVisibility(View.GONE);
		holder.tvWood_price.setText(ResearchItemList.get(position).getWood_price());
		holder.tvIron_price.setText(ResearchItemList.get(position).getIron_price());
		holder.tvStone_price.setText(ResearchItemList.get(position).getStone_price());
		holder.tvIron_price.setText(ResearchItemList.get(position).getIron_price());
		holder.tvCrop_price.setText(ResearchItemList.get(position).getCrop_price());
		holder.tvCrop_consumption.setText(ResearchItemList.get(position).getCrop_consumption());
		
    		// The total research time in seconds is split into hh:mm:ss. Example: 5400 gives hour
    		// 1, remind 1800, min 30, sec 0, shown as 01:30:00. Hours are not capped, so 90000 s
    		// shows as 25:00:00.
    		int timeValue = ResearchItemList.get(position).getTime();
    		int hour = timeValue / 3600;
    		int remind = timeValue % 3600;
    		int min = remind / 60;
    		int sec = remind % 60;
    		String timeStr = new StringBuilder().append(String.format("%1$02d", hour)).append(":").append(String.format("%1$02d", min)).append(":").append (String.format("%1$02d", sec)).toString();
    	
    		holder.tvName.setText(ResearchItemList.get(position).getName());
    		// The displayed name comes from i18n.getOther_i18n applied to the raw server name,
    		// while the raw name itself selects the row image.
    		i18n i18n = new i18n(getApplicationContext());
    		holder.tvName.setText(i18n.getOther_i18n(ResearchItemList.get(position).getName()));
    		holder.imgResercher.setBackgroundResource(SelectImageForReserchers(ResearchItemList.get(position).getName()));
    	
			
		// Idle rows show the fixed duration and the start button. In-progress rows show the live
		// countdown and the complete button instead. Each branch sets every visibility it uses,
		// which corrects recycled rows that were last bound in the other state.
		if(!ResearchItemList.get(position).getInProgress())
		{
			holder.tvTime.setText(timeStr);
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTimer.setVisibility(View.GONE);
			holder.btnDoEtmameAni.setVisibility(View.GONE);
			if(ResearchItemList.get(position).getCan_research())
			{
				holder.btnDoResearch.setVisibility(View.VISIBLE);
				
				
				
				// Research that can be started shows the button at full opacity, and the rest
				// shows it at half opacity. setOnClickListener further down makes the button
				// clickable again in both cases, so its listener checks getCan_research itself.
				holder.btnDoResearch.setAlpha(1);
				holder.btnDoResearch.setClickable(true);
				canResearch=1;
			}
			else
			{
				holder.btnDoResearch.setVisibility(View.VISIBLE);
				
				holder.btnDoResearch.setAlpha((float) 0.5);
				holder.btnDoResearch.setClickable(false);
				canResearch=0;
			}
		}
		else{
			holder.btnDoEtmameAni.setVisibility(View.VISIBLE);
			holder.btnDoResearch.setVisibility(View.GONE);
			
			holder.tvTimer.setVisibility(View.VISIBLE);
			holder.tvTime.setVisibility(View.GONE);
			// Remaining seconds are turned into milliseconds and back before formatting. Example:
			// timer 75 gives 75000 ms, then 0 h, 1 min and 15 s, shown as 00:01:15.
			long millisUntilFinished = ResearchItemList.get(position).getTimer() * 1000;
			
			//Timer2***********************
			long hour2 = (millisUntilFinished / 1000) / 3600;
			long remind2 = (millisUntilFinished / 1000) % 3600;
			long min2 = remind2 / 60;
			long sec2 = remind2 % 60;
			String tStr = new StringBuilder().append(String.format("%1$02d", hour2)).append(":").append(String.format("%1$02d", min2)).append(":").append (String.format("%1$02d", sec2)).toString();
	        holder.tvTimer.setText(tStr);
	        //*****************************
			
		}
		
		
		// Tapping anywhere on the row lists the research's prerequisites one per line in a dialog
		// that only its button can close. An empty prerequisite array gives an empty message.
		holder.RowResearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
				
				alertDialogBuilder.setTitle(R.string.txt_Pishniazha);
				String strMessageDialog="";
				
				String[] RequireArray = (ResearchItemList.get(position).getPrerequire());
				for (int i=0; i < RequireArray.length; i++)
				{
					strMessageDialog+=RequireArray[i]+"\n";
				}
		
				alertDialogBuilder
				.setMessage(strMessageDialog)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
		 
	
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
			}
		});
			
		
		
		// Listeners are attached again on every bind so they capture the current position, not the
		// position a recycled view was first created for.
		holder.btnDoResearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the research can be started, its name goes into army_name and the request
				// starts. Otherwise the tap shows the same prerequisite dialog as the row.
				if(ResearchItemList.get(position).getCan_research()){
					army_name=ResearchItemList.get(position).getName();
					SendRequestToDoResearch InfoResearch = new SendRequestToDoResearch();
					InfoResearch.execute();
					
				}else if(!ResearchItemList.get(position).getCan_research()){
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
				
				alertDialogBuilder.setTitle(R.string.txt_Pishniazha);
				String strMessageDialog="";
				
				String[] RequireArray = (ResearchItemList.get(position).getPrerequire());
				for (int i=0; i < RequireArray.length; i++)
				{
					strMessageDialog+=RequireArray[i]+"\n";
				}
		
				alertDialogBuilder
				.setMessage(strMessageDialog)
				.setCancelable(false)
				.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
		 
	
				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();
				}
			}
		});
		
		// Sends only the city id, so the server decides which running research to complete; the
		// row position plays no part.
		holder.btnDoEtmameAni.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SendRequestToDoEtmameAniResearch InfoEtmameAniResearch = new SendRequestToDoEtmameAniResearch();
				InfoEtmameAniResearch.execute();
			}
		});

	return vi;
			
}
	
/**
 * Per-row cache of child views, stored in the row's tag by getView.
 */
private class ViewHolder
{
	public TextView tvName;
	public TextView tvWood_price;
	public TextView tvIron_price;
	public TextView tvStone_price;
	public TextView tvCrop_price;
	public TextView tvCrop_consumption;
	public TextView tvTimer;
	public TextView tvTime;
	public TextView tvlevel_message_i18n;
	public Button btnDoResearch;
	public ImageView imgResercher;
	public LinearLayout RowResearch;
	public Button btnDoEtmameAni;
}
	
}
//***************************************************************************************************

	//Send Request For Get Resources & Arimes/Army******************************************************************************************************************************
		class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {
			@Override
			protected void onPreExecute() {
			}
			
			protected void onPostExecute(String response) {
			}
			
			/**
			 * Runs off the UI thread. It builds a POST with a 3 s connect timeout and a 5 s read
			 * timeout, sends the encrypted resourcesAndArmies call and decrypts the reply with the
			 * same SValue key. When Error.JsonErrorHandel answers "No", it turns the reply into
			 * resourceObjectList. All view work is posted through runOnUiThread.
			 */
			@Override
			@SuppressLint("DefaultLocale")
			protected Void doInBackground(Void... params) {

					HttpClient httpclient = new DefaultHttpClient();
					
					HttpParams httpParameters = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
					HttpConnectionParams.setSoTimeout(httpParameters, 5000);
					HttpConnectionParams.setTcpNoDelay(httpParameters, true);
					
					// The token travels in the query string while the JSON-RPC body is encrypted.
					// The URL is plain concatenation, so ServerURL must end where
					// "devices_webservice.php" can follow it directly.
					HttpPost httppost = new HttpPost((ServerURL + "devices_webservice.php?token=" + tokenValue));
					httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
					httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
					httppost.addHeader("Connection", "keep-alive");
					httppost.addHeader("Keep-Alive", "300");
					httppost.addHeader("Platform", "Android");
					// X-HASH carries CryptHandler.md5 of the value from
					// DeviceInfoHandler.DeviceIMEI, and all four request tasks here send it.
					httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
					
					// Example body for city 12:
					// {"jsonrpc":"2.0","method":"resourcesAndArmies","params":{"cityId":"12"}}.
					// CityID is inserted without escaping, so it has to be free of quote
					// characters.
					String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}", CityID);
					
					try {
						String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
						
						httppost.setEntity(new StringEntity(AESEncryptedEntity));
	
						HttpResponse response = httpclient.execute(httppost);
	
						int statusCode = response.getStatusLine().getStatusCode();
	
						if (statusCode == 200) {
							String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()), SValue);
							// Only the literal "No" from Error.JsonErrorHandel counts as success.
							// Any other string is shown as the error text in a dialog whose button
							// closes the activity.
							String ErrorStr = Error.JsonErrorHandel(result);
							if (ErrorStr.equals("No")) {
													
								JSONObject jsonObject = new JSONObject(result);
								// The payload sits two levels deep, under result and then result
								// again. It holds a resources object and an armies object, keyed
								// by the names in Constants.ResourceArray.
								JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
								
								 resourceObjectList = new ArrayList<ResourceObject>();
								 for( int i = 0; i < Constants.ResourceArray.length; i++ ){
									 ResourceObject resourceObject = new ResourceObject();
								     
									 JSONObject jResource = null;
									 // There is one row per entry of Constants.ResourceArray.
									 // Indexes 1 to 5 read from resources, 7 and above from
									 // armies, and 0 and 6 stay empty ResourceObjects where the
									 // adapter draws headers. Example with 10 entries: rows 1-5
									 // are resources and rows 7-9 are armies. A key missing from
									 // the reply throws a JSONException, and the final catch only
									 // prints it.
									 if( i <= 5 && i !=0)
								     {
										 jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());
								     }
									 
									 if(i >= 7 )
								     {
								    	 jResource = jsonResult.getJSONObject("armies").getJSONObject(Constants.ResourceArray[i].toString());
								     }
							     
									// rows 0 and 6 are section headers
									if( i!=6 && i!=0){
										String ResourceName = jResource.getString("name_i18n");
										String ResourceCount = jResource.getString("count");
									
										resourceObject.setResourceName(ResourceName);
										resourceObject.setResourceValue(ResourceCount);
										resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());
								     }
								    		// Header placeholders are added too, which keeps list
								    		// indexes aligned with ResourceArray indexes for the
								    		// adapter's position checks.
								    		resourceObjectList.add(resourceObject);
								 
								    }
								 
								 // Each successful load sets a new adapter instead of updating the
								 // old one. onRefreshComplete ends a pull-to-refresh spinner if
								 // one is showing.
								 runOnUiThread(new Runnable() {
										@Override
										public void run() {
											
											mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
											mPullRefreshResourceListView.onRefreshComplete();
										}
									});										

							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
										
										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												finish();
											}
										});
								 
									
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});	
							}
						} else {
	
							// Any HTTP status other than 200 is shown as its number after a fixed
							// prefix, and dismissing the dialog finishes the activity.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
							
											alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder
									.setMessage("\u0650Error in server connection. " + statusCode)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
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
					} catch (final ConnectTimeoutException cEx){
						// A connection timeout retries the same call up to two times without
						// asking. After that, the user chooses between another attempt and leaving
						// the activity, and attempts started from the dialog do not raise the
						// counter. This clause must stay above the IOException clause because
						// ConnectTimeoutException is a subclass of IOException.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(RetrySendRequestResurceListCount<2){
									RetrySendRequestResurceListCount++;
									SendRequestTokenResources attemptResources = new SendRequestTokenResources();
									attemptResources.execute();
								}else{
									try{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
										 
										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder
									.setMessage(R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
											SendRequestTokenResources attemptResources = new SendRequestTokenResources();
											attemptResources.execute();
										}
									  });
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												finish();
											}
									  });
						 
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}catch(Exception e){}
								}
							}
						});
					} catch (IOException e) {
						// Other I/O failures, read timeouts included, stop the pull spinner and
						// show a short toast without retrying.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mPullRefreshResourceListView.onRefreshComplete();
								Toast.makeText(AcademyResearchActivity.this, R.string.txt_server_connection_fail, Toast.LENGTH_SHORT).show();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				return null;
			}
		}	
		//***************************************************************************************************************	
				
			
	//Send Request For Get Research List**************************************************************************************************************************
	class SendRequestResarchList extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {}
		
		protected void onPostExecute(String response) {}
		
		/**
		 * Loads the research list. The request has the same shape as the resource task, but its
		 * method is research. The array under result.result is parsed into ResearchObjects here on
		 * the background thread, so only the finished list crosses to the UI thread.
		 */
		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			
			HttpPost httppost = new HttpPost((ServerURL + "devices_webservice.php?token=" + tokenValue));

			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"research\",\"params\":{\"cityId\":\"%s\"}}", CityID);
			
			try {
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);

				// Declared final because the error dialog's anonymous Runnable reads it.
				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()), SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
											
						JSONObject jsonObject = new JSONObject(result);
						JSONArray jsonArr = jsonObject.getJSONObject("result").getJSONArray("result");
					
							// Rows go into a local list first, so the shared researchObjectsList
							// that the countdown loop walks is replaced only on the UI thread and
							// never changed from this thread.
							final List<ResearchObject> loadedResearchList = new ArrayList<ResearchObject>();
							int queue_free_time;
							for (int i=0; i < jsonArr.length(); i++)
							{
										ResearchObject object = new ResearchObject();
										JSONObject jsonObj = jsonArr.getJSONObject(i);
										
										
										JSONArray prerequireJArray = jsonObj.getJSONArray("prerequire");
										String[] prerequire_dataArray = new String[prerequireJArray.length()];
										for (int j=0; j < prerequireJArray.length(); j++)
										{
											prerequire_dataArray[j] = prerequireJArray.getString(j);
										}
										
										// A research counts as in progress only when status is
										// present and equals "in_progress". In that case
										// queue_free_time, in seconds, becomes its countdown;
										// other entries get no timer value here.
										if(jsonObj.has("status"))
										{
											if(jsonObj.getString("status").equals("in_progress"))
											{
												queue_free_time = jsonObj.getInt("queue_free_time");
												object.setTimer(queue_free_time);
												object.setInProgress(true);
											}else{
												object.setInProgress(false);
											}
											
										}else{
											object.setInProgress(false);
										}
										
	
										object.setPrerequire(prerequire_dataArray);
										object.setName(jsonObj.getString("name"));
										object.setWood_price(jsonObj.getString("wood_price"));
										object.setIron_price(jsonObj.getString("iron_price"));
										object.setStone_price(jsonObj.getString("stone_price"));
										object.setCrop_price(jsonObj.getString("crop_price"));
										object.setCrop_consumption(jsonObj.getString("crop_consumption"));
										
										// can_research is read as an int: 0 maps to false and 1 to
										// true. Any other value leaves the flag at the initial
										// value of ResearchObject.
										if(jsonObj.getInt("can_research")==0){
											object.setCan_research(false);
										}else if(jsonObj.getInt("can_research")==1) {
											object.setCan_research(true);
										}
										// time is the full duration in seconds, shown as hh:mm:ss
										// on rows that are not in progress.
										object.setTime(jsonObj.getInt("time"));
	
										loadedResearchList.add(object);
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {	
								// Closes the loading dialog, which may also be the spinner shown
								// by SendRequestToDoResearch, before installing the new list and
								// adapter.
								if(progressBar!=null){
									progressBar.dismiss();
									}
								researchObjectsList = loadedResearchList;
								customAdapter=new ResearchListCustomAdapter(researchObjectsList);
								lvResearchList.setAdapter(customAdapter);
								//Start Timer
								stopRepeatingTask();
								// The loop was stopped on the old Handler just before this line.
								// Without that stop, the previous loop would keep running beside
								// the new one and every countdown would drop two seconds per
								// second.
								mHandler = new Handler();
									 startRepeatingTask();
								}
							});
						
						return null;
					} else {
						// A server-reported error ends in a non-cancelable dialog whose button
						// finishes the activity, the same as the non-200 branch below.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
								
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
								.setMessage(ErrorStr)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});
						 
							
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});	
					
						return null;
					}
				} else {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
					
									alertDialogBuilder.setTitle(R.string.txt_Error);
							alertDialogBuilder
							.setMessage("\u0650Error in server connection. " + statusCode)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
									finish();
								}
							});
				 
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});

					
					return null;
				}
			} catch (ClientProtocolException e) {
				return null;
			}  catch (final ConnectTimeoutException cEx){
				// Up to two silent retries on a connection timeout, counted by
				// RetrySendRequestResearchListCount. After that, a dialog offers a new attempt or
				// closing the activity. The loading dialog stays up while retries run.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(RetrySendRequestResearchListCount<2){
							RetrySendRequestResearchListCount++;
							SendRequestResarchList attemptResearchList = new SendRequestResarchList();
							attemptResearchList.execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
								 
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
							.setMessage(R.string.txt_server_connection_fail)
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
									SendRequestResarchList attemptResearchList = new SendRequestResarchList();
									attemptResearchList.execute();
								}
							});
							alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
									finish();
								}
							});
						 
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}catch(Exception e){}
						}
					}
				});
				return null;
			} catch (IOException e) {
				// Other I/O failures close the loading dialog and show a toast. The research list
				// is left unchanged, so nothing appears on a first load.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(progressBar!=null){
							progressBar.dismiss();
						}
						Toast.makeText(AcademyResearchActivity.this, R.string.txt_server_connection_fail, Toast.LENGTH_SHORT).show();
					}
				});
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}
	}	
	//***************************************************************************************************************	

	//Send Request For Do Research Army****************************************************************************************************************************
			class SendRequestToDoResearch extends AsyncTask<Void, Void, Void> {
				@Override
				protected void onPreExecute() {
				}
				
				protected void onPostExecute(String response) {
				}
				
				@Override
				@SuppressLint("DefaultLocale")
				protected Void doInBackground(Void... params) {
					
					// Replaces any visible progress dialog with a new non-cancelable spinner. The
					// spinner is later closed by the research list reload after the result dialog,
					// or by the failure paths. runOnUiThread from a background thread only queues
					// this, so the HTTP request below may already be under way when the spinner
					// appears.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(progressBar!=null){
								progressBar.dismiss();
							}
							progressBar = new ProgressDialog(AcademyResearchActivity.this);
							progressBar.setCancelable(false);
							progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631  ...");
							progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progressBar.setProgress(0);
							progressBar.setMax(100);
							progressBar.show();
						}
					});

					HttpClient httpclient = new DefaultHttpClient();
					
					HttpParams httpParameters = httpclient.getParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
					HttpConnectionParams.setSoTimeout(httpParameters, 5000);
					HttpConnectionParams.setTcpNoDelay(httpParameters, true);
					
					
					HttpPost httppost = new HttpPost((ServerURL + "devices_webservice.php?token=" + tokenValue));
					httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
					httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
					httppost.addHeader("Connection", "keep-alive");
					httppost.addHeader("Keep-Alive", "300");
					httppost.addHeader("Platform", "Android");
					httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
					

					// Example body with army_name "A1" and city 12:
					// {"jsonrpc":"2.0","method":"Research_army","params":{"cityId":"12","army_name":"A1","type":"research"}}.
					String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}", CityID,army_name,type);
					
					try {
						String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
						
						httppost.setEntity(new StringEntity(AESEncryptedEntity));
	
						HttpResponse response = httpclient.execute(httppost);
	
						int statusCode = response.getStatusLine().getStatusCode();
	
						if (statusCode == 200) {
							String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()), SValue);
							String ErrorStr = Error.JsonErrorHandel(result);
							if (ErrorStr.equals("No")) {
													
								JSONObject jsonObject = new JSONObject(result);
								
									// Code 0 under result means success. The reply then comes in
									// one of two shapes: a message with a translate template and a
									// seconds parameter, or a plain message_i18n string.
									if(jsonObject.getJSONObject("result").getInt("code")==0){
										// The raw reply is first searched for "translate", and the
										// message object is then checked for that key before the
										// template is read.
										if(result.contains("translate"))
										{
											if(jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").has("translate")){
											String messageStr = jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getString("translate");
											int time = jsonObject.getJSONObject("result").getJSONObject("result").getJSONObject("message").getJSONObject("params").getInt("%s");
											
											// The seconds parameter, stored under the key "%s", is
											// formatted as hh:mm:ss and put into the template.
											// Example: template "Wait %s" with 3900 gives hour 1,
											// remind 300, min 5, sec 0, so Message becomes "Wait
											// 01:05:00".
											int hour = time / 3600;
											int remind = time % 3600;
											int min = remind / 60;
											int sec = remind % 60;
											String timeStr = new StringBuilder().append(String.format("%1$02d", hour)).append(":").append(String.format("%1$02d", min)).append(":").append (String.format("%1$02d", sec)).toString();
											Message = String.format(messageStr, timeStr);
											}
										}
										else
										{
											JSONObject jResult = jsonObject.getJSONObject("result").getJSONObject("result");
											Message = jResult.getString("message_i18n");
										}
										
										// Message is an activity field written on this thread and
										// read on the UI thread when the dialog is built. The
										// button reloads the research list, which refreshes the
										// rows and closes the progress dialog.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
												
												alertDialogBuilder.setTitle("");
												alertDialogBuilder
												.setMessage(Message)
												.setCancelable(false)
												.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,int id) {
														dialog.cancel();
														SendRequestResarchList attemptResearchList = new SendRequestResarchList();
														attemptResearchList.execute();
													}
												});
										 
												AlertDialog alertDialog = alertDialogBuilder.create();
												alertDialog.show();
											}
										});
									}else{
										// For a non-zero code, the progress dialog is dismissed
										// and the server's message is shown. The activity stays
										// open and nothing is reloaded.
										if(progressBar!=null){
											progressBar.dismiss();
										}
										runOnUiThread(new Runnable() {
											 	// This field initializer runs on the background
											 	// thread when the Runnable is created. A missing
											 	// message key therefore throws here and ends in the
											 	// final catch, which only prints the stack trace.
											 	String Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
												@Override
												public void run() {
													AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
													
													alertDialogBuilder.setTitle(R.string.txt_Error);
													alertDialogBuilder
													.setMessage(Message)
													.setCancelable(false)
													.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int id) {
															dialog.cancel();
														}
													});
											 
													AlertDialog alertDialog = alertDialogBuilder.create();
													alertDialog.show();
													if(progressBar!=null){
														progressBar.dismiss();
													}
												}
											});
										
									}


							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
										
										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												finish();
											}
										});
								 
									
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});	
							}
						} else {
	
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
							
											alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder
									.setMessage("\u0650Error in server connection. " + statusCode)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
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
					} catch (final ConnectTimeoutException cEx){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Timeouts resend the same army_name up to twice without asking,
								// and each retry replaces the progress dialog again.
								if(RetrySendRequestToDoResearchCount<2){
									RetrySendRequestToDoResearchCount++;
									SendRequestToDoResearch InfoResearch = new SendRequestToDoResearch();
									InfoResearch.execute();
								}else{
									try{
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
										 
										alertDialogBuilder.setTitle(R.string.txt_Error);
										alertDialogBuilder
									.setMessage(R.string.txt_server_connection_fail)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
											SendRequestToDoResearch InfoResearch = new SendRequestToDoResearch();
											InfoResearch.execute();
										}
									  });
									alertDialogBuilder.setNegativeButton(R.string.txt_kheir,new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												finish();
											}
									  });
						 
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}catch(Exception e){}
								}
							}
						});
					} catch (IOException e) {
						// Non-timeout I/O errors close the spinner and show a toast without
						// retrying.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(progressBar!=null){
									progressBar.dismiss();
								}
								Toast.makeText(AcademyResearchActivity.this, R.string.txt_server_connection_fail, Toast.LENGTH_SHORT).show();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

				return null;
			}
		}	
//***************************************************************************************************************
		
	//Send Request For Do Etmam Ani Research****************************************************************************************************************************
	class SendRequestToDoEtmameAniResearch extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}
		
		protected void onPostExecute(String response) {
		}
		
		/**
		 * Asks the server to complete the city's running research with the completeArmyResearch
		 * call, which carries only cityId. This task shows no spinner of its own. On success, the
		 * server's message_i18n is displayed, and that dialog's button reloads the research list.
		 */
		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			
			HttpPost httppost = new HttpPost((ServerURL + "devices_webservice.php?token=" + tokenValue));
			
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");		
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeArmyResearch\",\"params\":{\"cityId\":\"%s\"}}", CityID);
			
			try {
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);

				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()), SValue);
					String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
											
						JSONObject jsonObject = new JSONObject(result);
						
							if(jsonObject.getJSONObject("result").getInt("code")==0){
								
								String Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message_i18n");
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
										
										alertDialogBuilder.setTitle("");
										alertDialogBuilder
										.setMessage(Message)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,int id) {
												dialog.cancel();
												SendRequestResarchList attemptResearchList = new SendRequestResarchList();
												attemptResearchList.execute();
											}
										});
								 
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});
							}else{					
								progressBar.dismiss();
								runOnUiThread(new Runnable() {
								 	// As in the start-research task, the error message is read
								 	// while the Runnable is built on this background thread, so a
								 	// missing key lands in the final catch.
								 	String Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
										@Override
										public void run() {
											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
											
											alertDialogBuilder.setTitle(R.string.txt_Error);
											alertDialogBuilder
											.setMessage(Message)
											.setCancelable(false)
											.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {
													dialog.cancel();
												}
											});
									 
											AlertDialog alertDialog = alertDialogBuilder.create();
											alertDialog.show();
										}
									});
								}

						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
									
									alertDialogBuilder.setTitle(R.string.txt_Error);
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {
											dialog.cancel();
											finish();
										}
									});
							 
								
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});	
						}
					} else {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
						
										alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
								.setMessage("\u0650Error in server connection. " + statusCode)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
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
			} catch (final ConnectTimeoutException cEx){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Up to two silent retries on a connection timeout, then a dialog. Here
						// the decline button uses the txt_bazgasht label and finishes the
						// activity.
						if(RetrySendEtmameAniCount<2){
							RetrySendEtmameAniCount++;
							SendRequestToDoEtmameAniResearch InfoEtmameAniResearch = new SendRequestToDoEtmameAniResearch();
							InfoEtmameAniResearch.execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcademyResearchActivity.this);
								 
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
								.setMessage(R.string.txt_server_connection_fail)
								.setCancelable(false)
								.setPositiveButton(R.string.txt_bale,new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										SendRequestToDoEtmameAniResearch InfoEtmameAniResearch = new SendRequestToDoEtmameAniResearch();
										InfoEtmameAniResearch.execute();
									}
								});
					
								alertDialogBuilder.setNegativeButton(R.string.txt_bazgasht, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});
							 
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}catch(Exception e){}
						}
					}
				});
			} catch (IOException e) {
			} catch (Exception e) {
				e.printStackTrace();
			}

		return null;
	}
}
   //***************************************************************************************************************
		
}
