/*
 * Shows three paged lists of troop movements for one city (scheduled, returning and attacking),
 * each fetched from the server with an AES-encrypted JSON-RPC "campaignList" call. onCreate reads
 * the views, the stored preferences and the city name from the launching intent, wires an
 * endless-scroll listener onto each list and sends the first request for the "schedule" type. The
 * tab buttons set campaign_type, show a spinner, request that type and flip the ViewFlipper to its
 * child: 0 for schedule, 1 for return, 2 for attack. SendRequestLashgarKeshi parses each reply
 * into the list chosen by campaign_type and page. On the UI thread it then sets the three
 * counters, rebuilds that list's adapter and restarts a one-second timer that redraws the
 * countdowns. The fields campaign_type, page, all_rows, customAdapter and mHandler are shared by
 * all three tabs and by the task.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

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

/**
 * The "NewApi" suppression lets calls such as View.setAlpha and smoothScrollToPosition build
 * without platform-version checks.
 */
@SuppressLint("NewApi")
public class LashgarKeshiActivity extends BaseActivity {

	/**
	 * One ListView per tab; the flipper handlers treat schedule, return and attack as children 0,
	 * 1 and 2.
	 */
	ListView ScheduleList, BackList, LashgarKeshiList;
	SharedPreferences sharedPreferences;
	/**
	 * tokenValue goes into the request URL, SValue is the key for encrypting requests and
	 * decrypting replies, CityID is sent as cityId, and CityName is printed in every row.
	 */
	String tokenValue, SValue, CityName, CityID;
	/**
	 * For each list, the item count at the moment its next page was requested; once the reply
	 * rebuilds the list, it is scrolled back to that position.
	 */
	int PrevItemBackList = 0, PrevItemScheduleList = 0,
			PrevItemLashgarKeshiList = 0;
	/**
	 * Adapter of whichever list was filled last; the repeating timer calls notifyDataSetChanged on
	 * it.
	 */
	LashgarKeshiListCustomAdapter customAdapter;
	/**
	 * A single footer view is inflated once and attached to whichever list is loading more rows.
	 */
	View footerView;
	Button btnBack, btnSchedule, btnLashgarKeshi;
	TextView tvScheduelCount, tvLashgarKeshiCount, tvBackCount;
	String ServerURL;
	/**
	 * page is the page number sent in the next request and is shared by all tabs; all_rows is the
	 * total row count from the latest reply, which each loadX method compares with its list's
	 * count.
	 */
	int page = 1, all_rows = 0;
	boolean moreRowsScheduleList, moreRowsBackList, moreRowsLashgarKeshiList;
	/**
	 * A loading flag is set when a scroll starts a page request and cleared when the reply refills
	 * that list, so the stream of onScroll calls in between sends no second request.
	 */
	boolean loadingBackList = false;
	boolean loadingScheduleList = false;
	boolean loadingLashgarKeshiList = false;
	/**
	 * Runs mStatusChecker on the main thread; the reply handler swaps in a new Handler each time a
	 * list is filled.
	 */
	Handler mHandler;
	/**
	 * Totals for all three tabs, taken from every successful reply whichever tab was requested.
	 */
	int ScheduelCount, LashgarKeshiCount, BackCount;
	/**
	 * Item lists for the three tabs; a page-1 reply replaces the current tab's list and later
	 * pages append to it.
	 */
	List<LashgarkeshiObject> lashgarkeshiObjectScheduelList;
	List<LashgarkeshiObject> lashgarkeshiObjectAttackList;
	List<LashgarkeshiObject> lashgarkeshiObjectReturnList;
	/**
	 * Always the most recent spinner dialog; the request task dismisses whatever this points to.
	 */
	ProgressDialog progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds content, or the platform
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lashgar_keshi);
		// Any exception in this block is swallowed, leaving the screen without whatever had not
		// been set up yet; for example, a missing intent extra stops it before any request is
		// sent.
		try {

			initViews();
			// Preferences are read before any request because the task builds its URL, key and
			// parameters from these fields.
			initSharePrefValues();
			initIntents();
			mHandler = new Handler();

			lashgarkeshiObjectScheduelList = new ArrayList<LashgarkeshiObject>();
			lashgarkeshiObjectAttackList = new ArrayList<LashgarkeshiObject>();
			lashgarkeshiObjectReturnList = new ArrayList<LashgarkeshiObject>();

			// Footers were added before setAdapter here because older platform versions accept
			// addFooterView only before an adapter is set.
			ScheduleList.addFooterView(footerView, null, false);
			ScheduleList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// onScroll fires on every scroll frame; loadScheduleList decides whether the
					// bottom has been reached and another page is due.
					if (loadScheduleList(firstVisibleItem, visibleItemCount,
							totalItemCount)) {
						loadingScheduleList = true;
						// The footer is shown while the next page loads, and the reply handler
						// removes it again.
						ScheduleList.addFooterView(footerView, null, false);
						if (moreRowsScheduleList) {
							page++;
							// totalItemCount also counts the footer when it is attached; it
							// becomes the scroll target after the rebuilt list is shown.
							PrevItemScheduleList = totalItemCount;
							new SendRequestLashgarKeshi().execute();
						}
					}
				} // end on Scroll

			});

			// Same endless-scroll wiring as the schedule list, driven by loadBackList and the
			// BackList fields.
			BackList.addFooterView(footerView, null, false);
			BackList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (loadBackList(firstVisibleItem, visibleItemCount,
							totalItemCount)) {
						loadingBackList = true;
						BackList.addFooterView(footerView, null, false);
						if (moreRowsBackList) {
							page++;
							PrevItemBackList = totalItemCount;
							new SendRequestLashgarKeshi().execute();
						}
					}
				}
			});

			// Same endless-scroll wiring again, for the attack list.
			LashgarKeshiList.addFooterView(footerView, null, false);
			LashgarKeshiList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (loadLashgarKeshiList(firstVisibleItem,
							visibleItemCount, totalItemCount)) {
						loadingLashgarKeshiList = true;
						LashgarKeshiList.addFooterView(footerView, null, false);
						if (moreRowsLashgarKeshiList) {
							page++;
							PrevItemLashgarKeshiList = totalItemCount;
							new SendRequestLashgarKeshi().execute();
						}
					}
				}
			});

			// The dialog comes from Response.initProgressDialog and is dismissed by the first
			// request task.
			progressBar = Response.initProgressDialog(this);
			progressBar.show();
			new SendRequestLashgarKeshi().execute();
		} catch (Exception e) {

		}

	}

	/**
	 * Milliseconds between countdown redraws, so rows tick once per second.
	 */
	int delay = 1000;

	/**
	 * Runs the first tick at once on the calling thread; every tick after that is posted by the
	 * runnable itself.
	 */
	void startRepeatingTask() {
		mStatusChecker.run();
	}

	/**
	 * removeCallbacks clears only posts queued on the current mHandler, which is why the reply
	 * handler stops the timer before it replaces mHandler.
	 */
	void stopRepeatingTask() {
		mHandler.removeCallbacks(mStatusChecker);
	}

	/**
	 * Each run redraws, then schedules itself again after delay, so it loops until
	 * stopRepeatingTask removes it.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override
		public void run() {
			updateStatusTimer();
			mHandler.postDelayed(mStatusChecker, delay);
		}

		// Redraws the visible tab's rows, whose time left getView works out from arrival_time and
		// the clock. The other two tabs' rows are left unchanged.
		private void updateStatusTimer() {

			// Writing each arrival_time back unchanged leaves the data as it was; the redraw comes
			// from notifyDataSetChanged, which for an empty list is never called because it sits
			// inside the loop.
			if (campaign_type.equals("schedule")) {
				for (int i = 0; i < lashgarkeshiObjectScheduelList.size(); i++) {
					lashgarkeshiObjectScheduelList.get(i).setArrival_time(
							lashgarkeshiObjectScheduelList.get(i)
									.getArrival_time());
					customAdapter.notifyDataSetChanged();
				}
			} else if (campaign_type.equals("return")) {
				for (int i = 0; i < lashgarkeshiObjectReturnList.size(); i++) {
					lashgarkeshiObjectReturnList.get(i).setArrival_time(
							lashgarkeshiObjectReturnList.get(i)
									.getArrival_time());
					customAdapter.notifyDataSetChanged();
				}
			} else if (campaign_type.equals("attack")) {
				for (int i = 0; i < lashgarkeshiObjectAttackList.size(); i++) {
					lashgarkeshiObjectAttackList.get(i).setArrival_time(
							lashgarkeshiObjectAttackList.get(i)
									.getArrival_time());
					customAdapter.notifyDataSetChanged();
				}
			}
		}

	};

	/**
	 * The launching intent must carry a "CityName" extra; with no extras bundle getExtras()
	 * returns null and the call throws.
	 */
	private void initIntents() {
		Intent intent = getIntent();
		CityName = intent.getExtras().getString("CityName");
	}

	/**
	 * Private preferences file (mode 0). A missing token is concatenated into the URL as the text
	 * "null", while missing CityID and ServerUrl become empty strings.
	 */
	private void initSharePrefValues() {
		sharedPreferences = getSharedPreferences("KingsEra_SF", 0);
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
		CityID = sharedPreferences.getString("CityID", "");	
		ServerURL = sharedPreferences.getString("ServerUrl", "");
	}

	/**
	 * Every view is looked up once here and shared by the handlers and the adapter; the footer is
	 * inflated with no parent so it can be attached to any of the lists.
	 */
	private void initViews() {

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setTypeface(getYekanTypeface());
		btnSchedule = (Button) findViewById(R.id.btnSchedule);
		btnSchedule.setTypeface(getYekanTypeface());
		btnLashgarKeshi = (Button) findViewById(R.id.btnLashgarKeshi);
		btnLashgarKeshi.setTypeface(getYekanTypeface());
		ScheduleList = (ListView) findViewById(R.id.ScheduleList);
		BackList = (ListView) findViewById(R.id.BackList);
		LashgarKeshiList = (ListView) findViewById(R.id.LashgarKeshiList);
		tvScheduelCount = (TextView) findViewById(R.id.tvScheduelCount);
		tvScheduelCount.setTypeface(getYekanTypeface());
		tvBackCount = (TextView) findViewById(R.id.tvBackCount);
		tvBackCount.setTypeface(getYekanTypeface());
		tvLashgarKeshiCount = (TextView) findViewById(R.id.tvLashgarKeshiCount);
		tvLashgarKeshiCount.setTypeface(getYekanTypeface());
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer, null, false);

		viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
	}

	/**
	 * Its (View) signature fits a layout onClick handler; it closes the screen.
	 */
	public void finishLashgarKeshiList(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// mHandler is missing only when onCreate failed before it.
		if (mHandler != null)
			stopRepeatingTask();
		super.onDestroy();
	}

	/**
	 * Selects the request type, the list a reply is added to, and the status icon style drawn in
	 * getView.
	 */
	String campaign_type = "schedule"; // attack,return,schedule
	ViewFlipper viewFlipper;

	/**
	 * Schedule tab: shows a fresh spinner, requests the schedule type, dims the other two buttons
	 * and steps the flipper back to child 0, once from child 1 and twice from child 2.
	 */
	@SuppressLint("NewApi")
	public void showScheduleList(View view) {
		campaign_type = "schedule";
		// A new dialog is created on each tab press and stored in progressBar so the request task
		// dismisses this one.
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631  ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		new SendRequestLashgarKeshi().execute();
		page = 1;
		btnBack.setAlpha((float) 0.5);
		btnLashgarKeshi.setAlpha((float) 0.5);
		btnSchedule.setAlpha((float) 1);

		int i = viewFlipper.getDisplayedChild();
		switch (i) {
		case 1:
			// No animation is set on this path, so the flipper reuses the in and out animations
			// set by the last call to the other tab handlers.
			viewFlipper.showPrevious();
			break;
		case 2:
			viewFlipper.showPrevious();
			viewFlipper.showPrevious();
			break;

		default:
			break;
		}

	}

	/**
	 * Return tab: targets flipper child 1, stepping forward with the right-side animations from
	 * child 0 and back from child 2.
	 */
	public void showBackList(View view) {
		campaign_type = "return";

		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631  ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		new SendRequestLashgarKeshi().execute();
		page = 1;
		btnSchedule.setAlpha((float) 0.5);
		btnLashgarKeshi.setAlpha((float) 0.5);
		btnBack.setAlpha((float) 1);

		int i = viewFlipper.getDisplayedChild();
		switch (i) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			break;
		case 2:
			viewFlipper.showPrevious();
			break;

		default:
			break;
		}

	}

	/**
	 * Attack tab: targets flipper child 2, stepping forward twice from child 0 and once from child
	 * 1, both with the right-side animations.
	 */
	public void showLAshgarKeshiList(View view) {
		campaign_type = "attack";

		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631  ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		new SendRequestLashgarKeshi().execute();
		page = 1;
		btnSchedule.setAlpha((float) 0.5);
		btnBack.setAlpha((float) 0.5);
		btnLashgarKeshi.setAlpha((float) 1);

		int i = viewFlipper.getDisplayedChild();
		switch (i) {
		case 0:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			viewFlipper.showNext();
			break;
		case 1:
			viewFlipper.setInAnimation(this, R.anim.view_transition_in_right);
			viewFlipper.setOutAnimation(this, R.anim.view_transition_out_right);
			viewFlipper.showNext();
			break;
		default:
			break;
		}

	}

	/**
	 * True only when more rows remain, the last row is fully on screen and no page is already
	 * loading. For example first 10, visible 6 and total 16 reach the end. With visibleItemCount
	 * 0, getChildAt(-1) returns null and lastItem stays false.
	 */
	protected boolean loadScheduleList(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean lastItem = false;
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& ScheduleList.getChildAt(visibleItemCount - 1) != null
				&& ScheduleList.getChildAt(visibleItemCount - 1).getBottom() <= ScheduleList
						.getHeight())
			lastItem = true;

		// Side effect the scroll listener relies on: moreRowsScheduleList is refreshed here before
		// the listener reads it. getCount includes an attached footer, so 20 rows plus footer
		// gives 21, which is still less than an all_rows of 45.
		moreRowsScheduleList = ScheduleList.getCount() < all_rows;
		if (moreRowsScheduleList && lastItem && !loadingScheduleList) {
			return true;
		}
		return false;
	}

	/**
	 * Same bottom-of-list test as loadScheduleList, applied to BackList and its flags.
	 */
	protected boolean loadBackList(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean lastItem = false;
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& BackList.getChildAt(visibleItemCount - 1) != null
				&& BackList.getChildAt(visibleItemCount - 1).getBottom() <= BackList
						.getHeight())
			lastItem = true;

		moreRowsBackList = BackList.getCount() < all_rows;
		if (moreRowsBackList && lastItem && !loadingBackList) {
			return true;
		}
		return false;
	}

	/**
	 * Same bottom-of-list test again, applied to the attack list and its flags.
	 */
	protected boolean loadLashgarKeshiList(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean lastItem = false;
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& LashgarKeshiList.getChildAt(visibleItemCount - 1) != null
				&& LashgarKeshiList.getChildAt(visibleItemCount - 1)
						.getBottom() <= LashgarKeshiList.getHeight())
			lastItem = true;

		moreRowsLashgarKeshiList = LashgarKeshiList.getCount() < all_rows;
		if (moreRowsLashgarKeshiList && lastItem && !loadingLashgarKeshiList) {
			return true;
		}
		return false;
	}

	/**
	 * Binds one tab's item list into rows; it keeps the list reference it was given, so rows
	 * reflect changes to that list the next time they are drawn.
	 */
	class LashgarKeshiListCustomAdapter extends BaseAdapter {

		List<LashgarkeshiObject> LashgarObjecstsList;

		LashgarKeshiListCustomAdapter(List<LashgarkeshiObject> LashgarkeshiObjectsList) {

			this.LashgarObjecstsList =LashgarkeshiObjectsList;

		}

		@Override
		public int getCount() {
			return LashgarObjecstsList.size();
		}

		@Override
		public String getItem(int i) {
			// Items are not exposed through the adapter, so getItemAtPosition on these lists
			// yields null.
			return null;
		}

		@Override
		public long getItemId(int i) {
			// A row's position doubles as its id.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			LashgarKeshiListCustomAdapter.ViewHolder holder;
			// Row views are inflated only when none is recycled; the child views are cached in the
			// tag so recycled rows skip the findViewById lookups.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) getLayoutInflater();

				view = inflater.inflate(R.layout.row_lashgarkeshi_log_item,
						parent, false);

				holder = new ViewHolder();
				holder.imgLashgarStatus = (ImageView) view
						.findViewById(R.id.imgLashgarStatus);
				holder.txtCityName = (TextView) view
						.findViewById(R.id.txtCityName);
				holder.txtTimeToStart = (TextView) view.findViewById(R.id.txtTimeToStart);
				holder.txtServerText = (TextView) view.findViewById(R.id.txtServerText);
				holder.txtCityEnemyName = (TextView) view
						.findViewById(R.id.txtCityEnemyName);
				holder.txtTime = (TextView) view
						.findViewById(R.id.txtTime);
				holder.RowLin = (LinearLayout) view
						.findViewById(R.id.Lin);
				view.setTag(holder);
			} else {
				holder = (LashgarKeshiListCustomAdapter.ViewHolder) view.getTag();
			}

			// Even positions get the first cell background and odd positions the second, giving
			// alternating stripes.
			int positionType = position % 2;

			if (positionType == 0) {

				holder.RowLin
						.setBackgroundResource(R.drawable.attacks_list_cellbg1);
			} else {
				holder.RowLin
						.setBackgroundResource(R.drawable.attacks_list_cellbg2);
			}

			// arrival_time is in epoch seconds: it is scaled to ms, the current time is
			// subtracted, and the result is divided back, so the variable holds seconds. For
			// example 3725 s left splits into hour 1, remainder 125, min 2, sec 5, giving
			// "01:02:05". Hours are not wrapped, so 90000 s shows "25:00:00". After arrival the
			// parts turn negative, and -65 s prints "00:-1:-5".
			long millisUntilFinished = (LashgarObjecstsList.get(position).getArrival_time() * 1000 - System
					.currentTimeMillis()) / 1000;
			long hour1 = millisUntilFinished / 3600;
			long remind1 = millisUntilFinished % 3600;

			long min1 = remind1 / 60;
			long sec1 = remind1 % 60;
			String tStr = (String.format("%1$02d", hour1) + ":"
					+ String.format("%1$02d", min1) + ":" + String.format(
					"%1$02d", sec1));				
			
											
							holder.txtTime
									.setText(tStr);								
											

			holder.txtTime.setTypeface(getYekanTypeface());
			holder.txtCityEnemyName.setTypeface(getYekanTypeface());
			holder.txtServerText.setTypeface(getYekanTypeface());
			holder.txtTimeToStart.setTypeface(getYekanTypeface());
			holder.txtCityName.setTypeface(getYekanTypeface());
			holder.txtCityEnemyName.setText(LashgarObjecstsList.get(position)
					.getEnemyCityName());
			// Every row shows the same own-city name taken from the intent, next to the row's
			// enemy city.
			holder.txtCityName.setText(CityName);
			holder.txtServerText.setText(LashgarObjecstsList.get(position)
					.getDescription_i18n());
			holder.txtTimeToStart.setText(LashgarObjecstsList.get(position)
					.getArrival_time_i18n());

			// The icon depends on the current campaign_type, not on the list: it is hidden for
			// schedule and blue for return. For attack, "protects" and "protects_to_this_city" are
			// blue, "attacks" is green, "attacks_to_this_city" is red and any other value is
			// green.
			if (campaign_type.equals("schedule")) {
				holder.imgLashgarStatus.setVisibility(View.GONE);
			} else if (campaign_type.equals("return")) {
				holder.imgLashgarStatus.setBackgroundResource(R.drawable.attacks_list_bluedot);
			} else if (campaign_type.equals("attack")) {

				if (LashgarObjecstsList.get(position).getToops_movement_type()
						.equals("protects")) {
					holder.imgLashgarStatus
							.setBackgroundResource(R.drawable.attacks_list_bluedot);
				} else if (LashgarObjecstsList.get(position)
						.getToops_movement_type()
						.equals("protects_to_this_city")) {
					holder.imgLashgarStatus
							.setBackgroundResource(R.drawable.attacks_list_bluedot);
				} else if (LashgarObjecstsList.get(position)
						.getToops_movement_type().equals("attacks")) {
					holder.imgLashgarStatus
							.setBackgroundResource(R.drawable.attacks_list_greendot);
				} else if (LashgarObjecstsList.get(position)
						.getToops_movement_type()
						.equals("attacks_to_this_city")) {
					holder.imgLashgarStatus
							.setBackgroundResource(R.drawable.attacks_list_reddot);
				} else {
					holder.imgLashgarStatus
							.setBackgroundResource(R.drawable.attacks_list_greendot);
				}

			}

			return view;
		}

		/**
		 * Cache of one row's child views, stored as the row view's tag.
		 */
		private class ViewHolder {

			public ImageView imgLashgarStatus;
			public TextView txtCityEnemyName, txtCityName, txtServerText,
					txtTimeToStart,txtTime;
			public LinearLayout RowLin;
		}

	}

	/**
	 * Does all the work in doInBackground and hands UI changes to runOnUiThread. Each instance
	 * reads campaign_type and page as they stand when it runs in the background.
	 */
	class SendRequestLashgarKeshi extends AsyncTask<Void, Void, Void> {
		protected void onPreExecute() {
		}

		protected void onPostExecute(final String response) {
		}

		@Override
		protected Void doInBackground(Void... unsued) {
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Connect timeout 3 s and read timeout 5 s; a timeout surfaces as an IOException,
			// which leads to the retry path at the end.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
		
			 httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");  
             httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");  
             httppost.addHeader("Connection", "keep-alive");  
             httppost.addHeader("Keep-Alive", "300");
             httppost.addHeader("Platform", "Android");	
             // X-HASH carries the MD5 from CryptHandler of the value returned by
             // DeviceInfoHandler.DeviceIMEI.
             httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// JSON-RPC 2.0 body; %s turns each argument into text, so page 2 of attacks for city
			// 12 sends "cityId":"12","campaign_type":"attack","page":"2".
			String dataEntity = "{\"jsonrpc\":\"2.0\",\"method\":\"campaignList\",\"params\":{\"cityId\":\"%s\",\"campaign_type\":\"%s\",\"page\":\"%s\"}}";

			dataEntity = String.format(dataEntity, (CityID),	campaign_type, page);

			try {
				try {

					// The whole body is encrypted with SValue, and a 200 reply is decrypted with
					// the same key before parsing.
					String AESEncryptedEntity = CryptHandler
							.AESEncryptEntity(dataEntity, SValue);

					httppost.setEntity(new StringEntity(AESEncryptedEntity));
					
					HttpResponse response = httpclient.execute(httppost);
					int statusCode = response.getStatusLine().getStatusCode();

					if (statusCode == 200) {
						String result = CryptHandler.AESDecryptEntity(
								EntityUtils.toString(response.getEntity()),
								SValue);

						// Error.JsonErrorHandel returns "No" when the decrypted reply carries no
						// error; any other return value is shown as the dialog message below.
						String ErrorStr = Error.JsonErrorHandel(result);
						if (ErrorStr.equals("No")) {

							JSONObject jsonObject = new JSONObject(result);
							LashgarkeshiObject lashgarkeshiObject;

							// result.code 0 means success; any other code shows
							// result.result.message and keeps the activity open.
							if (jsonObject.getJSONObject("result").getInt(
									"code") == 0) {
								JSONObject jsonResult = jsonObject.getJSONObject("result")
										.getJSONObject("result");

								all_rows = jsonObject.getJSONObject("result")
										.getJSONObject("result")
										.getInt("all_rows");

								// All three counters are refreshed from every reply, so the tab
								// badges update whichever tab was requested.
								ScheduelCount = jsonObject.getJSONObject("result")
										.getJSONObject("result")
										.getInt("scheduleCount");

								LashgarKeshiCount = jsonObject.getJSONObject(
										"result").getJSONObject("result").getInt(
										"attackCount");

								BackCount = jsonObject.getJSONObject("result")
										.getJSONObject("result").getInt(
												"returnCount");
								JSONArray jsonDataArray = jsonResult.getJSONArray("data");

								// The first page replaces the current tab's list; later pages are
								// appended to it.
								if (page == 1 && campaign_type.equals("attack")) {
									lashgarkeshiObjectAttackList = new ArrayList<LashgarkeshiObject>();
								} else if (page == 1 && campaign_type.equals("schedule")) {
									lashgarkeshiObjectScheduelList = new ArrayList<LashgarkeshiObject>();
								} else if (page == 1 && campaign_type.equals("return")) {
									lashgarkeshiObjectReturnList = new ArrayList<LashgarkeshiObject>();
								}

								// A data item missing any of these keys throws JSONException. The
								// outer catch then sends the flow to the retry path, and items
								// parsed before it stay in the list.
								for (int i = 0; i < jsonDataArray.length(); i++) {
									lashgarkeshiObject = new LashgarkeshiObject();
									JSONObject Jobject = jsonDataArray.getJSONObject(i);
									lashgarkeshiObject.setToops_movement_type(Jobject.getString("toops_movement_type"));
									lashgarkeshiObject.setArrival_time(Jobject.getLong("arrival_time"));
									lashgarkeshiObject.setArrival_time_i18n(Jobject.getString("arrival_time_i18n"));
									lashgarkeshiObject.setDescription_i18n(Jobject.getString("description_i18n"));
									lashgarkeshiObject.setEnemyCityName(Jobject.getString("city_name"));


									// The target list is the one matching campaign_type when this
									// line runs, and the items are added on the background thread
									// before the UI runnable is posted.
									if (campaign_type.equals("attack")) {
										lashgarkeshiObjectAttackList
												.add(lashgarkeshiObject);
									} else if (campaign_type.equals("schedule")) {
										lashgarkeshiObjectScheduelList
												.add(lashgarkeshiObject);
									} else if (campaign_type.equals("return")) {
										lashgarkeshiObjectReturnList
												.add(lashgarkeshiObject);
									}
								}

								// Views may only be changed on the main thread, so counters and
								// adapters are set in this runnable.
								runOnUiThread(new Runnable() {
									public void run() {
										tvBackCount.setText(BackCount + "");
										tvLashgarKeshiCount
												.setText(LashgarKeshiCount
														+ "");
										tvScheduelCount
												.setText(ScheduelCount + "");

										// A non-empty list gets a new adapter and a fresh timer,
										// loses its footer, clears its loading flag and scrolls
										// back to where paging began. An empty list is hidden
										// instead, and its loading flag stays as it was.
										if (campaign_type.equals("schedule")) {
											if (lashgarkeshiObjectScheduelList.size() != 0) {
												customAdapter = new LashgarKeshiListCustomAdapter(
														lashgarkeshiObjectScheduelList);
												ScheduleList
														.setAdapter(customAdapter);
												stopRepeatingTask();
												// Created inside the UI runnable, so the new handler
												// is bound to the main looper.
												mHandler = new Handler();
												startRepeatingTask();

												ScheduleList
														.removeFooterView(footerView);
												loadingScheduleList = false;
												ScheduleList
														.smoothScrollToPosition(PrevItemScheduleList);
												ScheduleList
														.setVisibility(View.VISIBLE);
											} else {
												ScheduleList
														.setVisibility(View.GONE);

											}
										} else if (campaign_type
												.equals("return")) {
											if (lashgarkeshiObjectReturnList
													.size() != 0) {
												customAdapter = new LashgarKeshiListCustomAdapter(
														lashgarkeshiObjectReturnList);
												BackList
														.setAdapter(customAdapter);
												stopRepeatingTask();
												mHandler = new Handler();
												startRepeatingTask();
												BackList
														.removeFooterView(footerView);
												loadingBackList = false;
												BackList
														.smoothScrollToPosition(PrevItemBackList);
												BackList
														.setVisibility(View.VISIBLE);

											} else {
												BackList.setVisibility(View.GONE);

											}
										} else if (campaign_type
												.equals("attack")) {
											if (lashgarkeshiObjectAttackList
													.size() != 0) {
												customAdapter = new LashgarKeshiListCustomAdapter(
														lashgarkeshiObjectAttackList);
												LashgarKeshiList
														.setAdapter(customAdapter);
												stopRepeatingTask();
												mHandler = new Handler();
												startRepeatingTask();
												LashgarKeshiList
														.removeFooterView(footerView);
												loadingLashgarKeshiList = false;
												LashgarKeshiList
														.smoothScrollToPosition(PrevItemLashgarKeshiList);
												LashgarKeshiList
														.setVisibility(View.VISIBLE);

											} else {
												LashgarKeshiList
														.setVisibility(View.GONE);

											}
										}

									}
								});
								if (progressBar != null)
									progressBar.dismiss();

							} else {
								if (progressBar != null)
									progressBar.dismiss();

								final String Message = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
								runOnUiThread(new Runnable() {
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												LashgarKeshiActivity.this);
										alertDialogBuilder.setTitle("\u062e\u0637\u0627");
										alertDialogBuilder
												.setMessage(Message)
												.setCancelable(false)
												.setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
															}
														});
										AlertDialog alertDialog = alertDialogBuilder
												.create();

										// show it
										alertDialog.show();
										if (progressBar != null)
											progressBar.dismiss();

									}
								});
							}

							if (progressBar != null)
								progressBar.dismiss();

							return null;

						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											LashgarKeshiActivity.this);
									alertDialogBuilder
											.setTitle("\u062e\u0637\u0627");
									// set dialog message
									alertDialogBuilder
											.setMessage(ErrorStr)
											.setCancelable(false)
											.setPositiveButton(
													"\u0628\u0627\u0632\u06af\u0634\u062a",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
															finish();
														}
													});

									// create alert dialog
									AlertDialog alertDialog = alertDialogBuilder
											.create();

									// show it
									alertDialog.show();
								}
							});
							return null;
						}
					} else {
						// Any HTTP status other than 200 shows the status code in the message, and
						// confirming closes the activity.
						runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										LashgarKeshiActivity.this);
								alertDialogBuilder.setTitle("\u062e\u0637\u0627");
								// set dialog message
								alertDialogBuilder
										.setMessage(
												"\u0650Error in server connection. "
														+ statusCode)
										.setCancelable(false)
										.setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
														finish();
													}
												});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								// show it
								alertDialog.show();
							}
						});
						return null;
					}
				} catch (ClientProtocolException e) {
				} catch (ConnectTimeoutException cte) {
				} catch (IOException e) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// only a connection error or a malformed reply gets here: retry, then ask the user
			runOnUiThread(new Runnable() {
				public void run() {
					// Retries on its own twice after connection errors. After that it asks the
					// user: yes sends again, no closes the activity.
					if (RetrySendRequestLashgarKeshiCount < 2) {
						RetrySendRequestLashgarKeshiCount++;
						new SendRequestLashgarKeshi().execute();

					} else {
						try {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									LashgarKeshiActivity.this);
							// set title
							alertDialogBuilder.setTitle("\u062e\u0637\u0627");
							// set dialog message
							alertDialogBuilder
									.setMessage(
											"\u0650\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u062f\u0631 \u062d\u0627\u0644 \u062d\u0627\u0636\u0631 \u0627\u0645\u06a9\u0627\u0646 \u067e\u0630\u06cc\u0631 \u0646\u06cc\u0633\u062a.\u0622\u06cc\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0627\u0645\u062a\u062d\u0627\u0646 \u0645\u06cc \u06a9\u0646\u06cc\u062f\u061f")
									.setCancelable(false)
									.setPositiveButton("\u0628\u0644\u0647",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
													// Yes resends with whatever campaign_type and page
													// are current, with no limit on manual retries.
													new SendRequestLashgarKeshi()
															.execute();

												}
											});
							alertDialogBuilder.setNegativeButton("\u062e\u06cc\u0631",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.cancel();
											finish();
										}
									});
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder
									.create();

							// show it
							alertDialog.show();
						} catch (Exception e) {
						}
					}
				}
			});

			return null;
		}

	}

	/**
	 * Only ever incremented in the shown code, so the two automatic retries are used once per
	 * activity instance and every later failure goes straight to the dialog.
	 */
	int RetrySendRequestLashgarKeshiCount = 0;
}
