/*
 * Shows the attack research entries for the stored city, each with its costs and duration, and
 * lets the user start a research or complete the one in progress. A side list shows the city's
 * resources and armies and reloads on pull-to-refresh. Each of the four AsyncTask classes builds a
 * JSON-RPC body, AES-encrypts it with SValue, posts it to ServerURL with tokenValue, and decrypts
 * the reply. It then checks the reply with Error.JsonErrorHandel and hands results or error
 * dialogs to the UI thread. After each research list load, mHandler runs mStatusChecker once a
 * second to count down in-progress timers. On a connection timeout, each task retries itself
 * twice, then asks the user.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
 * Holds the state that the request tasks, the two adapters and the countdown runnable share,
 * including the city and connection values, the research list, the open/closed state of the side
 * menu and the per-task retry counters.
 */
@SuppressLint("NewApi")
public class AcademyResearchAttackEquipmentActivity extends BaseActivity{

	// ===================DECLARATION==========================//

	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_MIN_DISTANCE = 120;
	private GestureDetector gestureDetector;
	ProgressDialog progressBar;
	View.OnTouchListener gestureListener;
	ImageView menuViewButton;
	LinearLayout SlideContent;
	LinearLayout slidingPanel;
	/**
	 * True while the sliding panel is shifted to show the menu; the menu button, a fling and
	 * finishActivity each flip it before starting the matching animation, so the next action runs
	 * the opposite animation.
	 */
	private boolean isExpanded;
	/**
	 * Three quarters of the screen width, from initViews; for a 1080 px wide screen this is
	 * (int)(1080 * 0.75) = 810, used as both the menu panel width and the animation width.
	 */
	private int panelWidth;
	private RelativeLayout menuPanel;
	private DisplayMetrics metrics;

	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;
	SharedPreferences sharedPreferences;

	/**
	 * City id and server base URL default to an empty string when missing from preferences; the
	 * URL is joined directly with "devices_webservice.php", so it has to end with its own path
	 * separator.
	 */
	String CityID;
	String ServerURL;
	/**
	 * tokenValue goes into the request URL's query string, and SValue is the key passed to both
	 * CryptHandler.AESEncryptEntity and AESDecryptEntity; both default to null when the preference
	 * is absent.
	 */
	String tokenValue;
	String SValue;

	/**
	 * Sent as the "type" parameter of the researchEquipment call that loads the research list.
	 */
	String type = "attack";
	/**
	 * Set by a row's research button just before SendRequestToDoResearch starts; the task reads
	 * this shared field inside doInBackground when it builds the Research_army body.
	 */
	String army_name = "";
	/**
	 * Sent as the "type" parameter of the Research_army call that starts a research.
	 */
	String type1 = "upgrade_attack";

	/**
	 * Replaced on the UI thread with each research list load; the adapter and the countdown
	 * runnable both hold this same list, so timer decrements show up when the rows are redrawn.
	 */
	List<ResearchObject> researchObjectsList;

	/**
	 * Rebuilt inside SendRequestTokenResources on each fetch, with one entry per
	 * Constants.ResourceArray slot so that list positions match the array indexes the resource
	 * adapter checks.
	 */
	List<ResourceObject> resourceObjectList;

	List<ResourceObject> resObjectList;

	private PullToRefreshListView mPullRefreshResourceListView;
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;

	ListView lvResearchList;
	ResearchAttackListCustomAdapter CustomAdapter;

	/**
	 * Replaced on each research list load after the old handler's pending tick is removed, so only
	 * one countdown loop is ever posted.
	 */
	Handler mHandler;

	int canResearch = 0;
	/**
	 * One retry counter per request task, raised only on ConnectTimeoutException; nothing here
	 * resets them, so each task type gets two automatic retries for the life of the activity and
	 * later timeouts go straight to the retry dialog.
	 */
	int RetrySendResurceCount = 0;
	int RetrySendAttackResearchCount = 0;
	int RetrySendEtmameAniCount = 0;
	int RetrySendTodoResearchCount = 0;

	// ===================END DECLARATION==========================//

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window title must be removed before setContentView, because Android rejects
		// requestWindowFeature once content has been added.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_research_attack_equipment);
		try {
			// Order matters: initViews fills slidingPanel and metrics, which initGesture and
			// initPullToRefresh then use, and the preference values must be loaded before either
			// request task builds its URL and body.
			initViews();
			initGesture();
			initSharePrefValues();
			initPullToRefresh();
			
			mHandler = new Handler();

			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);

			menuViewButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Opening shifts the sliding panel from 0 to -0.75 of the parent width, which
					// uncovers the right-aligned menu panel set up in initViews; closing passes
					// the same shift in reverse.
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -((float) 0.75),
								Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
					} else {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -((float) 0.75),
								Animation.RELATIVE_TO_PARENT, 0f,
								Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
					}

				}
			});

			// This dialog stays up until the research list task finishes; its success, error-code
			// and IOException paths dismiss it.
			progressBar = Response.initProgressDialog(this);
			progressBar.show();

			// The research list and the resources/armies list are fetched by separate tasks, and
			// each fills its own list view when its reply arrives.
			new SendRequestAttackResarchList().execute();


			new SendRequestTokenResources().execute();
			
		} catch (Exception ex) {
		}
	}

	public void goHelp(View v) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	public void goMessageActivity(View v) {
		startActivity(new Intent(this, MessageActivity.class));

	}

	/**
	 * Sizes the pull-to-refresh resource list to the full screen width and wires its refresh
	 * gesture; metrics must already be filled by initViews.
	 */
	private void initPullToRefresh() {

		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView
				.getLayoutParams();
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView
				.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);

		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);

		mPullRefreshResourceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Formats the current time as an abbreviated date and time for the "last
						// updated" label of the pull header.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull reloads only resources and armies; the research list is reloaded
						// only after a start or complete action.
						new SendRequestTokenResources().execute();
					}
				});

		// Add an end-of-list listener
		mPullRefreshResourceListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					// Reaching the end of the list does nothing; the listener is set but empty.
					@Override
					public void onLastItemVisible() {
					}
				});

		// The context menu is registered on the ListView wrapped inside the pull-to-refresh view,
		// because that inner view is the one that receives long presses.
		ListView actualListView = mPullRefreshResourceListView.getRefreshableView();

		registerForContextMenu(actualListView);
	}

	/**
	 * Routes touches on the sliding panel through a GestureDetector so horizontal flings can open
	 * and close the menu; slidingPanel must already be set by initViews.
	 */
	private void initGesture() {
		gestureDetector = new GestureDetector(this, new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Passes on the detector's result; because onDown returns true, the panel claims
				// the touch-down and keeps getting the later move and up events that a fling
				// needs.
				return gestureDetector.onTouchEvent(event);
			}
		};
		slidingPanel.setOnTouchListener(gestureListener);
	}

	private void initSharePrefValues() {
		// All four values come from the private "KingsEra_SF" preferences; the code reads them
		// once here and does not re-read them later.
		sharedPreferences = getSharedPreferences("KingsEra_SF",
				Activity.MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
	}

	private void initViews() {
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		SlideContent = (LinearLayout) findViewById(R.id.SlideContent);
		lvResearchList = (ListView) findViewById(R.id.lvResearchList);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The sliding panel is made full screen width and pinned left, while the menu panel sits
		// on the right at 75% width; sliding the panel left by 0.75 of the parent therefore
		// uncovers the menu exactly.
		panelWidth = (int) ((metrics.widthPixels) * 0.75);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);
	}

	/**
	 * Turns horizontal flings on the sliding panel into menu open and close actions, using the
	 * same animations as the menu button.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling that drifts more than 200 px vertically is treated as a scroll and
				// ignored.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0.0f,
								Animation.RELATIVE_TO_PARENT, -((float) 0.75),
								Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -((float) 0.75),
								Animation.RELATIVE_TO_PARENT, 0f,
								Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
					}
				}
			} catch (Exception e) {
				// nothing
			}
			// Always reports the fling as unhandled, even when it moved the menu.
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here makes the detector's result for the touch-down true, which keeps
			// the gesture's later events arriving.
			return true;
		}
	}

	/**
	 * Counts down in-progress research timers once a second by reposting itself on mHandler; it
	 * reads researchObjectsList and CustomAdapter, so it must not start before the first list load
	 * sets them.
	 */
	Runnable mStatusChecker = new Runnable() {

		@Override
		public void run() {
			updateStatusTimer();
			// Reposting at the end of each run keeps the loop going until stopRepeatingTask
			// removes the pending post.
			mHandler.postDelayed(mStatusChecker, 1000);
		}

		private void updateStatusTimer() {

			// Each in-progress item loses one second per tick; items not in progress keep their
			// value, and the adapter redraws the rows from the changed objects.
			for (int i = 0; i < researchObjectsList.size(); i++) {
				if (researchObjectsList.get(i).getInProgress()) {
					researchObjectsList.get(i).setTimer( researchObjectsList.get(i).getTimer() - 1);
				}
				CustomAdapter.notifyDataSetChanged();
			}
		}

	};

	void startRepeatingTask() {
		// Runs the first tick right away instead of posting it, so timers drop by one at once and
		// then every 1000 ms.
		mStatusChecker.run();

	}

	void stopRepeatingTask() {
		// Removes only posts made on the current mHandler, which is why the list loader calls this
		// before it replaces the handler.
		mHandler.removeCallbacks(mStatusChecker);
	}

	@Override
	protected void onDestroy() {
		// mHandler can still be null if onCreate threw before assigning it, since that exception
		// is swallowed.
		if (mHandler != null)
			stopRepeatingTask();
		super.onDestroy();
	}

	/**
	 * Request tasks call this from their background threads, so the dismissal is moved onto the UI
	 * thread.
	 */
	private void dismissProgressOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (progressBar != null)
					progressBar.dismiss();
			}
		});
	}

	/**
	 * Ends the pull-to-refresh spinner from a background thread when the resources request fails
	 * with an I/O error.
	 */
	private void completeResourceRefreshOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mPullRefreshResourceListView.onRefreshComplete();
			}
		});
	}

	/**
	 * Binds ResearchObject entries to research rows, showing cost and duration, a running
	 * countdown, or nothing actionable, depending on each entry's next level and progress state.
	 */
	@SuppressLint("NewApi")
	class ResearchAttackListCustomAdapter extends BaseAdapter {
		List<ResearchObject> ResearchItemList;

		ResearchAttackListCustomAdapter(List<ResearchObject> Researchs) {
			ResearchItemList = Researchs;

		}

		public String getItem(int position) {
			// Always returns null; rows are read straight from ResearchItemList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return ResearchItemList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// Views are looked up and styled only when a row is first inflated; recycled rows
			// reuse them through the ViewHolder stored in the view's tag.
			if (convertView == null) {
				vi = getLayoutInflater().inflate(
						R.layout.row_academy_research_item, parent, false);
				holder = new ViewHolder();
				holder.imgCrop_consumption = (ImageView) vi
						.findViewById(R.id.imgCrop_consumption);
				holder.btnDoResearch = (Button) vi.findViewById(R.id.btnDoResearch);
				holder.tvWood_price = (TextView) vi.findViewById(R.id.wood_price);
				holder.ResItemRow1 = (LinearLayout) vi
						.findViewById(R.id.ResItemRow1);
				holder.ResItemRow2 = (LinearLayout) vi
						.findViewById(R.id.ResItemRow2);
				holder.tvlevel_message_i18n = (TextView) vi
						.findViewById(R.id.tvlevel_message_i18n);
				holder.tvIron_price = (TextView) vi.findViewById(R.id.iron_price);
				holder.tvStone_price = (TextView) vi.findViewById(R.id.stone_price);
				holder.tvCrop_price = (TextView) vi.findViewById(R.id.crop_price);
				holder.tvCrop_consumption = (TextView) vi
						.findViewById(R.id.crop_consumption);
				holder.tvTime = (TextView) vi.findViewById(R.id.time);

				holder.tvTimer = (TextView) vi.findViewById(R.id.timer);

				holder.tvName = (TextView) vi.findViewById(R.id.txtArmyName);
				holder.tvName.setTypeface(getYekanTypeface());
				holder.tvTime.setTypeface(getYekanTypeface());

				holder.tvIron_price.setTypeface(getYekanTypeface());
				holder.tvlevel_message_i18n.setTypeface(getYekanTypeface());
				holder.tvWood_price.setTypeface(getYekanTypeface());
				holder.tvStone_price.setTypeface(getYekanTypeface());
				holder.tvCrop_price.setTypeface(getYekanTypeface());
				holder.tvCrop_consumption.setTypeface(getYekanTypeface());

				holder.tvTimer.setTypeface(getYekanTypeface());

				holder.imgResercher = (ImageView) vi
						.findViewById(R.id.imgResercher);
				holder.btnDoEtmameAni = (Button) vi
						.findViewById(R.id.btnDoEtmameAni);

				holder.tvlevel_message_i18n = (TextView) vi
						.findViewById(R.id.tvlevel_message_i18n);

				// Crop consumption text and icon are hidden when the row is created and nothing
				// here shows them again, even though their text is filled below.
				holder.tvlevel_message_i18n.setVisibility(View.VISIBLE);
				holder.tvCrop_consumption.setVisibility(View.GONE);
				holder.imgCrop_consumption.setVisibility(View.GONE);

				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();

			// Set again on every bind because a recycled row keeps whatever visibility its
			// previous item gave it.
			holder.tvlevel_message_i18n.setVisibility(View.VISIBLE);
			holder.tvlevel_message_i18n.setText(ResearchItemList.get(position)
					.getEssential_text_i18n());

			// The researcher picture is found by the research name, using the same "res_" drawable
			// lookup as resources; a name with no drawable yields id 0.
			holder.imgResercher
					.setBackgroundResource(SelectImageForReserchers(ResearchItemList
							.get(position).getName()));
			// Only entries with a next level (nextLevel 1) show prices, duration and buttons;
			// entries without one show only the name.
			if (ResearchItemList.get(position).getNextLevel() == 1) {
				holder.ResItemRow1.setVisibility(View.VISIBLE);
				holder.ResItemRow2.setVisibility(View.VISIBLE);
				holder.tvWood_price.setText(ResearchItemList.get(position)
						.getWood_price());
				holder.tvIron_price.setText(ResearchItemList.get(position)
						.getIron_price());
				holder.tvStone_price.setText(ResearchItemList.get(position)
						.getStone_price());
				holder.tvCrop_price.setText(ResearchItemList.get(position)
						.getCrop_price());
				holder.tvCrop_consumption.setText(ResearchItemList.get(position)
						.getCrop_consumption());

				// Splits the duration in seconds into hours, minutes and seconds; for example,
				// 3725 gives 1 hour, remainder 125, then 2 minutes, remainder 5, so the text is
				// "01:02:05".
				int timeValue = ResearchItemList.get(position).getTime();
				int hour, min, sec;

				hour = timeValue / 3600;
				timeValue = timeValue % 3600;
				min = timeValue / 60;
				timeValue = timeValue % 60;
				sec = timeValue;

				String time = new StringBuilder().append(String.format("%1$02d", hour))
						.append(":").append(String.format("%1$02d", min))
						.append(":").append(String.format("%1$02d", sec))
						.toString();

				// This text is overwritten at once by the localized name from i18n.getOther_i18n.
				holder.tvName.setText(ResearchItemList.get(position).getName());

				i18n i18nHelper = new i18n(getApplicationContext());
				holder.tvName.setText(i18nHelper.getOther_i18n(ResearchItemList
						.get(position).getName()));

				// An in-progress entry swaps the start button for the complete button and shows
				// the live countdown in place of the fixed duration.
				if (ResearchItemList.get(position).getInProgress()) {
					holder.btnDoEtmameAni.setVisibility(View.VISIBLE);
					holder.btnDoResearch.setVisibility(View.GONE);
					holder.tvTimer.setVisibility(View.VISIBLE);
					holder.tvTime.setVisibility(View.GONE);
					// Converts the remaining seconds to milliseconds and back before splitting
					// them; for example, 90 seconds shows "00:01:30".
					long millisUntilFinished = ResearchItemList.get(position).getTimer()*1000;
					
					 long hours = millisUntilFinished/1000 / 3600;
					 long minutes = millisUntilFinished/1000 % 3600 / 60;
					 long seconds = millisUntilFinished/1000 % 60;
					 					 
					 String time1 = new StringBuilder().append(String.format("%1$02d", hours))
								.append(":").append(String.format("%1$02d", minutes))
								.append(":").append(String.format("%1$02d", seconds))
								.toString();

					holder.tvTimer.setText(time1);
					
				} else {
					holder.tvTimer.setVisibility(View.GONE);
					holder.tvTime.setVisibility(View.VISIBLE);
					holder.tvTime.setText(time);
					holder.btnDoEtmameAni.setVisibility(View.GONE);
					// When research is not allowed, the start button stays visible but is dimmed
					// to half opacity and made unclickable.
					if(ResearchItemList.get(position).getCan_research()){
						holder.btnDoResearch.setVisibility(View.VISIBLE);
						holder.btnDoResearch.setAlpha(1.f);
						holder.btnDoResearch.setClickable(true);
						canResearch = 1;
					}
					else{
						holder.btnDoResearch.setVisibility(View.VISIBLE);
						holder.btnDoResearch.setAlpha(.5f);
						holder.btnDoResearch.setClickable(false);
						canResearch = 0;
					}

					
				}

			} else {
				holder.tvName.setText(new i18n(getApplicationContext())
						.getOther_i18n(ResearchItemList.get(position).getName()));
				holder.tvTimer.setVisibility(View.GONE);
				holder.tvTime.setVisibility(View.VISIBLE);
				holder.ResItemRow1.setVisibility(View.GONE);
				holder.ResItemRow2.setVisibility(View.GONE);
				holder.btnDoEtmameAni.setVisibility(View.GONE);
				holder.btnDoResearch.setVisibility(View.GONE);
			}
			
			// Listeners are attached again on every bind so that a recycled row acts on its
			// current position.
			holder.btnDoResearch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// the clicked row decides, not the last row drawn
					if(ResearchItemList.get(position).getCan_research()){
						// The name goes into the shared army_name field, which the started task
						// reads to build its Research_army body.
						army_name = ResearchItemList.get(position).getName();
						new SendRequestToDoResearch().execute();
					}
				}
			});
			holder.btnDoEtmameAni.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The complete request carries only the city id, so this button does not
					// depend on which row it sits in.
					new SendRequestToDoEtmameAniResearch().execute();
				}
			});

			return vi;
		}

		private class ViewHolder {
			public TextView tvName, tvTime, tvTimer,tvStone_price, tvIron_price, tvWood_price,
					tvCrop_price, tvCrop_consumption, tvlevel_message_i18n;
			public ImageView imgCrop_consumption, imgResercher;
			public LinearLayout ResItemRow1, ResItemRow2;
			public Button btnDoEtmameAni, btnDoResearch;
		}
	}

	/**
	 * Binds the resources and armies list; positions 0 and 6 are section header rows, and the
	 * other positions show a name, a count and an icon.
	 */
	class ResourceListCustomAdapter extends BaseAdapter {
		List<ResourceObject> ResourceItemList;

		ResourceListCustomAdapter(List<ResourceObject> listResourceItems) {
			ResourceItemList = listResourceItems;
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
		public int getCount() {
			return ResourceItemList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (convertView == null) {
				v = getLayoutInflater().inflate(R.layout.row_resource, parent, false);
				holder = new ViewHolder();

				holder.txtValue = (TextView) v.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) v
						.findViewById(R.id.txtResourceName);
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView) v.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) v
						.findViewById(R.id.LinResource);

				v.setTag(holder);
			} else
				holder = (ViewHolder) v.getTag();

			// Header rows use a dark background with white fixed text and hide the count and icon;
			// the values of the empty ResourceObject at these positions are never read.
			if (position == 0) {
				holder.LinResource.setBackgroundColor(Color
						.rgb(73, 39, 14));
				holder.txtResourceName.setText("منابع");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
				holder.txtValue.setVisibility(View.GONE);
			} else if (position == 6) {
				holder.LinResource.setBackgroundColor(Color
						.rgb(73, 39, 14));
				holder.txtResourceName.setText("نیروهای ارتش");
				holder.txtResourceName.setTextColor(Color.WHITE);
				holder.txtValue.setVisibility(View.GONE);
				holder.imgResource.setVisibility(View.GONE);
			} else {
				// Data rows set colors, visibility and image on every bind, which undoes any
				// header styling left on a recycled row.
				holder.txtValue
						.setText(ResourceItemList.get(position).getResourceValue());
				holder.txtResourceName.setText(ResourceItemList.get(position)
						.getResourceName());
				holder.txtResourceName.setTypeface(getYekanTypeface());
				holder.LinResource.setBackgroundColor(Color.rgb(
						224, 213, 183));
				holder.txtValue.setTextColor(Color.rgb(90, 68,
						44));
				holder.txtValue.setVisibility(View.VISIBLE);
				holder.txtResourceName.setTextColor(Color.rgb(90, 68,
						44));
				holder.imgResource.setVisibility(View.VISIBLE);
				// The icon comes from the lowercased key in Constants.ResourceArray, looked up as
				// a "res_" drawable.
				holder.imgResource
				.setBackgroundResource(SelectImageForResource(ResourceItemList
						.get(position).getResourcePicName()));
			}
			return v;
		}

		private class ViewHolder {
			public TextView txtValue, txtResourceName;
			public ImageView imgResource;
			public LinearLayout LinResource;
		}
	}

	private int SelectImageForResource(String ResourceName) {
		// For a name p, this looks up the drawable named "res_p" in this package;
		// Resources.getIdentifier returns 0 when no such drawable exists.
		String ResourceImageName = "res_" + ResourceName;
		int ImageID = getResources().getIdentifier(ResourceImageName, "drawable",
				getPackageName());

		return ImageID;
	}
	
	private int SelectImageForReserchers(String ResourceName){
		// Same lookup as SelectImageForResource, used for researcher images keyed by research
		// name.
		String ResourceImageName = "res_" + ResourceName;
		int ImageID = getResources().getIdentifier(ResourceImageName, "drawable",
				getPackageName());

		return ImageID;
	}

	/**
	 * Called from the layout's back control: it first closes an open menu and finishes the
	 * activity only when the menu is already closed.
	 */
	public void finishActivity(View v) {
		if (isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth,
					Animation.RELATIVE_TO_PARENT, -((float) 0.75),
					Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, 0f,
					Animation.ABSOLUTE, 0f);
		} else
			finish();
	}

	// ========================SEND REQUEST==========================//

	class SendRequestAttackResarchList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(final String success) {
		}

		/**
		 * Loads the research entries for the city and, on success, installs a new adapter and
		 * restarts the countdown loop on the UI thread; failures show dialogs or just dismiss the
		 * progress dialog.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			// Connection setup may take up to 3000 ms and each socket read up to 5000 ms;
			// exceeding the connect limit raises ConnectTimeoutException, which drives the retry
			// logic below.
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					3000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// X-HASH carries the MD5 of the value returned by DeviceInfoHandler.DeviceIMEI(), sent
			// with every request of this activity.
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// With CityID "12" this produces
			// {"jsonrpc":"2.0","method":"researchEquipment","params":{"cityId":"12","type":"attack"}},
			// which is then encrypted as a whole.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"researchEquipment\",\"params\":{\"cityId\":\"%s\",\"type\":\"%s\"}}",
							CityID, type);

			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);

				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);

				final int statusCode = response.getStatusLine().getStatusCode();
				// Only HTTP 200 is parsed; any other status shows the code in a dialog whose
				// button closes the activity.
				if (statusCode == 200) {

					String result = EntityUtils.toString(response.getEntity());

					// The reply body is encrypted with the same SValue key as the request and must
					// be decrypted before it can be parsed.
					result = CryptHandler.AESDecryptEntity(result, SValue);

					final String ErrorStr = Error.JsonErrorHandel(result);
					// The error helper returns "No" when the reply holds no error; any other
					// string is shown to the user as the error text.
					if (ErrorStr.equals("No")) {
						
						JSONObject jsonObject = new JSONObject(result);
						// Here the code is compared as the string "0", while the start and
						// complete tasks read it with getInt.
						if (jsonObject.getJSONObject("result")
								.getString("code").equals("0")) {
							
							JSONArray jsonArr = jsonObject
									.getJSONObject("result")
									.getJSONArray("result");

							// The new list is built off the UI thread and swapped in only inside
							// the UI runnable, so the adapter and timer never see a half-filled
							// list.
							final List<ResearchObject> loadedList = new ArrayList<ResearchObject>();

							for (int i = 0; i < jsonArr.length(); i++) {

								ResearchObject research = new ResearchObject();
								JSONObject jsonObj = jsonArr.getJSONObject(i);

								// Only an entry whose "status" is "in_progress" takes its
								// countdown from "queue_free_time"; a missing or different status
								// counts as not in progress.
								if (jsonObj.has("status")) {

									if (jsonObj.getString("status").equals(
											"in_progress")) {
										research.setInProgress(true);
										research.setTimer(jsonObj.getInt("queue_free_time"));

									} else {
										research.setInProgress(false);
									}

								} else {
									research.setInProgress(false);
								}

								research.setEssential_text_i18n(jsonObj
										.getString("level_message_i18n"));

								research.setName(jsonObj.getString("name"));

								// The presence of "next_level" decides whether the row is
								// actionable; its four prices are kept as strings and shown as
								// given.
								if (jsonObj.has("next_level")) {
									research.setNextLevel(1);
									research.setWood_price(jsonObj
											.getJSONObject("next_level")
											.getString("wood_price"));
									research.setIron_price(jsonObj
											.getJSONObject("next_level")
											.getString("iron_price"));
									research.setStone_price(jsonObj
											.getJSONObject("next_level")
											.getString("stone_price"));
									research.setCrop_price(jsonObj
											.getJSONObject("next_level")
											.getString("crop_price"));
									
									// Only 0 and 1 are mapped; any other can_research value leaves
									// the setter uncalled for this entry.
									if(jsonObj
											.getJSONObject("next_level").getInt("can_research") == 0)
										research.setCan_research(false);
									else if(jsonObj
											.getJSONObject("next_level").getInt("can_research") == 1)
										research.setCan_research(true);
										
									// The duration is in seconds, as the adapter's hour, minute
									// and second split expects.
									research.setTime(jsonObj
											.getJSONObject("next_level").getInt(
													"time"));

								} else {
									research.setNextLevel(0);
									research.setCan_research(false);
								}

								loadedList.add(research);
							}

							AcademyResearchAttackEquipmentActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (progressBar != null)
												progressBar.dismiss();

											// Setting the list, adapter and handler together on
											// the UI thread keeps the rows and the countdown loop
											// pointing at the same objects.
											researchObjectsList = loadedList;
											CustomAdapter = new ResearchAttackListCustomAdapter(
													researchObjectsList);
											lvResearchList.setAdapter(CustomAdapter);
											
											// Stopping the old loop before creating the new
											// handler prevents a second loop; otherwise each
											// reload would add another one-second tick and timers
											// would drop faster.
											stopRepeatingTask();
											mHandler = new Handler();
											startRepeatingTask();
										}
									});

						} else {
							// A non-zero result code only dismisses the progress dialog, leaving
							// the list as it was.
							dismissProgressOnUiThread();
						}

					} else {

						// Server-reported errors close the activity when the dialog is confirmed.
						AcademyResearchAttackEquipmentActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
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

					AcademyResearchAttackEquipmentActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											AcademyResearchAttackEquipmentActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"ِError in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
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

			} catch (ClientProtocolException e1) {

			} catch (ConnectTimeoutException e) {
				// ConnectTimeoutException is caught before IOException because it is a subclass;
				// Java rejects a subclass catch placed after its superclass's catch.
				AcademyResearchAttackEquipmentActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// A new AsyncTask has to be started from the UI thread, which is
								// why the retry is wrapped in runOnUiThread; with the counter at 0
								// or 1 it retries silently, and from 2 on the user chooses to
								// retry or leave.
								if (RetrySendAttackResearchCount < 2) {
									RetrySendAttackResearchCount++;
									new SendRequestAttackResarchList()
											.execute();
								} else {

									try {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(
														R.string.txt_server_connection_fail)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bale,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																new SendRequestAttackResarchList()
																		.execute();
															}
														});
										alertDialogBuilder
												.setNegativeButton(
														R.string.txt_kheir,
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
									} catch (Exception e1) {
									}
								}
							}
						});
			}

			catch (IOException e) {
				// Other I/O failures, including reply read errors, only dismiss the progress
				// dialog.
				dismissProgressOnUiThread();
			} catch (Exception e) {
				e.printStackTrace();
				dismissProgressOnUiThread();
			}

			return null;
		}
	}

	/**
	 * Fetches the city's resource and army counts, builds one row entry per
	 * Constants.ResourceArray slot, and installs them in the pull-to-refresh list.
	 */
	class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String success) {
		}

		/**
		 * Unlike the other tasks, this one builds its own HTTP/1.1 parameters with the same 3000
		 * ms connect and 5000 ms read timeouts and does not set TCP no-delay.
		 */
		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			HttpParams httpParams = new BasicHttpParams();
			httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpConnectionParams.setConnectionTimeout(httpParams,
					3000);
			HttpConnectionParams.setSoTimeout(httpParams,
					5000);
			DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);

			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// The body carries only the city id, for example
			// {"jsonrpc":"2.0","method":"resourcesAndArmies","params":{"cityId":"12"}} when CityID
			// is "12".
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);

			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);

				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {
					String result = EntityUtils.toString(response.getEntity());

					result = CryptHandler.AESDecryptEntity(result, SValue);

					final String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {

						JSONObject jsonObject = new JSONObject(result);

						// The data object is nested as result.result and holds the "resources" and
						// "armies" objects read below.
						JSONObject jsonResult = jsonObject
								.getJSONObject("result").getJSONObject(
										"result");

						resourceObjectList = new ArrayList<ResourceObject>();

						for (int i = 0; i < Constants.ResourceArray.length; i++) {
							ResourceObject resourceObject = new ResourceObject();

							JSONObject jResource = null;

							// Indexes 1 to 5 read from "resources", and index 7 and later read
							// from "armies"; indexes 0 and 6 read nothing and become header rows.
							if (i <= 5 && i != 0)
								jResource = jsonResult.getJSONObject("resources")
										.getJSONObject(
												Constants.ResourceArray[i]
														.toString());
							if (i >= 7)
								jResource = jsonResult.getJSONObject("armies")
										.getJSONObject(
												Constants.ResourceArray[i]
														.toString());

							// rows 0 and 6 are section headers and stay empty
							if (i != 6 && i != 0) {
								// Each data entry needs both "name_i18n" and "count"; a missing
								// key throws JSONException, which the final catch handles by
								// ending the refresh spinner.
								String ResourceName = jResource
										.getString("name_i18n");
								String ResourceCount = jResource.getString("count");
								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								// The lowercased array key becomes the icon name that
								// SelectImageForResource turns into a "res_" drawable.
								resourceObject
										.setResourcePicName(Constants.ResourceArray[i]
												.toString().toLowerCase());
							}

							// Header slots are added as empty objects so that list positions stay
							// equal to array indexes.
							resourceObjectList.add(resourceObject);

						}

						AcademyResearchAttackEquipmentActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// A fresh adapter is set on each successful fetch, and the
										// pull spinner is stopped in the same UI step.
										mPullRefreshResourceListView
												.setAdapter(new ResourceListCustomAdapter(
														resourceObjectList));
										mPullRefreshResourceListView
												.onRefreshComplete();
									}
								});

					} else {
						// A server-reported error closes the activity when the dialog is
						// confirmed, as in the list task.
						AcademyResearchAttackEquipmentActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {

										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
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

					AcademyResearchAttackEquipmentActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											AcademyResearchAttackEquipmentActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"ِError in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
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

			} catch (ClientProtocolException e1) {
			} catch (ConnectTimeoutException e) {
				AcademyResearchAttackEquipmentActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Same two-retry rule as the list task, tracked by its own
								// counter, so timeouts here do not use up the list task's retries.
								if (RetrySendResurceCount < 2) {
									RetrySendResurceCount++;
									new SendRequestTokenResources().execute();
								} else {

									try {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(
														R.string.txt_server_connection_fail)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bale,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																new SendRequestTokenResources()
																		.execute();
															}
														});
										alertDialogBuilder
												.setNegativeButton(
														R.string.txt_kheir,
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
									} catch (Exception e) {
									}
								}
							}
						});
			} catch (IOException e) {
				// I/O and parse failures only stop the pull spinner; the old list stays on screen.
				completeResourceRefreshOnUiThread();
			} catch (Exception e) {
				e.printStackTrace();
				completeResourceRefreshOnUiThread();
			}

			return null;
		}
	}

	/**
	 * Sends completeUpgradeAccessoriesResearch for the city and shows the server's message;
	 * confirming a success message reloads the research list, so the finished entry and new timers
	 * appear.
	 */
	class SendRequestToDoEtmameAniResearch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String success) {
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {

			HttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					3000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// No research name is sent; the request names only the city, for example
			// {"jsonrpc":"2.0","method":"completeUpgradeAccessoriesResearch","params":{"cityId":"12"}}.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"completeUpgradeAccessoriesResearch\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);

			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {

					String result = EntityUtils.toString(response.getEntity());

					result = CryptHandler.AESDecryptEntity(result, SValue);

					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						final JSONObject jsonObject = new JSONObject(result);

						// Code 0 is success, and its text comes from result.result.message_i18n.
						if (jsonObject.getJSONObject("result").getInt("code") == 0) {
							final String Message = jsonObject
									.getJSONObject("result")
									.getJSONObject("result")
									.getString("message_i18n");

							AcademyResearchAttackEquipmentActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													AcademyResearchAttackEquipmentActivity.this);
											alertDialogBuilder.setTitle("");
											alertDialogBuilder
													.setMessage(Message)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	// The list reload starts only after the user
																	// dismisses the success dialog.
																	new SendRequestAttackResarchList()
																			.execute();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();
											alertDialog.show();
										}
									});
						} else {

							progressBar.dismiss();

							AcademyResearchAttackEquipmentActivity.this
									.runOnUiThread(new Runnable() {
										// This field is set when the runnable is created on the
										// background thread and reads the "message" key instead of
										// "message_i18n"; if the key is missing, the JSONException
										// escapes to the task's final catch and no dialog is
										// shown.
										String Message = jsonObject.getJSONObject("result")
												.getJSONObject("result").getString("message");

										@SuppressLint("NewApi")
										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													AcademyResearchAttackEquipmentActivity.this);
											alertDialogBuilder
													.setTitle(R.string.txt_Error);
											alertDialogBuilder
													.setMessage(Message)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	// A failed completion only closes the dialog; the
																	// activity and list stay as they were.
																	dialog.cancel();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();
											alertDialog.show();
										}
									});

						}

					} else {
						// Errors found by Error.JsonErrorHandel close the activity on
						// confirmation, unlike a non-zero result code.
						AcademyResearchAttackEquipmentActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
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
					AcademyResearchAttackEquipmentActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											AcademyResearchAttackEquipmentActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"ِError in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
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

			} catch (ClientProtocolException e1) {
			} catch (ConnectTimeoutException e) {
				AcademyResearchAttackEquipmentActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Uses its own retry counter with the same limit of two automatic
								// retries before asking the user.
								if (RetrySendEtmameAniCount < 2) {
									RetrySendEtmameAniCount++;
									new SendRequestToDoEtmameAniResearch()
											.execute();
								} else {

									try {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(
														R.string.txt_server_connection_fail)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bale,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																new SendRequestToDoEtmameAniResearch()
																		.execute();
															}
														});
										alertDialogBuilder
												.setNegativeButton(
														R.string.txt_kheir,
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
									} catch (Exception e) {
									}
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
	
	/**
	 * Sends Research_army with the city, the army_name chosen by the clicked row and type1, then
	 * shows the server's message; confirming success reloads the research list so the new
	 * countdown appears.
	 */
	class SendRequestToDoResearch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String success) {
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {
			
			HttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					3000);
			HttpConnectionParams.setSoTimeout(httpParameters,
					5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",
					CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			// For example, CityID "12" and army_name "a" give
			// {"jsonrpc":"2.0","method":"Research_army","params":{"cityId":"12","army_name":"a","type":"upgrade_attack"}};
			// army_name is read here, when the task runs.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"Research_army\",\"params\":{\"cityId\":\"%s\",\"army_name\":\"%s\",\"type\":\"%s\"}}",
							CityID, army_name, type1);

			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {

					String result = EntityUtils.toString(response.getEntity());

					result = CryptHandler.AESDecryptEntity(result, SValue);

					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {

						final JSONObject jsonObject = new JSONObject(result);

						// Code 0 is success; any other code shows the text from
						// result.result.message in a dialog that keeps the activity open.
						if (jsonObject.getJSONObject("result").getInt("code") == 0) {
							final String Message = jsonObject
									.getJSONObject("result")
									.getJSONObject("result")
									.getString("message_i18n");

							AcademyResearchAttackEquipmentActivity.this
									.runOnUiThread(new Runnable() {

										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													AcademyResearchAttackEquipmentActivity.this);
											alertDialogBuilder.setTitle("");
											alertDialogBuilder
													.setMessage(Message)
													.setCancelable(false)
													.setPositiveButton(
															R.string.txt_bazgasht,
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int id) {
																	dialog.cancel();
																	// Reloading after the dialog refreshes the rows,
																	// resets the countdown loop and shows the started
																	// research as in progress.
																	new SendRequestAttackResarchList()
																			.execute();
																}
															});

											AlertDialog alertDialog = alertDialogBuilder
													.create();
											alertDialog.show();
										}
									});
						} else {

							progressBar.dismiss();

							AcademyResearchAttackEquipmentActivity.this
									.runOnUiThread(new Runnable() {
										// Read when the runnable is built on the background
										// thread; a missing "message" key throws into the final
										// catch, so no dialog appears.
										String Message = jsonObject.getJSONObject("result")
												.getJSONObject("result").getString("message");

										@SuppressLint("NewApi")
										@Override
										public void run() {

											AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
													AcademyResearchAttackEquipmentActivity.this);
											alertDialogBuilder
													.setTitle(R.string.txt_Error);
											alertDialogBuilder
													.setMessage(Message)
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

						}

					} else {
						// Errors found by Error.JsonErrorHandel close the activity when the dialog
						// is confirmed.
						AcademyResearchAttackEquipmentActivity.this
								.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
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
					AcademyResearchAttackEquipmentActivity.this
							.runOnUiThread(new Runnable() {

								@Override
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											AcademyResearchAttackEquipmentActivity.this);
									alertDialogBuilder
											.setTitle(R.string.txt_Error);
									alertDialogBuilder
											.setMessage(
													"ِError in server connection. "
															+ statusCode)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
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

			} catch (ClientProtocolException e1) {
			} catch (ConnectTimeoutException e) {
				AcademyResearchAttackEquipmentActivity.this
						.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Same retry pattern as the other tasks: two silent retries
								// tracked by RetrySendTodoResearchCount, then a dialog whose yes
								// button retries and whose no button closes the activity.
								if (RetrySendTodoResearchCount < 2) {
									RetrySendTodoResearchCount++;
									new SendRequestToDoResearch()
											.execute();
								} else {

									try {
										AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												AcademyResearchAttackEquipmentActivity.this);
										alertDialogBuilder
												.setTitle(R.string.txt_Error);
										alertDialogBuilder
												.setMessage(
														R.string.txt_server_connection_fail)
												.setCancelable(false)
												.setPositiveButton(
														R.string.txt_bale,
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int id) {
																dialog.cancel();
																new SendRequestToDoResearch()
																		.execute();
															}
														});
										alertDialogBuilder
												.setNegativeButton(
														R.string.txt_kheir,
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
									} catch (Exception e) {
									}
								}
							}
						});
			} catch (IOException e) {
			} catch (Exception e) {
				// Other I/O and parse failures end the task without showing anything, and the list
				// keeps its previous state.
				e.printStackTrace();

			}

			return null;
		}
	}


}
