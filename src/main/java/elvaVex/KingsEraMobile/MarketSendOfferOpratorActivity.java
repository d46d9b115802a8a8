/*
 * Lets the player post a market offer that trades one resource or army type for another, using
 * three JSON-RPC calls to the game server. onCreate reads the server address, token, key and city
 * from shared preferences, then starts prepareCreateOffer and resourcesAndArmies side by side: the
 * first fills the description texts and reveals the offer board, the second fills the
 * pull-to-refresh list of current stock. The two button rows write offered_type and
 * requested_type, the alliance toggle writes boolSelector, and SendOfferClicked sends createOffer
 * with those values plus the typed amounts. Every request body is encrypted with the stored key
 * and every reply decrypted with it. Connect timeouts retry automatically up to two times per
 * request kind before the user is asked, and a side menu opens from a button or a horizontal
 * fling, tracked by isExpanded.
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
import android.widget.EditText;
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

/**
 * SetViews registers this activity as the click listener of all eighteen trade-type buttons, and
 * onClick further down handles them.
 */
public class MarketSendOfferOpratorActivity extends BaseActivity implements View.OnClickListener {

	
	TextView tvDescription_i18n,tvMerchants_i18n;
	/**
	 * Resource type that is offered, sent as offered_type in createOffer. It starts as crop, which
	 * matches the first button of the offered row, and only onClick changes it.
	 */
	String offered_type="crop";
	/**
	 * Resource type that is requested, sent as requested_type. It starts as crop like the first
	 * button of the requested row, and only onClick changes it.
	 */
	String requested_type="crop";
	/**
	 * Shared by onCreate, SendOfferClicked, the tasks and showRequestError. Each send replaces it
	 * with a new dialog, so a dismiss always acts on whichever instance is current.
	 */
	ProgressDialog progressBar;
	/**
	 * Loaded once by initSharePrefValuse. ServerURL is the prefix of every request URL and
	 * tokenValue its token query value. SValue is the key that encrypts requests and decrypts
	 * replies, and CityID is the cityId param of all three calls.
	 */
	String ServerURL,SValue,tokenValue,CityID;
	EditText edoffered_amount,edrequested_amount,eddistance_limit;
	/**
	 * Rebuilt from scratch by each successful resourcesAndArmies reply, then handed to a new
	 * adapter.
	 */
	List<ResourceObject> resourceObjectList;
	List<ResourceObject> resObjectList;
	LinearLayout OfferBoard;
	String [] ResurceArray=new String[]{"crop","stone","iron","wood","wizard","farmer","timberman","blacksmith","builder"};
	/**
	 * selector (0 or 1) and boolSelector always change together in selectSujest. Only boolSelector
	 * reaches the request, where %s formats it as true or false into my_alliance_only.
	 */
	int selector=0;
	Boolean boolSelector=false;
	ImageButton imgSelector;
	/**
	 * Automatic retry counts for connect timeouts, one per request kind. Each is compared against
	 * 2 and only ever incremented, so each kind gets at most two silent retries over the
	 * activity's life. After that, every timeout goes straight to the ask-again dialog.
	 */
	int RetrySendRequestResourceCount=0;
	int RetrySendRequestPreparCreateOfferCount=0;
	int RetrySendRequestCreateOfferCount=0;
	
	SharedPreferences sharedPreferences;
	ImageView menuViewButton;
	/**
	 * True while the sliding panel is shifted left to show the menu. Every expand or collapse path
	 * checks and flips it first, so repeated taps or flings alternate instead of repeating the
	 * same animation.
	 */
	private boolean isExpanded;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	
	private DisplayMetrics metrics;
	/**
	 * Three quarters of the screen width, e.g. 810 px on a 1080 px screen. It sizes the menu panel
	 * and is passed to the animations, whose -0.75 parent-relative shift matches it.
	 */
	private int panelWidth;
	
