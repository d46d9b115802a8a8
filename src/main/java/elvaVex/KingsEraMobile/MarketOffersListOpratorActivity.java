/*
 * Shows two paged lists of market offers (the player's own and everyone else's) plus a
 * pull-to-refresh list of city resources and armies, behind a sliding side menu. onCreate reads
 * the city id, server URL, token and key from shared preferences, wires the views, and starts an
 * offers request for the first page of "onlyMyOffers" and a resources request. Each of the four
 * AsyncTask classes builds a JSON-RPC 2.0 body, encrypts it with CryptHandler using SValue, posts
 * it to the devices_webservice.php endpoint, decrypts the reply, screens it with
 * Error.JsonErrorHandel and updates views through runOnUiThread. Tapping an offer row asks for
 * confirmation, stores OfferID and starts a cancel or accept task; that task's success dialog
 * reloads the offers. The tasks share state through activity fields (page, OffersType, OfferID,
 * all_rows, progressBar, the loading flags and retry counters), so each one reads those values
 * when it starts.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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

/**
 * Activity whose ViewFlipper holds the my-offers list as child 0 and the all-offers list as child
 * 1, as the checks in showMyOffersList and showOffersList assume.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class MarketOffersListOpratorActivity extends BaseActivity{
	/**
	 * Resource and army list; pulling it down runs SendRequestTokenResources again, and that task
	 * ends the refresh when it succeeds.
	 */
	private PullToRefreshListView mPullRefreshResourceListView;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;
	/**
	 * Read from preferences and joined directly with "devices_webservice.php", so any path
	 * separator must already be part of the stored value.
	 */
	String ServerURL;
	LinearLayout slidingPanel;
	FrameLayout.LayoutParams slidingPanelParameters;
	/**
	 * True while the sliding panel is shifted left to uncover the menu; the menu button, a
	 * horizontal swipe and OffersOprator all read and flip it, so it has to stay in step with the
	 * panel's real position.
	 */
	private boolean isExpanded;
	private RelativeLayout menuPanel;
	FrameLayout.LayoutParams menuPanelParameters;
	/**
	 * Three quarters of the screen width, used as the menu width and passed to the slide
	 * animations; on a 1080-pixel-wide screen it is (int)(1080 * 0.75) = 810.
	 */
	private int panelWidth;
	ListView OffersList, MyOffersList;
	Button btnMyOffer, btnAllOffer;
	View footerView;
	private DisplayMetrics metrics;
	ImageView menuViewButton;
	ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	/**
	 * Pixel and pixels-per-second thresholds used by MyGestureDetector.onFling to tell a
	 * horizontal swipe from other movement.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	View.OnTouchListener gestureListener;
	/**
	 * offersObjectsList collects "allOther" offers and MyOffersObjectsList collects "onlyMyOffers"
	 * offers; a page-1 response replaces the list and later pages append to it, so each list holds
	 * every page loaded since the last reset.
	 */
	List<OfferObject> offersObjectsList, MyOffersObjectsList;
	/**
	 * resourceObjectList is rebuilt from scratch on every resource response and handed to a new
	 * ResourceListCustomAdapter.
	 */
	List<ResourceObject> resourceObjectList, resObjectList;
	ProgressDialog progressBar;
	/**
	 * One page counter shared by both offer lists; tab switches reset it to 1, the scroll
	 * listeners raise it before requesting more, and SendRequestAllOffersList copies it when the
	 * task runs.
	 */
	int page = 1;
	/**
	 * SValue is the key handed to CryptHandler for encrypting requests and decrypting replies;
	 * tokenValue goes into the request URL as the token query parameter.
	 */
	String CityID, SValue, tokenValue;
	SharedPreferences sharedPreferences;
	/**
	 * Either "onlyMyOffers" or "allOther"; it sets the request's type parameter, selects which
	 * list receives results, and decides whether tapping a row offers to cancel or to accept.
	 */
	String OffersType;
	/**
	 * Set true when a scroll triggers a next-page load and set false on the UI thread once that
	 * page is shown; onScroll fires many times per gesture, so without these flags one scroll
	 * could start several identical requests.
	 */
	boolean loadingAllOffers = false, loadingMyOffers = false;
	/**
	 * Refreshed by loadAllOffers and loadMyOffers each time they run: true while the list shows
	 * fewer entries than all_rows.
	 */
	boolean moreRowsAllOffers, moreRowsMyOffers;
	i18n i18n;
	/**
	 * Id of the offer the user last confirmed; the cancel and accept tasks read it while building
	 * their request body, so it must be set before they are started.
	 */
	int OfferID = 0;
	int m_PreviousTotalCount = 0;
	/**
	 * totalItemCount at the moment a next page was requested; after the page arrives the list
	 * scrolls back to this position so the user stays where loading began.
	 */
	int PrevItemAllofferList = 0;
	int PrevItemMyofferList = 0;
	/**
	 * Retry counters for connect timeouts; each task retries by itself while its counter is below
	 * 2, so two automatic retries happen before the user is asked.
	 */
	int RetrySendRequestResourceCount = 0;
	/**
	 * Total number of offers reported by the latest offers response; both lists compare their row
	 * count against it.
	 */
	int all_rows = 0;
	int RetrySendRequestAllOfferListCount = 0;
	int RetrySendRequestCancleOfferCount = 0;
	int RetrySendRequestAcceptOfferCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_offers);
		// Created before the offers task starts, since that task uses it to translate offer type
		// names.
		i18n = new i18n(MarketOffersListOpratorActivity.this);
		try{
		// initViews has to run first because it fills metrics, which initPullToRefresh reads for
		// the list width; preferences must be loaded before either task reads ServerURL, CityID,
		// tokenValue or SValue.
		initViews();
		initSharePrefValuse();
		initPullToRefresh();

		// One footer view is inflated and shared by both offer lists as the "loading more" row at
		// their bottom.
		footerView = ((LayoutInflater)getSystemService(Context.
				LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);

		// The footer is attached before any adapter is set, as ListView requires on older platform
		// versions.
		MyOffersList.addFooterView(footerView, null, false);
		MyOffersList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// loadMyOffers reports whether the last row is fully on screen, more rows exist
				// and no load is running; only then is a next page requested.
				if (loadMyOffers(firstVisibleItem, visibleItemCount, totalItemCount)){
					loadingMyOffers = true;
					MyOffersList.addFooterView(footerView, null, false);
					if(moreRowsMyOffers){
						// The page is raised before the task starts because the task copies page
						// into its request; for example, page 1 becomes 2 and the request asks for
						// "page":"2".
						page++;
						PrevItemMyofferList = totalItemCount;
						// The task picks its list from OffersType rather than from the list that
						// scrolled, so results land in the list of the currently selected tab.
						new SendRequestAllOffersList().execute();
					}
				}
			}
		});

		// Same paging scheme as the my-offers list, driven by loadAllOffers and its own loading
		// flag and scroll position.
		OffersList.addFooterView(footerView, null, false);
		OffersList.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (loadAllOffers(firstVisibleItem, visibleItemCount, totalItemCount)){
					loadingAllOffers = true;
					OffersList.addFooterView(footerView, null, false);
					if(moreRowsAllOffers){
						page++;
						PrevItemAllofferList = totalItemCount;
						new SendRequestAllOffersList().execute();
					}
				}
			}
		});

		// The screen opens on the my-offers tab, which matches ViewFlipper child 0.
		OffersType = "onlyMyOffers";
		// A modal spinner that the user cannot dismiss; the offers task closes it when it finishes
		// or fails.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("ارتباط با سرور  ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();

		// Both requests start at once; on current platform versions AsyncTask.execute runs tasks
		// one at a time, so the resource request begins only after the offers request finishes.
		new SendRequestAllOffersList().execute();
		new SendRequestTokenResources().execute();


		}catch(Exception ex){

		}
	}

	/**
	 * Sizes the resource list, wires the menu toggle, and installs the pull-to-refresh handler.
	 */
	private void initPullToRefresh() {
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
				mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView.getLayoutParams();
				// Uses the metrics that initViews has already filled, giving the list the full
				// screen width.
				mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
				mPullRefreshResourceListView.setLayoutParams(mPullRefreshResourceListViewParameters);
				mPullRefreshResourceListView.setScrollContainer(false);

				menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
				menuViewButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Expanding moves slidingPanel from offset 0 to -0.75 of its parent's
						// width, uncovering the right-aligned menu; collapsing moves it back. The
						// animation objects are not kept; only their construction matters here.
						if(!isExpanded){
							isExpanded = true;
							@SuppressWarnings("unused")
							ExpandAnimation slidingPanelAnimation = new ExpandAnimation(slidingPanel, panelWidth,
									Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						}else{
							isExpanded = false;
							@SuppressWarnings("unused")
							CollapseAnimation slidingPanelAnimation = new CollapseAnimation(slidingPanel, panelWidth,
									Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
						}
					}
				});

				mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
				mPullRefreshResourceListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Update the LastUpdatedLabel
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						// The label shows the current date and time in abbreviated form.
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						new SendRequestTokenResources().execute();
					}
				});
				mPullRefreshResourceListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {					
					@Override
					public void onLastItemVisible() {

					}
				});		
				// The context menu is registered on the inner ListView, because the
				// pull-to-refresh wrapper is not the list itself.
				ListView actualListView = mPullRefreshResourceListView.getRefreshableView();
				registerForContextMenu(actualListView);
	}

	private void initSharePrefValuse() {
		// Mode 0 is MODE_PRIVATE; a missing city id or URL reads as an empty string, while a
		// missing token or key reads as null.
		sharedPreferences = getSharedPreferences("KingsEra_SF", 0);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);

	}

	/**
	 * Finds the views and sets the layout widths. The menu panel sits on the right at 75% of the
	 * screen width, and the sliding panel covers the full width on the left, so shifting the panel
	 * left by 75% uncovers the menu.
	 */
	private void initViews() {
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		viewFlipper =  (ViewFlipper) findViewById(R.id.viewFlipper);
		MyOffersList = (ListView) findViewById(R.id.MyOffersList);
		OffersList = (ListView) findViewById(R.id.OffersList);
		btnMyOffer = (Button) findViewById(R.id.btnMyOffer);
		btnAllOffer = (Button) findViewById(R.id.btnAllOffer);
		metrics = new DisplayMetrics();
		// Fills metrics with the display size; panelWidth and the list widths are derived from it.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		panelWidth = (int) ((metrics.widthPixels) * 0.75);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		menuPanelParameters.gravity=Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity=Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
	}

	/**
	 * Returns true only when four things hold: the last adapter position is visible (first +
	 * visible == total, e.g. 5 + 6 == 11), the last child's bottom edge fits inside the list's
	 * height, getCount is below all_rows, and no load is running. getCount includes the footer
	 * while it is attached.
	 */
	protected boolean loadAllOffers(int firstVisibleItem,int visibleItemCount, int totalItemCount){
		boolean notendOfList = false;
		if(((firstVisibleItem+visibleItemCount)==totalItemCount)){
			if (OffersList.getChildAt(visibleItemCount-1)!=null && (OffersList.getChildAt(visibleItemCount-1).getBottom() <= OffersList.getHeight())){
				notendOfList = true;
			}
		}
		// Updated on every scroll, and the scroll listener reads it right after this call to
		// decide whether to raise page and request.
		moreRowsAllOffers = OffersList.getCount()<all_rows;
		return moreRowsAllOffers && notendOfList && !(loadingAllOffers);
	}

	/**
	 * Same test as loadAllOffers, applied to the my-offers list and its own flag.
	 */
	protected boolean loadMyOffers(int firstVisibleItem,int visibleItemCount, int totalItemCount){
		boolean notendOfList = false;
		if(((firstVisibleItem+visibleItemCount)==totalItemCount)){
			if (MyOffersList.getChildAt(visibleItemCount-1)!=null && (MyOffersList.getChildAt(visibleItemCount-1).getBottom() <= MyOffersList.getHeight())){
				notendOfList = true;
			}
		}
		moreRowsMyOffers = MyOffersList.getCount()<all_rows;
		return moreRowsMyOffers && notendOfList && !(loadingMyOffers);
	}

	/**
	 * Builds "res_" plus the given name and looks it up as a drawable; getIdentifier returns 0
	 * when no drawable has that name, and setBackgroundResource(0) then removes the background.
	 */
	private int SelectImageForResource(String ResourceName) {
		String ResourceImageName = "res_"+ResourceName;
		int drawable = this.getResources().getIdentifier(ResourceImageName,"drawable", this.getPackageName());
		return drawable;
	}

	/**
	 * Posts to the UI thread, so the background tasks can call it directly.
	 */
	private void showRequestFailed() {
		runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketOffersListOpratorActivity.this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder.setMessage("Error in server connection.")
				.setCancelable(false)
				.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}

	/**
	 * Stops the pull-to-refresh spinner on the UI thread and then shows the connection-error
	 * dialog.
	 */
	private void endResourceRefresh() {
		runOnUiThread(new Runnable() {
			public void run() {
				mPullRefreshResourceListView.onRefreshComplete();
			}
		});
		showRequestFailed();
	}

	/**
	 * Back handler bound from the layout: an open menu is collapsed first, and only with the menu
	 * closed does it finish the activity.
	 */
	public void OffersOprator(View v){
		if(isExpanded){
			isExpanded = false;
			@SuppressWarnings("unused")
			CollapseAnimation slidingPanelAnimation = new CollapseAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
		}else{
			finish();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	public void showMyOffersList(View v ){
		// Resetting to page 1 makes the next response replace the list instead of appending to it.
		page = 1;
		// When child 0 (my offers) is already showing, only a reload is needed; otherwise the
		// flipper animates to it first.
		boolean secondPage = ((viewFlipper.getDisplayedChild())==0);
		if(secondPage){
			// Alpha marks the active tab: the selected button is fully opaque and the other is at
			// half opacity.
			btnAllOffer.setAlpha((float)0.5);
			btnMyOffer.setAlpha((float)1.0);
			OffersType = "onlyMyOffers";
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور  ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestAllOffersList().execute();
		}
		else{
			btnAllOffer.setAlpha((float)0.5);
			btnMyOffer.setAlpha((float)1.0);
			viewFlipper.setInAnimation(this,R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this,R.anim.view_transition_out_right);
			viewFlipper.showNext();
			OffersType = "onlyMyOffers";
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور  ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestAllOffersList().execute();
		}
	}

	/**
	 * Mirror of showMyOffersList for child 1 and the "allOther" type, using the left-slide
	 * animations.
	 */
	public void showOffersList(View v){
		page = 1;
		boolean secondPage = ((viewFlipper.getDisplayedChild())==1);
		if(secondPage){
			btnAllOffer.setAlpha((float)1.0);
			btnMyOffer.setAlpha((float)0.5);
			OffersType = "allOther";
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور  ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestAllOffersList().execute();
		}else{
			btnAllOffer.setAlpha((float)1.0);
			btnMyOffer.setAlpha((float)0.5);
			viewFlipper.setInAnimation(this,R.anim.view_transition_in_left);
			viewFlipper.setOutAnimation(this,R.anim.view_transition_out_left);
			viewFlipper.showNext();
			OffersType = "allOther";
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور  ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestAllOffersList().execute();
		}
	}

	/**
	 * Maps the nine known type strings to offer_* drawables; any other type leaves the name empty.
	 * A null type throws NullPointerException at the first equals call.
	 */
	private int SelectImageFromOfferRequestType(String OfferRequestType) {
		String imageName="";
		if (OfferRequestType.equals("wood")) {
			imageName = "offer_wood";
		}else if(OfferRequestType.equals("crop")){
			imageName = "offer_crop";
		}else if(OfferRequestType.equals("iron")){
			imageName = "offer_iron";
		}else if(OfferRequestType.equals("stone")){
			imageName = "offer_stone";
		}else if(OfferRequestType.equals("wizard")){
			imageName = "offer_wizard";
		}else if(OfferRequestType.equals("farmer")){
			imageName = "offer_farmer";
		}else if(OfferRequestType.equals("timberman")){
			imageName = "offer_timberman";
		}else if(OfferRequestType.equals("blacksmith")){
			imageName = "offer_blacksmith";
		}else if(OfferRequestType.equals("builder")){
			imageName = "offer_builder";
		}
		int drawable = this.getResources().getIdentifier(imageName, "drawable", this.getPackageName());
		return drawable;
	}


	/**
	 * Layout click handlers that open the help and message screens on top of this one.
	 */
	public void goHelp(View view) {
		startActivity(new Intent(MarketOffersListOpratorActivity.this, HelpActivity.class));
	}

	public void goMessageActivity(View view) {
		startActivity(new Intent(MarketOffersListOpratorActivity.this, MessageActivity.class));
	}

	/**
	 * Adapter over a list of offers; it keeps the list it is given and reads rows from it by
	 * position.
	 */
	class OffersListCustomAdapter extends BaseAdapter {
		List<OfferObject> offerObjects;

		OffersListCustomAdapter(List<OfferObject> offerObjectsList) {
			offerObjects = offerObjectsList;
		}

		@Override
		public int getCount() {
			return offerObjects.size();
		}

		@Override
		public String getItem(int position) {
			// Returns no item; getView reads offerObjects directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// ViewHolder pattern: child views are looked up and given their typeface once per
			// inflated row, then reused through the view's tag when the row is recycled.
			ViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_offer_item, parent, false);
				holder = new ViewHolder();
				holder.tvdistance = (TextView) convertView.findViewById(R.id.tvDistanse);
				holder.tvdistance.setTypeface(getYekanTypeface());
				holder.tvnumber_of_trader_needed = (TextView) convertView.findViewById(R.id.tvTrader_needed);
				holder.tvnumber_of_trader_needed.setTypeface(getYekanTypeface());
				holder.tvoffered_amount = (TextView) convertView.findViewById(R.id.tvOfferNumber);
				holder.tvoffered_amount.setTypeface(getYekanTypeface());
				holder.tvOfferName = (TextView) convertView.findViewById(R.id.tvOfferName);
				holder.tvOfferName.setTypeface(getYekanTypeface());
				holder.tvRequestName = (TextView) convertView.findViewById(R.id.tvRequestName);
				holder.tvRequestName.setTypeface(getYekanTypeface());
				holder.RowOfferItem = (LinearLayout) convertView.findViewById(R.id.RowOfferItem);
				holder.tvrequested_amount = (TextView) convertView.findViewById(R.id.tvRequestNumber);
				holder.tvrequested_amount.setTypeface(getYekanTypeface());
				holder.tvowner = (TextView) convertView.findViewById(R.id.tvUser);
				holder.tvowner.setTypeface(getYekanTypeface());
				holder.imgOffered = (RelativeLayout) convertView.findViewById(R.id.imgOffer);
				holder.imgRequested = (RelativeLayout) convertView.findViewById(R.id.imgRequest);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field is set on each bind, because a recycled row still shows the values of
			// the offer it displayed before.
			holder.tvdistance.setText(offerObjects.get(position).getDistance());
			holder.tvnumber_of_trader_needed.setText(offerObjects.get(position).getNumber_of_trader_needed());
			holder.tvoffered_amount.setText(offerObjects.get(position).getOffered_amount());
			holder.tvrequested_amount.setText(offerObjects.get(position).getRequested_amount());
			holder.tvowner.setText(offerObjects.get(position).getOwner());
			holder.imgOffered.setBackgroundResource(SelectImageFromOfferRequestType(offerObjects.get(position).getOffered_type()));
			holder.imgRequested.setBackgroundResource(SelectImageFromOfferRequestType(offerObjects.get(position).getRequested_type()));
			holder.tvOfferName.setText(offerObjects.get(position).getOfferNameFarsi());
			holder.tvRequestName.setText(offerObjects.get(position).getRequestNameFarsi());
			// Alternating row backgrounds: even positions use cellbg1 and odd ones cellbg2, so
			// position 3 gives 3 % 2 = 1 and cellbg2.
			int positionType = position % 2;
			if (positionType == 0)
				holder.RowOfferItem.setBackgroundResource(R.drawable.attacks_list_cellbg1);
			else
				holder.RowOfferItem.setBackgroundResource(R.drawable.attacks_list_cellbg2);
			// The listener is replaced on each bind so it captures this row's position rather than
			// the position a recycled view had before.
			holder.RowOfferItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MarketOffersListOpratorActivity.this);
					// OffersType is read at click time: on the my-offers tab the dialog confirms
					// cancelling the offer, otherwise it confirms accepting it.
					if (OffersType.equals("onlyMyOffers")) {
						alertDialogBuilder.setTitle("لغو پیشنهاد");
						alertDialogBuilder
						.setMessage("جهت حذف پیشنهاد مورد نظر مطمئن هستید ؟ ")
						.setCancelable(false)
						.setPositiveButton("بله",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								// OfferID must be stored before the task starts, because the task
								// reads the field while building its request.
								OfferID = offerObjects.get(position).getId();
								progressBar = new ProgressDialog(MarketOffersListOpratorActivity.this);
								progressBar.setCancelable(false);
								progressBar.setMessage("ارتباط با سرور  ...");
								progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressBar.setProgress(0);
								progressBar.setMax(100);
								progressBar.show();
								new SendRequestCancelOffer().execute();
							}
						
						});                		
					}else{
						alertDialogBuilder.setTitle("قبول پیشنهاد");
						alertDialogBuilder
						.setMessage("پیشنهاد انتخاب شده را تایید می کنید ؟ ")
						.setCancelable(false)
						.setPositiveButton("بله",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
								// Same ordering as the cancel branch: store the id, show the
								// spinner, then start the accept request.
								OfferID = offerObjects.get(position).getId();
								progressBar = new ProgressDialog(MarketOffersListOpratorActivity.this);
								progressBar.setCancelable(false);
								progressBar.setMessage("ارتباط با سرور  ...");
								progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressBar.setProgress(0);
								progressBar.setMax(100);
								progressBar.show();
								new SendRequestAcceptOffer().execute();
							}
						});
					}

					alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});
					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
					progressBar.dismiss();
				}
			});
			return convertView;
		}


		private class ViewHolder {
			public TextView tvdistance;
			public TextView tvnumber_of_trader_needed;
			public TextView tvoffered_amount;
			public TextView tvrequested_amount;
			public TextView tvowner;
			public TextView tvOfferName;
			public TextView tvRequestName;
			public RelativeLayout imgOffered;
			public RelativeLayout imgRequested;
			public LinearLayout RowOfferItem;
		}


	}

	/**
	 * Adapter for the resource list, with a fixed layout: position 0 and position 6 are section
	 * headers, and every other position is a data row, matching the order in which
	 * SendRequestTokenResources fills the list.
	 */
	class ResourceListCustomAdapter extends BaseAdapter {

		List<ResourceObject> ResourceItemList;

		ResourceListCustomAdapter( List<ResourceObject> listResourceItems){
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;			
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_resource, parent, false);
				holder = new ViewHolder();
				holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) convertView.findViewById(R.id.txtResourceName);
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView) convertView.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) convertView.findViewById(R.id.LinResource);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The typeface is set on every bind because, unlike txtValue, this view is not given
			// its typeface when the row is inflated.
			holder.txtResourceName.setTypeface(getYekanTypeface());


			// Header rows hide the image and the value; because rows are recycled, the data branch
			// below must make both visible again.
			if( position == 0){
				holder.LinResource.setBackgroundColor(Color.rgb(73,39,14));
				holder.txtResourceName.setText("منابع");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
			}else if  ( position == 6 ){
				holder.LinResource.setBackgroundColor(Color.rgb(73,39,14));
				holder.txtResourceName.setText("نیروهای ارتش");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
				holder.imgResource.setVisibility(View.GONE);
			}else{
				// Data rows take their name, count and picture from the ResourceObject at the same
				// position.
				holder.txtValue.setText(ResourceItemList.get(position).getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position).getResourceName());
				holder.LinResource.setBackgroundColor(Color.rgb(224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList.get(position).getResourcePicName()));
			}
			return convertView;
		}


		private class ViewHolder {
			public TextView txtResourceName;
			public TextView txtValue;
			public ImageView imgResource;
			public LinearLayout LinResource;
		}


	}

	/**
	 * Turns horizontal flings into opening or closing the side menu.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}	
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Gestures that drift more than 200 pixels vertically are ignored. A leftward move
				// of more than 120 pixels faster than 200 px/s opens the menu, for example from x
				// = 500 to x = 350 (150 pixels). A rightward move of the same size closes it.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if(!isExpanded){
						isExpanded = true;
						@SuppressWarnings("unused")
						ExpandAnimation slidingPanelAnimation = new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -0.75f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}
				}  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if(isExpanded){
						isExpanded = false;
						@SuppressWarnings("unused")
						CollapseAnimation slidingPanelAnimation = new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
					}
				}
			} catch (Exception e) {
			}
			// Both return paths give false.
			return false;
		}
	}

	/**
	 * Loads resource and army counts for CityID and shows them in the pull-to-refresh list.
	 */
	class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(final String response) {
		}

		@SuppressLint("DefaultLocale")@Override
		protected Void doInBackground(Void... unused) {
			// A new client is created for each request and shut down in the finally block.
			final HttpClient httpclient = new DefaultHttpClient();

			final HttpParams httpParameters = httpclient.getParams();
			// A 3-second connect timeout ends in the ConnectTimeoutException handler with its
			// retries; a 5-second read timeout raises another IOException and ends in
			// endResourceRefresh.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			final HttpPost httppost = new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// The X-HASH header carries CryptHandler.md5 applied to
			// DeviceInfoHandler.DeviceIMEI().
			httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// With CityID "12" the body is
			// {"jsonrpc":"2.0","method":"resourcesAndArmies","params":{"cityId":"12"}}.
			final String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",CityID);

			try {
				// The inner try handles only ClientProtocolException, a subclass of IOException,
				// so that it stops here instead of reaching the IOException handler below; every
				// other exception goes on to the outer catches.
				try {
					// The body is encrypted with SValue, and the reply is decrypted with the same
					// key before it is parsed.
					final String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					final HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						final String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()),SValue);		
						// The reply is parsed only when JsonErrorHandel returns "No"; any other
						// string is shown to the user as the error text.
						final String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No")){
							JSONObject jsonObject= new JSONObject(result);
							// The payload sits under result.result in the JSON-RPC reply.
							final JSONObject jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
							resourceObjectList = new ArrayList<ResourceObject>();
							// Builds one entry per element of Constants.ResourceArray. Indexes 1
							// to 5 come from "resources" and 7 onward from "armies", keyed by the
							// element's text. Indexes 0 and 6 stay empty placeholders for the
							// adapter's header rows. A missing key throws JSONException, which
							// ends in endResourceRefresh.
							for( int i = 0 ; i < Constants.ResourceArray.length; i++){
								ResourceObject resourceObject = new ResourceObject();
								JSONObject jResource = null;
								if( i <= 5 && i != 0){
									jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());
								}
								if(i >= 7){
									jResource = jsonResult.getJSONObject("armies").getJSONObject(Constants.ResourceArray[i].toString());

								}
								// Placeholders leave jResource null, so they must be skipped here
								// to avoid calling getString on null.
								if(i != 6 && i != 0){
									final String ResourceName = jResource.getString("name_i18n");
									final String ResourceCount = jResource.getString("count"); 							
									resourceObject.setResourceName(ResourceName);
									resourceObject.setResourceValue(ResourceCount);								
									// toLowerCase uses the default locale, which is what the
									// DefaultLocale lint suppression on this method covers; the
									// result picks the "res_" drawable.
									resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());									
								}
								resourceObjectList.add(resourceObject);
							}
							// The adapter is set and the refresh ended on the UI thread, because
							// views cannot be touched from the background thread.
							runOnUiThread(new Runnable() {
								public void run() {
									mPullRefreshResourceListView.setAdapter(new ResourceListCustomAdapter(resourceObjectList));
									mPullRefreshResourceListView.onRefreshComplete();
								}
							});
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											MarketOffersListOpratorActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int id) {
											dialog.cancel();
											// Dismissing this error closes the whole screen.
											finish();
										}
									});
									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});
						}
					}else{
						// A non-200 status is shown with its code, and dismissing that dialog also
						// closes the screen.
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِError in server connection. " + statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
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
				}
			} catch (ConnectTimeoutException e1) {
				runOnUiThread(new Runnable() {
					public void run() {

						// Timeouts retry automatically while the counter is below 2: the first
						// timeout moves it from 0 to 1, the second from 1 to 2, and the third asks
						// the user whether to try again.
						if ( RetrySendRequestResourceCount < 2){
							RetrySendRequestResourceCount = RetrySendRequestResourceCount +1;
							new SendRequestTokenResources().execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										// A retry chosen by the user does not touch the counter,
										// so each later timeout asks again.
										new SendRequestTokenResources().execute();
									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();

							}catch (Exception exp){
							}
						}
					}
				});
			}catch (IOException e) {
				// Covers other I/O failures, including a read timeout, by ending the refresh and
				// showing the generic error.
				endResourceRefresh();
			}catch(Exception ex){
				// JSON parse errors and other unexpected failures are logged, and the refresh ends
				// with an error message.
				ex.printStackTrace();
				endResourceRefresh();
			}finally{
				// Releases the connection on success and on every caught exception alike.
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}
	}

	/**
	 * Fetches one page of offers of the current type and either replaces or extends the matching
	 * list, depending on the page number.
	 */
	class SendRequestAllOffersList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			
		}

		protected void onPostExecute(final String response) {
		}

		@SuppressLint("DefaultLocale")@Override
		protected Void doInBackground(Void... unused) {
			final HttpClient httpclient = new DefaultHttpClient();

			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			final HttpPost httppost = new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// Copies OffersType and page at the start, so a tab switch or page change made while
			// the request is running cannot change the type, page or target list this response
			// uses.
			final String requestType = OffersType;
			final int requestPage = page;
			// The page is formatted as a string; page 2 of "allOther" gives
			// "type":"allOther","page":"2".
			final String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"offers\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"page\":\"%s\"}}",CityID,requestType,requestPage);

			try {
				try {
					final String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					final HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						final String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()),SValue);		
						final String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No")){
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							JSONObject jsonResult;
							int code;
							code = jsonObject.getJSONObject("result").getInt("code");
							// Code 0 means success; any other code shows the message found at
							// result.result.message.
							if (code==0){
								JSONObject Jobject;
								jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
								// Refreshed by every successful response, and read by both lists'
								// load checks.
								all_rows =  jsonObject.getJSONObject("result").getJSONObject("result").getInt("all_rows");
								JSONArray jsonDataArray = jsonResult.getJSONArray("data");
								// The first page creates a new list for the requested type, and
								// later pages are appended to it.
								if(requestType.equals("allOther")){
									if(requestPage == 1){
										offersObjectsList = new ArrayList<OfferObject>();
									}
								}else if(requestType.equals("onlyMyOffers")){
									if(requestPage == 1){
										MyOffersObjectsList = new ArrayList<OfferObject>();
									}
								}
								
								// Each entry of "data" becomes an OfferObject; its offered and
								// requested type names are also translated through
								// i18n.getOther_i18n for display.
								for( int i = 0 ; i < jsonDataArray.length(); i++){
									OfferObject offerObject = new OfferObject();
									Jobject = jsonDataArray.getJSONObject(i);
									offerObject.setId(Jobject.getInt("id"));
									offerObject.setDistance(Jobject.getString("distance"));
									offerObject.setDistance_limit(Jobject.getString("distance_limit"));
									offerObject.setMy_alliance_only(Jobject.getString("my_alliance_only"));
									offerObject.setNumber_of_trader_needed(Jobject.getString("number_of_trader_needed"));
									offerObject.setOffered_amount(Jobject.getString("offered_amount"));
									offerObject.setOffered_type(Jobject.getString("offered_type"));
									offerObject.setOwner(Jobject.getString("owner"));
									offerObject.setRequested_amount(Jobject.getString("requested_amount"));
									offerObject.setRequested_type(Jobject.getString("requested_type"));
									offerObject.setRequestNameFarsi(i18n.getOther_i18n(Jobject.getString("requested_type")));
									offerObject.setOfferNameFarsi(i18n.getOther_i18n(Jobject.getString("offered_type")));
									if(requestType.equals("onlyMyOffers")){
										MyOffersObjectsList.add(offerObject);		
									}else if(requestType.equals("allOther")){
										offersObjectsList.add(offerObject);
									}
								}

								// On the UI thread: a new adapter over the whole accumulated list,
								// then the footer is removed, the list scrolls to the row where
								// loading began, and the loading flag is cleared so scrolling can
								// request the next page.
								runOnUiThread(new Runnable() {
									public void run() {
										if(requestType.equals("allOther")){
											
											OffersList.setAdapter(new OffersListCustomAdapter(offersObjectsList));
											OffersList.removeFooterView(footerView);
											OffersList.smoothScrollToPosition(PrevItemAllofferList);
											loadingAllOffers = false;
										}
										else if(requestType.equals("onlyMyOffers")){
											
											MyOffersList.setAdapter(new OffersListCustomAdapter(MyOffersObjectsList));
											MyOffersList.removeFooterView(footerView);
											MyOffersList.smoothScrollToPosition(PrevItemMyofferList);
											loadingMyOffers = false;
										}
									}
								});
							}else{
								progressBar.dismiss();
								runOnUiThread(new Runnable() {
									// The instance initializer runs when this Runnable is created
									// on the background thread, so a missing message key throws
									// there and is handled by the catch blocks below rather than
									// on the UI thread.
									String Message;
									{
										Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
									}

									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MarketOffersListOpratorActivity.this);
										alertDialogBuilder.setTitle("خطا");
										alertDialogBuilder
										.setMessage(Message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
										progressBar.dismiss();
									}
								});
							}
							// Reached after both the success branch and the error-code branch,
							// closing the spinner on the normal path.
							progressBar.dismiss();
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											MarketOffersListOpratorActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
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
					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِError in server connection. " + statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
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
				}
			} catch (ConnectTimeoutException e1) {
				runOnUiThread(new Runnable() {
					public void run() {

						// Same retry scheme as the resource task, using its own counter; the
						// retried task copies OffersType and page again when it runs.
						if ( RetrySendRequestAllOfferListCount < 2){
							RetrySendRequestAllOfferListCount = RetrySendRequestAllOfferListCount +1;
							new SendRequestAllOffersList().execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestAllOffersList().execute();
									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}catch (Exception exp){
							}
						}
					}
				});
			}catch (IOException e) {
				// I/O failures close the spinner and then show the generic connection error.
				progressBar.dismiss();
				showRequestFailed();
			}catch(Exception ex){
				ex.printStackTrace();
				progressBar.dismiss();
				showRequestFailed();
			}finally{
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}
	}

	/**
	 * Asks the server to cancel the offer whose id is in OfferID.
	 */
	class SendRequestCancelOffer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(final String response) {
		}

		@SuppressLint("DefaultLocale")@Override
		protected Void doInBackground(Void... unused) {
			final HttpClient httpclient = new DefaultHttpClient();

			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			final HttpPost httppost = new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// OfferID is read here when the task runs; an id of 57 gives "offer_id":"57".
			final String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"cancelOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}",CityID,OfferID);

			try {
				try {
					final String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					final HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						final String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()),SValue);		
						final String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No")){							
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							JSONObject jsonResult;							
							int code;
							code = jsonObject.getJSONObject("result").getInt("code");
							// On success the server's message_i18n is shown, and its button
							// reloads the offers with whatever OffersType and page hold at that
							// moment.
							if (code==0){
								jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
								final String message =jsonResult.getString("message_i18n");
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MarketOffersListOpratorActivity.this);
										alertDialogBuilder
										.setMessage(message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
												new SendRequestAllOffersList().execute();
											}
										});
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});
								progressBar.dismiss();
							}else{
								// A non-zero code closes the spinner and shows
								// result.result.message; the offers are not reloaded in this case.
								progressBar.dismiss();
								runOnUiThread(new Runnable() {
									String Message;
									{
										Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
									}

									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MarketOffersListOpratorActivity.this);
										alertDialogBuilder.setTitle("خطا");
										alertDialogBuilder
										.setMessage(Message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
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
							}
						}else{
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											MarketOffersListOpratorActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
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
					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِError in server connection. " + statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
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
				}
			} catch (ConnectTimeoutException e1) {
				runOnUiThread(new Runnable() {
					public void run() {

						// Timeout retries send the same OfferID again, because the retried task
						// reads the field once more.
						if ( RetrySendRequestCancleOfferCount < 2){
							RetrySendRequestCancleOfferCount = RetrySendRequestCancleOfferCount +1;
							new SendRequestCancelOffer().execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestCancelOffer().execute();
									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}catch (Exception exp){
							}
						}
					}
				});
			}catch (IOException e) {
				progressBar.dismiss();
				showRequestFailed();
			}catch(Exception ex){
				ex.printStackTrace();
				progressBar.dismiss();
				showRequestFailed();
			}finally{
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}
	}

	/**
	 * Asks the server to accept the offer whose id is in OfferID; apart from the method name it
	 * follows the same request, reply and retry steps as the cancel task.
	 */
	class SendRequestAcceptOffer extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(final String response) {
		}

		@SuppressLint("DefaultLocale")@Override
		protected Void doInBackground(Void... unused) {
			final HttpClient httpclient = new DefaultHttpClient();

			final HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			final HttpPost httppost = new HttpPost(ServerURL+"devices_webservice.php?token="+tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// Same body shape as cancelOffer, with method "acceptOffer" and the current OfferID.
			final String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"acceptOffer\",\"params\":{\"cityId\":\"%s\",\"offer_id\":\"%s\"}}",CityID,OfferID);

			try {
				try {
					final String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity,SValue);
					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					final HttpResponse response = httpclient.execute(httppost);
					final int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						final String result = CryptHandler.AESDecryptEntity(EntityUtils.toString(response.getEntity()),SValue);		
						final String ErrorStr = Error.JsonErrorHandel(result);
						if(ErrorStr.equals("No")){
							JSONObject jsonObject;
							jsonObject = new JSONObject(result);
							JSONObject jsonResult;							
							int code;
							code = jsonObject.getJSONObject("result").getInt("code");
							// On success the message_i18n dialog's button reloads the offers list,
							// so the accepted offer's new state can be shown.
							if (code==0){
								jsonResult = jsonObject.getJSONObject("result").getJSONObject("result");
								final String message =jsonResult.getString("message_i18n");
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MarketOffersListOpratorActivity.this);
										alertDialogBuilder
										.setMessage(message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
												new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.cancel();
												new SendRequestAllOffersList().execute();
											}
										});
										AlertDialog alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
								});
							}else{
								progressBar.dismiss();
								runOnUiThread(new Runnable() {
									String Message;
									{
										Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
									}

									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												MarketOffersListOpratorActivity.this);
										alertDialogBuilder.setTitle("خطا");
										alertDialogBuilder
										.setMessage(Message)
										.setCancelable(false)
										.setPositiveButton("بازگشت",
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
							}
							// Closes the spinner after both the success branch and the error-code
							// branch.
							progressBar.dismiss();
						}else{
							// On this path the spinner is closed before the error is shown, and
							// dismissing that error closes the screen.
							progressBar.dismiss();
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											MarketOffersListOpratorActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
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
					}else{
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
								.setMessage("ِError in server connection. " + statusCode)
								.setCancelable(false)
								.setPositiveButton("بازگشت",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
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
				}
			} catch (ConnectTimeoutException e1) {
				runOnUiThread(new Runnable() {
					public void run() {

						// Up to two automatic retries on connect timeout, counted separately from
						// the other tasks; after that the user decides.
						if ( RetrySendRequestAcceptOfferCount < 2){
							RetrySendRequestAcceptOfferCount = RetrySendRequestAcceptOfferCount +1;
							new SendRequestAcceptOffer().execute();
						}else{
							try{
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MarketOffersListOpratorActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
								.setCancelable(false)
								.setPositiveButton("بله",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										new SendRequestAcceptOffer().execute();
									}
								});
								alertDialogBuilder.setNegativeButton("خیر",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
										finish();
									}
								});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}catch (Exception exp){
							}
						}
					}
				});
			}catch (IOException e) {
				progressBar.dismiss();
				showRequestFailed();
			}catch(Exception ex){
				ex.printStackTrace();
				progressBar.dismiss();
				showRequestFailed();
			}finally{
				// The client is shut down whichever path the request took.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}
	}
}