	/**
	 * Fling thresholds used by MyGestureDetector. A fling counts only if it moves more than 120 px
	 * horizontally, faster than 200 px/s, and drifts no more than 200 px vertically.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	LinearLayout slidingPanel;
	private RelativeLayout menuPanel;
	FrameLayout.LayoutParams menuPanelParameters;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_offer);
		// The order matters: SetViews fills metrics, which initPullToRefresh reads for the list
		// width. initSharePrefValuse must fill URL, token, key and city before either task builds
		// its request. Any exception in this block is swallowed, leaving the screen partly set up.
		try {

			SetViews();
			initSharePrefValuse();
			initPullToRefresh();
			// On success only the prepareCreateOffer task dismisses this spinner. The resources
			// task never touches it.
			progressBar=Response.initProgressDialog(this);
			progressBar.show();

			// Both tasks run independently and may finish in either order. Each one updates only
			// its own views, on the UI thread.
			new SendRequestPrepareCreateOffer().execute();
			new SendRequestTokenResources().execute();	

		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Renders resourceObjectList as rows. Positions 0 and 6 become dark section headers; every
	 * other position shows an icon, a name and a count from the matching ResourceObject.
	 */
	class ResourceListCustomAdapter extends BaseAdapter {
		List<ResourceObject> ResourceItemList;
		
		ResourceListCustomAdapter(List<ResourceObject> listResourceItems)
		{
			this.ResourceItemList = listResourceItems;
		}
		
		@Override
		public int getCount() {
			// Header placeholders are counted too, so the size equals the length of the list built
			// in SendRequestTokenResources.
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
			// Rows are recycled, so each branch below sets every visibility and colour it depends
			// on. Without that, a recycled header row could appear at an item position with its
			// icon and count still hidden.
			View view = convertView;
			ViewHolder holder;
			
			// A fresh row is inflated and its child views are cached in a ViewHolder tag, so later
			// binds skip findViewById.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.row_resource, parent, false);
	
				holder = new ViewHolder();
				holder.txtValue = (TextView) view.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) view.findViewById(R.id.txtResourceName);
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView)view.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout)view.findViewById(R.id.LinResource);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
	
			holder.txtResourceName.setTypeface(getYekanTypeface());
			// Header rows get the dark brown background and white text, with value and icon
			// hidden. Their labels are fixed strings set here, not read from the list.
			if(position == 0){
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText("منابع");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
			}else if(position == 6){
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtResourceName.setText("نیروهای ارتش");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
			    holder.imgResource.setVisibility(View.GONE);
			}else{
				// Item rows read name, count and picture name from the list entry.
				// SelectImageForResource turns the picture name into a drawable id.
				holder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
				
				holder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position).getResourcePicName()));
			}
			return view;
		}
	
		/**
		 * Caches the four child views of one row_resource row.
		 */
		private class ViewHolder {
			public TextView txtResourceName;
			public TextView txtValue;
			public ImageView imgResource;
			public LinearLayout LinResource;
		}
	
	}
	
	private PullToRefreshListView mPullRefreshResourceListView;
	
	/***
	 * Init on pull refresh view
	 * 
	 */
	private void initPullToRefresh() {
		
		mPullRefreshResourceListView = (PullToRefreshListView)findViewById(R.id.mPullRefreshResourceListView);
		
		// The list width is forced to the full screen width from metrics. SetViews must have run
		// first, otherwise metrics is still null.
		mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
			
		mPullRefreshResourceListView.setScrollContainer(false);

		menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
		// Toggles the side menu. When closed, it starts an expand that moves the X position from 0
		// to -0.75 of the parent; when open, it starts the reverse. Y stays at 0 in both.
		menuViewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if(!isExpanded) {
					isExpanded = true;
					new ExpandAnimation(slidingPanel, panelWidth, 
							Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.RELATIVE_TO_PARENT, -0.75f,
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				} else {
					isExpanded = false;
					new CollapseAnimation(slidingPanel, panelWidth, 
							Animation.RELATIVE_TO_PARENT, -0.75f,
							Animation.RELATIVE_TO_PARENT, 0.0f,
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				}
			}
		});
		
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		// A pull re-sends resourcesAndArmies. The pull indicator is reset only when that task
		// reaches onRefreshComplete, either after setting the adapter or in its IOException
		// branch.
		mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows when the pull started, with date and time
				// abbreviated, not when the reply arrived.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				new SendRequestTokenResources().execute();
			}
		});

		// Add an end-of-list listener
		mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			// Does nothing, because the whole list arrives in a single request with no paging.
			public void onLastItemVisible() {
			}
		});

		ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
		// Registers the inner ListView from getRefreshableView, the view that actually holds the
		// rows.
		registerForContextMenu(actualListView);
		
	}
	
	/**
	 * Routes touches on slidingPanel through a GestureDetector backed by MyGestureDetector, so
	 * flings can open or close the menu.
	 */
	private void initGesture() {
		
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		slidingPanel.setOnTouchListener(gestureListener);
	}
	
	/**
	 * Turns horizontal flings into menu moves. Right-to-left opens the menu and left-to-right
	 * closes it, each only when the menu is in the opposite state.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Mostly vertical flings are rejected first. E.g. a fling from (400, 300) to (250,
				// 550) drifts 250 px vertically and is ignored, even though it covers 150 px
				// horizontally.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// E.g. x going from 400 to 250 gives 150 > 120. With |velocityX| above 200 the
					// menu expands, if it is closed.
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f, 
								Animation.RELATIVE_TO_PARENT, -0.75f, 
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f, 
								Animation.RELATIVE_TO_PARENT, 0.0f, 
								Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}
				}
			} catch (Exception e) {
			}
			// Returns false, leaving the fling unconsumed even when it moved the menu. Any
			// exception from the motion events is dropped before reaching here.
			return false;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// onDown must return true, or GestureDetector does not deliver the rest of the
			// gesture, including onFling.
			return true;
		}
	}
	
	/**
	 * Reads the session values saved in the KingsEra_SF preferences. Missing CityID and ServerUrl
	 * become empty strings, missing token and key become null, and nothing here checks them.
	 */
	private void initSharePrefValuse(){

		sharedPreferences = getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE);			
		CityID=sharedPreferences.getString("CityID","");
		ServerURL=sharedPreferences.getString("ServerUrl","");
		tokenValue=sharedPreferences.getString("T_VALUE",null);
		SValue=sharedPreferences.getString("S_VALUE",null);		
	}
	
	/**
	 * Binds the views, applies the Yekan typeface to the fixed labels, wires both button rows to
	 * onClick, and sizes the two side-by-side panels from the screen width.
	 */
	private void SetViews (){
		
		tvDescription_i18n=(TextView)findViewById(R.id.description_i18n);
		tvDescription_i18n.setTypeface(getYekanTypeface());
		tvMerchants_i18n=(TextView)findViewById(R.id.merchants_i18n);
		tvMerchants_i18n.setTypeface(getYekanTypeface());
		OfferBoard=(LinearLayout)findViewById(R.id.OfferBoard);
		edoffered_amount=(EditText)findViewById(R.id.edoffered_amount);
		edrequested_amount=(EditText)findViewById(R.id.edrequested_amount);
		eddistance_limit=(EditText)findViewById(R.id.eddistance_limit);
		slidingPanel=(LinearLayout)findViewById(R.id.slidingPanel);
		imgSelector=(ImageButton)findViewById(R.id.imgSelector);
		TextView tvTitle1;
		TextView tvTitle2;
		TextView tvTitle3;
		TextView tvTitle4;
		TextView tvTitle5;
		TextView tvTitle6;
		TextView tvTitle7;
		TextView tvTitle8;
		TextView tvTitle9;
		TextView tvTitle10;

		tvTitle1=(TextView)findViewById(R.id.tvTitle1);
		tvTitle2=(TextView)findViewById(R.id.tvTitle2);
		tvTitle3=(TextView)findViewById(R.id.tvTitle3);
		tvTitle4=(TextView)findViewById(R.id.tvTitle4);
		tvTitle5=(TextView)findViewById(R.id.tvTitle5);
		tvTitle6=(TextView)findViewById(R.id.tvTitle6);
		tvTitle7=(TextView)findViewById(R.id.tvTitle7);
		tvTitle8=(TextView)findViewById(R.id.tvTitle8);
		tvTitle9=(TextView)findViewById(R.id.tvTitle9);
		tvTitle10=(TextView)findViewById(R.id.tvTitle10);

		tvTitle1.setTypeface(getYekanTypeface());
		tvTitle2.setTypeface(getYekanTypeface());
		tvTitle3.setTypeface(getYekanTypeface());
		tvTitle4.setTypeface(getYekanTypeface());
		tvTitle5.setTypeface(getYekanTypeface());
		tvTitle6.setTypeface(getYekanTypeface());
		tvTitle7.setTypeface(getYekanTypeface());
		tvTitle8.setTypeface(getYekanTypeface());
		tvTitle9.setTypeface(getYekanTypeface());
		tvTitle10.setTypeface(getYekanTypeface());

		// btnRes1..9 form the offered row and btnRes11..99 the requested row. onClick maps both
		// rows to the same nine types in the same order, crop through builder.
		btnRes1=(RelativeLayout)findViewById(R.id.btnRes1);
		btnRes2=(RelativeLayout)findViewById(R.id.btnRes2);
		btnRes3=(RelativeLayout)findViewById(R.id.btnRes3);
		btnRes4=(RelativeLayout)findViewById(R.id.btnRes4);
		btnRes5=(RelativeLayout)findViewById(R.id.btnRes5);
		btnRes6=(RelativeLayout)findViewById(R.id.btnRes6);
		btnRes7=(RelativeLayout)findViewById(R.id.btnRes7);
		btnRes8=(RelativeLayout)findViewById(R.id.btnRes8);
		btnRes9=(RelativeLayout)findViewById(R.id.btnRes9);


		btnRes11=(RelativeLayout)findViewById(R.id.btnRes11);
		btnRes22=(RelativeLayout)findViewById(R.id.btnRes22);
		btnRes33=(RelativeLayout)findViewById(R.id.btnRes33);
		btnRes44=(RelativeLayout)findViewById(R.id.btnRes44);
		btnRes55=(RelativeLayout)findViewById(R.id.btnRes55);
		btnRes66=(RelativeLayout)findViewById(R.id.btnRes66);
		btnRes77=(RelativeLayout)findViewById(R.id.btnRes77);
		btnRes88=(RelativeLayout)findViewById(R.id.btnRes88);
		btnRes99=(RelativeLayout)findViewById(R.id.btnRes99);

		btnRes1.setOnClickListener(this);
		btnRes2.setOnClickListener(this);
		btnRes3.setOnClickListener(this);
		btnRes4.setOnClickListener(this);
		btnRes5.setOnClickListener(this);
		btnRes6.setOnClickListener(this);
		btnRes7.setOnClickListener(this);
		btnRes8.setOnClickListener(this);
		btnRes9.setOnClickListener(this);		
		btnRes11.setOnClickListener(this);
		btnRes22.setOnClickListener(this);
		btnRes33.setOnClickListener(this);
		btnRes44.setOnClickListener(this);
		btnRes55.setOnClickListener(this);
		btnRes66.setOnClickListener(this);
		btnRes77.setOnClickListener(this);
		btnRes88.setOnClickListener(this);
		btnRes99.setOnClickListener(this);

		// metrics is filled here and reused later by initPullToRefresh.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// E.g. widthPixels 1080 gives 810. The cast truncates, so 1081 (810.75) also gives 810.
		panelWidth = (int)(metrics.widthPixels*0.75);

		// The sliding panel spans the whole width from the left edge, while the menu panel sits at
		// the right edge with panelWidth. Shifting the sliding panel left by 0.75 of the parent
		// uncovers exactly the menu.
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);
		
	}
	
	/**
	 * The button fields are assigned in SetViews. onClick uses them to set the alpha of every
	 * button in a row.
	 */
	FrameLayout.LayoutParams slidingPanelParameters;
	RelativeLayout btnRes1;
	RelativeLayout btnRes2;
	RelativeLayout btnRes3;
	RelativeLayout btnRes4;
	RelativeLayout btnRes5;
	RelativeLayout btnRes6;
	RelativeLayout btnRes7;
	RelativeLayout btnRes8;
	RelativeLayout btnRes9;


	RelativeLayout btnRes11;
	RelativeLayout btnRes22;
	RelativeLayout btnRes33;
	RelativeLayout btnRes44;
	RelativeLayout btnRes55;
	RelativeLayout btnRes66;
	RelativeLayout btnRes77;
	RelativeLayout btnRes88;
	RelativeLayout btnRes99;
	
	/**
	 * Checks the two amount fields. If either is missing, it shows an error dialog and sends
	 * nothing; otherwise it shows a new non-cancelable spinner and starts createOffer.
	 */
	public void SendOfferClicked(View v){

		// Only emptiness is tested, and only for the two amounts. The distance limit may stay
		// empty and is then sent as an empty string; any other text goes to the server unchanged.
		if(edoffered_amount.getText().length()==0||edrequested_amount.getText().length()==0){


			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

			// set title
			alertDialogBuilder.setTitle("خطا");

			// set dialog message
			alertDialogBuilder
			.setMessage("لطفا موارد مورد نیاز را وارد نمایید ")
			.setCancelable(false)
			.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {

					dialog.cancel();
				}
			});

			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();

		}else{

			// The new dialog replaces the reference in progressBar, so the task dismisses this
			// one, not the one from onCreate.
			progressBar=new ProgressDialog(MarketSendOfferOpratorActivity.this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			new SendRequestCreateOffer().execute();
		}


	}
	
	/**
	 * Sends createOffer with the current selections and amounts on a background thread and reports
	 * the outcome in a dialog. All UI work is posted with runOnUiThread.
	 */
	class SendRequestCreateOffer extends AsyncTask<Void,Void,Void> {


		@Override
		    protected void onPreExecute() {

		    }

		    protected void onPostExecute(String response) {

		    	
		    }

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			// Each task builds its own client with a 3 s connect timeout and a 5 s socket timeout,
			// and shuts its connection manager down in finally. Clients are therefore never shared
			// between tasks or retries.
			HttpClient httpclient=new DefaultHttpClient();
			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			// The session token goes in the query string; the encrypted JSON goes in the body.
			HttpPost httppost=new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);


			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection",  "keep-alive");
			httppost.addHeader("Keep-Alive",  "300");
			httppost.addHeader("Platform",  "Android");

			// X-HASH carries the MD5 of the device IMEI, computed by the helper classes. Every
			// request on this screen sends it.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			String data = "";
			// %s turns the Editable texts and the Boolean into strings, so every param is sent as
			// a JSON string, amounts included. E.g. offered_amount becomes "500" and
			// my_alliance_only becomes "false".
			data = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"createOffer\",\"params\":{\"cityId\":\"%s\",\"offered_type\":\"%s\",\"offered_amount\":\"%s\",\"requested_type\":\"%s\",\"requested_amount\":\"%s\",\"distance_limit\":\"%s\",\"my_alliance_only\":\"%s\"}}",CityID, offered_type, edoffered_amount.getText(), requested_type, edrequested_amount.getText(), eddistance_limit.getText(), boolSelector);


			try {

				try {

					// The whole JSON-RPC body is encrypted with SValue, and the reply below is
					// decrypted with the same key.
					String AESEncryptedEntity=CryptHandler.AESEncryptEntity(data,SValue);

					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();


					// Only HTTP 200 is parsed. Any other status shows the code in a dialog, and
					// that dialog's button closes the screen.
					if (statusCode == 200) {

						String result=EntityUtils.toString(response.getEntity());
						String AESDecryptResult=CryptHandler.AESDecryptEntity(result,SValue);
						// Returns the literal "No" when the decrypted reply holds no error.
						// Otherwise the returned text is shown as the error message.
						final String ErrorStr=Error.JsonErrorHandel(AESDecryptResult);
				
						if(ErrorStr.equals("No")){
					
							JSONObject jsonObject=new JSONObject(AESDecryptResult);
							// The payload sits at result.result and the outcome code at
							// result.code. A missing key throws JSONException, which the generic
							// catch turns into the retry dialog.
							final JSONObject jsonResult=jsonObject.getJSONObject("result").getJSONObject("result");
							final int statusCodeValue=jsonObject.getJSONObject("result").getInt("code");
			
							// Code 0 is success: the server's message_i18n is shown, and its
							// button clears all three inputs. Any other code shows the payload's
							// message field instead.
							if(statusCodeValue==0){
								
								finish(); 
								
								runOnUiThread(new Runnable() {

									@Override
									public void run() {


										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

										// set title
										alertDialogBuilder.setTitle("");

										// set dialog message
										try {
											alertDialogBuilder
											.setMessage(jsonResult.getString("message_i18n"))
											.setCancelable(false)
											.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {

													
													dialog.cancel();
													eddistance_limit.setText("");
													edoffered_amount.setText("");
													edrequested_amount.setText("");
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder.create();

										// show it
										alertDialog.show();
										
									}
								});
								
								
							}else{
								runOnUiThread(new Runnable() {

									@Override
									public void run() {


										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

										// set title
										alertDialogBuilder.setTitle("خطا");

										// set dialog message
										try {
											alertDialogBuilder
											.setMessage(jsonResult.getString("message"))
											.setCancelable(false)
											.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,int id) {

													dialog.cancel();
												
												}
											});
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// create alert dialog
										AlertDialog alertDialog = alertDialogBuilder.create();

										// show it
										alertDialog.show();

									}
								});
								
							}						
							// Dismissed after either code branch. The two error branches below
							// leave it showing and finish the screen from their dialog instead.
							progressBar.dismiss();
							
					
						}else{

							runOnUiThread(new Runnable() {

								@Override
								public void run() {


									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

									// set title
									alertDialogBuilder.setTitle("خطا");

									// set dialog message
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											dialog.cancel();
											finish();
										}
									});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

								}
							});


						
						}


					} else {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {


								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِ"+ "Error in server connection. " +statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

							}
						});


						
					}


				} catch (ClientProtocolException e) {
					
				} 


			} catch (ConnectTimeoutException e) {

				// Posted to the UI thread because AsyncTask.execute must be called there. While
				// the counter is below 2 the task reruns silently, e.g. counts 0 and 1 allow two
				// reruns; the third timeout asks the user. Yes starts another attempt without
				// touching the counter, and No closes the screen.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if(RetrySendRequestCreateOfferCount<2){

							RetrySendRequestCreateOfferCount+=1;

							new SendRequestCreateOffer().execute();

						}else{

							try{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										new SendRequestCreateOffer().execute();


									}
								});


								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});


								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

							}catch(Exception e){

							}
						}
					}
				});

			} 

			catch (Exception e) {
				// Other failures, such as a read timeout or a JSON error, go to showRequestError.
				// Its Yes button reruns this task, and it never closes the screen.
				e.printStackTrace();
				showRequestError(new Runnable() {
					@Override
					public void run() {
						new SendRequestCreateOffer().execute();
					}
				});
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}
	}
	
	/**
	 * Fetches the merchant and description texts for this city with prepareCreateOffer and reveals
	 * the offer board once they are set. Its request setup, error dialogs and retry rules mirror
	 * SendRequestCreateOffer, but it has its own counter.
	 */
	class SendRequestPrepareCreateOffer extends AsyncTask<Void,Void,Void> {


		@Override
		    protected void onPreExecute() {                      

		    }

		    protected void onPostExecute(String response) {
		    	

		    }

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient=new DefaultHttpClient();
			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost=new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);


			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection",  "keep-alive");
			httppost.addHeader("Keep-Alive",  "300");
			httppost.addHeader("Platform",  "Android");

			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			String data = "";
			// Only cityId is sent. If the preference is missing, it is the empty string.
			data = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"prepareCreateOffer\",\"params\":{\"cityId\":\"%s\"}}",CityID);


			try {

				try {

					String AESEncryptedEntity=CryptHandler.AESEncryptEntity(data,SValue);

					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode == 200) {

						String result=EntityUtils.toString(response.getEntity());
						String AESDecryptResult=CryptHandler.AESDecryptEntity(result,SValue);
						final String ErrorStr=Error.JsonErrorHandel(AESDecryptResult);
				
						if(ErrorStr.equals("No")){
		
							JSONObject jsonObject=new JSONObject(AESDecryptResult);	
							final JSONObject jsonResult=jsonObject.getJSONObject("result").getJSONObject("result");
							// Both strings are read before anything is posted to the UI thread. A
							// missing key therefore fails here, in the generic catch, before any
							// view changes.
							final String merchants_i18n=jsonResult.getString("merchants_i18n");
							final String description_i18n=jsonResult.getString("description_i18n");
							runOnUiThread(new Runnable() {

								@Override
								public void run() {

									tvMerchants_i18n.setText(merchants_i18n);
									tvDescription_i18n.setText(description_i18n);
									
									// The board becomes visible only after both texts are in
									// place.
									OfferBoard.setVisibility(View.VISIBLE);

								
								}
							});
							
							// The only success path in this screen that dismisses the startup
							// spinner.
							progressBar.dismiss();
							
						}else{

							runOnUiThread(new Runnable() {

								@Override
								public void run() {


									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

									// set title
									alertDialogBuilder.setTitle("خطا");

									// set dialog message
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											dialog.cancel();
											finish();
										}
									});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

								}
							});


						
						}


					} else {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {


								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِ"+ "Error in server connection. " +statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

							}
						});


						
					}


				} catch (ClientProtocolException e) {
				} 


			} catch (ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Same two-silent-retries rule as createOffer, counted separately in
						// RetrySendRequestPreparCreateOfferCount.
						if(RetrySendRequestPreparCreateOfferCount<2){

							RetrySendRequestPreparCreateOfferCount+=1;

							new SendRequestPrepareCreateOffer().execute();

						}
						else{

							try{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										new SendRequestPrepareCreateOffer().execute();


									}
								});


								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});


								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();



							}catch(Exception e){

							}
						}
					}
				});

			} 

			catch (Exception e) {
				// Routes to the shared retry prompt, whose Yes starts a fresh prepareCreateOffer
				// task.
				e.printStackTrace();
				showRequestError(new Runnable() {
					@Override
					public void run() {
						new SendRequestPrepareCreateOffer().execute();
					}
				});
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}
	}

	/**
	 * Maps a picture name to a drawable id by prefixing res_, e.g. crop gives res_crop.
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	private int SelectImageForResource(String ResourceName){
		 String ResourceImageName="res_"+ResourceName;
                 int drawable = getResources().getIdentifier(ResourceImageName, "drawable", getPackageName());
                 return drawable;
              }
	
	/**
	 * Loads the city's resource and army counts with resourcesAndArmies and rebuilds the list
	 * adapter. It runs at start and on every pull to refresh, and never touches the spinner.
	 */
	class SendRequestTokenResources extends AsyncTask<Void,Void,Void> {


		@Override
		    protected void onPreExecute() {                      

		    }

		    protected void onPostExecute(String response) {
		    	
		    }

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient=new DefaultHttpClient();
			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost=new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);


			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection",  "keep-alive");
			httppost.addHeader("Keep-Alive",  "300");
			httppost.addHeader("Platform",  "Android");

			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			String data = "";
			data = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",CityID);


			try {

				try {

					String AESEncryptedEntity=CryptHandler.AESEncryptEntity(data,SValue);

					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode == 200) {

						
						String result=EntityUtils.toString(response.getEntity());
						String AESDecryptResult=CryptHandler.AESDecryptEntity(result,SValue);
						final String ErrorStr=Error.JsonErrorHandel(AESDecryptResult);
				
						if(ErrorStr.equals("No")){
							
							JSONObject jsonObject=new JSONObject(AESDecryptResult);	
							JSONObject jsonResult=jsonObject.getJSONObject("result").getJSONObject("result");
							

							// A new list goes to a new adapter each time, so a refresh replaces
							// the rows rather than appending to them.
							resourceObjectList = new ArrayList<ResourceObject>();

							// index 0 and 6 are section headers; 1..5 are resources, 7.. are armies
							for (int i=0;i < Constants.ResourceArray.length; i++){

								// Every index adds an entry, headers included, so list positions
								// line up with the adapter's fixed header positions 0 and 6.
								ResourceObject resourceObject = new ResourceObject();

								JSONObject jResource = null;
								// Indexes 1 to 5 are looked up under resources and indexes from 7
								// under armies, each by its Constants.ResourceArray name. A name
								// missing from the reply throws JSONException; then no new adapter
								// is set and the pull indicator is not reset.
								if(i <= 5 && i != 0){
									jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());
								}
								if(i >= 7){
									jResource = jsonResult.getJSONObject("armies").getJSONObject(Constants.ResourceArray[i].toString());
								}
								// jResource is still null at 0 and 6, so this guard leaves the
								// header entries empty.
								if(i != 6 && i != 0){

									String ResourceName = jResource.getString("name_i18n");
									String ResourceCount = jResource.getString("count");

									resourceObject.setResourceName(ResourceName);
									resourceObject.setResourceValue(ResourceCount);
									// The lowercased type name doubles as the picture name passed
									// to SelectImageForResource.
									resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());

								}
								resourceObjectList.add(resourceObject);
							}

							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// setAdapter and onRefreshComplete both run on the UI thread,
									// after the list is complete.
									mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
									
									// Call onRefreshComplete when the list has been refreshed.
									mPullRefreshResourceListView.onRefreshComplete();
								}
							});

						
						
						}else{

							runOnUiThread(new Runnable() {

								@Override
								public void run() {


									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

									// set title
									alertDialogBuilder.setTitle("خطا");

									// set dialog message
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,int id) {

											dialog.cancel();
											finish();
										}
									});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder.create();

									// show it
									alertDialog.show();

								}
							});


						
						}


					} else {

						runOnUiThread(new Runnable() {

							@Override
							public void run() {


								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِ"+ "Error in server connection. " +statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();

							}
						});


						
					}


				} catch (ClientProtocolException e) {

				} 


			} catch (ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if(RetrySendRequestResourceCount<2){

							RetrySendRequestResourceCount+=1;

							new SendRequestTokenResources().execute();

						}
						else{

							try{

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder
								.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										new SendRequestTokenResources().execute();


									}
								});


								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {

										dialog.cancel();
										finish();
									}
								});


								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();



							}catch(Exception e){

							}
						}
					}
				});

			} 

			catch (IOException e) {
				// ConnectTimeoutException is an IOException, so the catch above takes it first.
				// Other IO failures, such as a read timeout, only stop the pull indicator and show
				// no dialog.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPullRefreshResourceListView.onRefreshComplete();
					}
				});
			} catch (Exception e) {
				// Remaining failures, e.g. JSON errors, are only printed.
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}
	}

	
	/**
	 * Back-style handler: closes the menu if it is open, otherwise finishes the activity.
	 */
	public void SendOferOpratorActivity(View v){
		if(isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth, 
					Animation.RELATIVE_TO_PARENT, -0.75f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		}else{
			finish();
		}
	}

	/**
	 * Each button stores its type and marks itself chosen with alpha 1.0, while the other eight in
	 * its row drop to 0.5. The two rows never affect each other. View.setAlpha needs API level 11,
	 * which the NewApi suppression covers.
	 */
	@SuppressLint("NewApi") 
	@Override
	public void onClick(View view) {

		// The cast relies on every registered view being a RelativeLayout, which holds for all
		// eighteen buttons SetViews registers.
		RelativeLayout btn =(RelativeLayout) view;

		switch(btn.getId()){
		case(R.id.btnRes1):

			offered_type="crop";
			btnRes1.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes2):

			offered_type="stone";
			btnRes2.setAlpha(1.0f);
			btnRes1.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes3):

			offered_type="iron";
			btnRes3.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes4):

			offered_type="wood";
			btnRes4.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes5):

			offered_type="wizard";
			btnRes5.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes6):

			offered_type="farmer";
			btnRes6.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;
		case(R.id.btnRes7):

			offered_type="timberman";
			btnRes7.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;

		case(R.id.btnRes8):

			offered_type="blacksmith";
			btnRes8.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			btnRes9.setAlpha(0.5f);
			break;

		case(R.id.btnRes9):

			offered_type="builder";
			btnRes9.setAlpha(1.0f);
			btnRes2.setAlpha(0.5f);
			btnRes3.setAlpha(0.5f);
			btnRes4.setAlpha(0.5f);
			btnRes5.setAlpha(0.5f);
			btnRes6.setAlpha(0.5f);
			btnRes7.setAlpha(0.5f);
			btnRes8.setAlpha(0.5f);
			btnRes1.setAlpha(0.5f);
			break;

		case(R.id.btnRes11):

			requested_type="crop";
			btnRes11.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes22):

			requested_type="stone";
			btnRes22.setAlpha(1.0f);
			btnRes11.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes33):

			requested_type="iron";
			btnRes33.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes44):

			requested_type="wood";
			btnRes44.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes55):

			requested_type="wizard";
			btnRes55.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes66):

			requested_type="farmer";
			btnRes66.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes77):

			requested_type="timberman";
			btnRes77.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes88):

			requested_type="blacksmith";
			btnRes88.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			btnRes99.setAlpha(0.5f);
			break;

		case(R.id.btnRes99):

			requested_type="builder";
			btnRes99.setAlpha(1.0f);
			btnRes22.setAlpha(0.5f);
			btnRes33.setAlpha(0.5f);
			btnRes44.setAlpha(0.5f);
			btnRes55.setAlpha(0.5f);
			btnRes66.setAlpha(0.5f);
			btnRes77.setAlpha(0.5f);
			btnRes88.setAlpha(0.5f);
			btnRes11.setAlpha(0.5f);
			break;

		// Clicks from any other view leave both types unchanged.
		default:
			break;


		}
	}
	
	
	/**
	 * Posts a retry prompt to the UI thread after dismissing the current spinner. Yes runs the
	 * given retry inside the click handler, on the UI thread, where both callers start a new task
	 * of the same kind. No only closes the dialog and leaves the screen open; unlike the timeout
	 * path, this prompt has no counter.
	 */
	private void showRequestError(final Runnable retry) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketSendOfferOpratorActivity.this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder
				.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
				.setCancelable(false)
				.setPositiveButton("بله",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
						retry.run();
					}
				});
				alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}
	
	/**
	 * Toggles the alliance-only option by flipping selector between 0 and 1, swapping the image
	 * and setting boolSelector to match. The value is read only when the createOffer body is
	 * built.
	 */
	public void selectSujest(View view){

		if(selector==0){
			selector=1;
			imgSelector.setBackgroundResource(R.drawable.market_suggest_selecton);
			boolSelector=true;
		}else {
			selector=0;
			imgSelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
			boolSelector=false;
		}

	}
	
	/**
	 * Opens HelpActivity on top; this screen stays in the back stack underneath.
	 */
	public void goHelp( View v){

		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);

	}
	
	/**
	 * Opens MessageActivity on top; this screen stays in the back stack underneath.
	 */
	public void goMessageActivity(View v){
		Intent intent = new Intent(this, MessageActivity.class);
		startActivity(intent);
	}

}
