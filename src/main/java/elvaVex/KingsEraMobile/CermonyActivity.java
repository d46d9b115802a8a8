/*
 * Shows a city's ceremony screen and lets the player start a ceremony. onCreate reads the session
 * values from shared preferences, sets up a right-hand menu panel under a full-width sliding
 * panel, and starts two encrypted JSON-RPC requests. The "resourcesAndArmies" request fills the
 * pull-to-refresh list, and "getCeremonyItems" fills the ceremony list. Each ceremony row shows
 * its prices and a countdown, and has buttons to start the ceremony ("startCeremony"), toggle the
 * all-cities flag, or open TadilManabeActivity. Every request reads CityID, ServerURL, tokenValue
 * and SValue, so the preferences must be loaded before any task runs. CermonyType and
 * startInAllCity must be set by the row buttons before the start request is sent.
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
import android.os.Handler;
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
import java.util.List;

import org.apache.http.HttpEntity;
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

public class CermonyActivity extends BaseActivity {

	/**
	 * Holds the activity itself, so code inside click listeners (where this is the listener) can
	 * still build a progress dialog.
	 */
	Context ctx;
	/**
	 * Loaded from preferences and appended to every request URL as the token query parameter.
	 */
	String tokenValue;
	/**
	 * Passed as the second argument to every CryptHandler AES encrypt and decrypt call, for
	 * requests and responses alike.
	 */
	String SValue;
	/**
	 * Inserted as the cityId parameter of every request; it is an empty string when the preference
	 * is missing.
	 */
	String CityID;
	/**
	 * Prefix for every request URL; "devices_webservice.php?token=" plus tokenValue is appended to
	 * it.
	 */
	String ServerURL;
	/**
	 * Right-aligned panel sized to panelWidth in initViews; it sits under slidingPanel until the
	 * sliding panel moves aside.
	 */
	private RelativeLayout menuPanel;
	/**
	 * Full-screen-width panel that the expand and collapse animations move to reveal or hide
	 * menuPanel.
	 */
	LinearLayout slidingPanel;
	LinearLayout SlideContent;

	FrameLayout.LayoutParams menuPanelParameters;
	FrameLayout.LayoutParams slidingPanelParameters;

	ImageView menuViewButton;

	private DisplayMetrics metrics;
	/**
	 * Three quarters of the screen width, computed in initViews; for example, 1080 px gives 810
	 * px.
	 */
	private int panelWidth;
	/**
	 * Shared open or closed flag for the menu button, the fling handler and finishCermonyActivity;
	 * each one flips it before starting the matching animation.
	 */
	private boolean isExpanded;

	/**
	 * Layout params of the pull-to-refresh list, rewritten in initPullToRefresh to the full screen
	 * width.
	 */
	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;

	View.OnTouchListener gestureListener;
	private GestureDetector gestureDetector;

	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a swipe.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * A fling that drifts more than this many pixels vertically is ignored.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 200;
	/**
	 * Minimum horizontal velocity, in pixels per second as GestureDetector reports it, for a swipe
	 * to count.
	 */
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	SharedPreferences sharedPreferences;

	/**
	 * One dialog shared by the initial load and the start-ceremony flow; each flow replaces or
	 * dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Main list that shows ceremonies through CermonyListCustomAdapter.
	 */
	ListView CermonyList;
	/**
	 * Pull-to-refresh list that shows resources and armies; a pull re-runs
	 * SendRequestTokenResources.
	 */
	private PullToRefreshListView mPullRefreshResourceListView;
	CermonyListCustomAdapter CermonyAdapter;

	/**
	 * Replaced as a whole on each successful ceremony load, on the UI thread; the countdown
	 * runnable changes its elements in place.
	 */
	List<CermonyObject> cermonyObjectsList;
	/**
	 * Built on the background thread in SendRequestTokenResources and then handed to a new adapter
	 * in the runnable posted from there.
	 */
	List<ResourceObject> resourceObjectList;

	/**
	 * Nothing shown resets these counters, so over the activity's life each task retries on its
	 * own at most twice after a connect timeout; later timeouts go straight to the retry dialog.
	 */
	int RetrySendRequestResourceCount = 0;
	int RetrySendRequestCermonyListCount = 0;
	
	
	/**
	 * Sends touches on the sliding panel through a GestureDetector, so horizontal flings open or
	 * close the menu; the panel consumes the touch only when the detector returns true.
	 */
	private void initGesture() {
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
	 * The order matters: initViews sets metrics, which initPullToRefresh reads, and
	 * initSharePrefValues must run before the tasks that read CityID, SValue and the URL.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cermony);
		try {
			 
			// Created here so the ceremony-list callback has a handler to cancel and replace
			// before it starts the countdown.
			mHandler = new Handler();
			ctx = this;
			initViews();
			initSharePrefValues();
			initPullToRefresh();
					
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The two animations take mirrored offsets: 0 to -0.75 of the parent when
					// opening and -0.75 back to 0 when closing, which matches panelWidth being 75%
					// of the screen.
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
								-0.75f, 0, 0, 0, 0);

					} else {
						// The menu is already expanded => Close it.
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0, 0, 0, 0, 0);

					}
				}
			});
			// The ceremony-list task dismisses this dialog on success, on an IOException, or when
			// the server-message dialog is acknowledged; the resource task never touches it.
			progressDialog = Response.initProgressDialog(this);
			progressDialog.show();
			// Both tasks are started back to back and neither waits for the other; each posts its
			// own UI update when it finishes.
			SendRequestTokenResources sendDates = new SendRequestTokenResources();
			sendDates.execute();
			new SendRequestCermonyList().execute();
		} catch (Exception e) {

		}

	}

	/**
	 * The View parameter lets this method serve as a click handler; the view itself is not used.
	 */
	public void goHelp(View v) {

		Intent call = new Intent(CermonyActivity.this, HelpActivity.class);
		this.startActivity(call);
	}

	/**
	 * Same pattern as goHelp, but it opens MessageActivity.
	 */
	public void goMessageActivity(View v) {

		Intent call = new Intent(CermonyActivity.this, MessageActivity.class);
		this.startActivity(call);

	}

	/**
	 * Handles flings: right to left opens the menu and left to right closes it, each only when the
	 * menu is in the opposite state.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Example: a start at x=500 and an end at x=300 gives 200 px of travel, which is
				// more than 120, so with a speed over 200 px/s the menu opens, as long as the
				// vertical drift stays within 200 px.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (!isExpanded) {
						isExpanded = true;
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
								-0.75f, 0, 0, 0, 0);

					}

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_PARENT, -0.75f,
								Animation.RELATIVE_TO_PARENT, 0, 0, 0, 0, 0);

					}
				}
			} catch (Exception e) {
			}
			// Always returns false, so the fling is never reported as consumed, whichever branch
			// ran.
			return false;

		}

		/**
		 * Returning true from onDown tells GestureDetector to keep tracking the gesture; without
		 * it, onFling would not be called.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
	}

	/**
	 * Mode 0 is Context.MODE_PRIVATE. A missing CityID or ServerUrl becomes an empty string, and a
	 * missing token or S value becomes null.
	 */
	private void initSharePrefValues() {
		sharedPreferences = getSharedPreferences("KingsEra_SF", 0);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);

	}

	/**
	 * Fixes the panel sizes from the screen metrics: the menu is 75% of the width on the right,
	 * and the sliding panel covers the full width on the left so it hides the menu until it moves.
	 */
	private void initViews() {
		CermonyList = (ListView) findViewById(R.id.CermonyList);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		SlideContent = (LinearLayout) findViewById(R.id.SlideContent);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		panelWidth = (int) ((metrics.widthPixels) * 0.75);

		menuPanel = (RelativeLayout) findViewById(R.id.menuPanel);
		menuPanelParameters = (FrameLayout.LayoutParams) menuPanel
				.getLayoutParams();
		menuPanelParameters.gravity = Gravity.RIGHT;
		menuPanelParameters.width = panelWidth;
		menuPanel.setLayoutParams(menuPanelParameters);

		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel
				.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);

	}

	/**
	 * Must run after initViews, because it reads metrics to give the list the full screen width.
	 */
	private void initPullToRefresh() {
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);

		mPullRefreshResourceListViewParameters = (android.widget.RelativeLayout.LayoutParams) mPullRefreshResourceListView
				.getLayoutParams();
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView
				.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);

		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshResourceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example label: the current date and time in abbreviated form, shown as
						// the last-updated text while a pull is in progress.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// A pull only reloads resources and armies, not ceremonies; the task ends
						// the spinner with onRefreshComplete on success or on an IOException.
						SendRequestTokenResources sendDates = new SendRequestTokenResources();
						sendDates.execute();
					}
				});

		mPullRefreshResourceListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {

					}
				});

		ListView actualListView = mPullRefreshResourceListView
				.getRefreshableView();
		// Registers the inner ListView, not the wrapper, because the wrapper only hosts the
		// refreshable view.
		registerForContextMenu(actualListView);
	}

	/**
	 * When the menu is open, the first call only closes it; the activity finishes only when the
	 * menu is already closed.
	 */
	public void finishCermonyActivity(View view) {
		if (isExpanded) {
			isExpanded = false;
			new CollapseAnimation(slidingPanel, panelWidth, Animation.RELATIVE_TO_PARENT,
					-0.75f, Animation.RELATIVE_TO_PARENT, 0, 0, 0, 0, 0);
		} else {
			finish();
		}

	}

	/**
	 * Adapter for the resource list. Positions 0 and 6 are section headers that hold empty
	 * ResourceObject placeholders, so list positions line up with the indexes into
	 * Constants.ResourceArray.
	 */
	class ResourceListCustomAdapter extends BaseAdapter {

		List<ResourceObject> ResourceItemList;

		ResourceListCustomAdapter(List<ResourceObject> listResourceItems) {
			ResourceItemList = listResourceItems;
		}

		@Override
		public int getCount() {
			// The count includes the two header placeholders, so it equals the full length of
			// Constants.ResourceArray.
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

			// Inflates and caches child views only for a new row; a recycled row gets its holder
			// back from the tag.
			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.row_resource, parent, false);

				holder = new ViewHolder();
				holder.txtValue = (TextView) view.findViewById(R.id.txtValue);
				holder.txtResourceName = (TextView) view.findViewById(R.id.txtResourceName);
				holder.txtValue.setTypeface(getYekanTypeface());
				holder.imgResource = (ImageView) view.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) view.findViewById(R.id.LinResource);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			holder.txtResourceName.setTypeface(getYekanTypeface());
			
			
			
				// Recycled views can carry either header or data styling, so each branch sets
				// background, colors and visibility again instead of relying on the row's earlier
				// state.
				if (position == 0) {
					holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
					holder.txtResourceName.setText(R.string.txt_Manabe);
					holder.txtResourceName.setTextColor(Color.WHITE);
					holder.imgResource.setVisibility(View.GONE);
					holder.txtValue.setVisibility(View.GONE);
				} else if (position == 6) {
					holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
					holder.txtResourceName.setText(R.string.txt_NirohayeArtesh);
					holder.txtResourceName.setTextColor(Color.WHITE);
					holder.txtValue.setVisibility(View.GONE);
					holder.imgResource.setVisibility(View.GONE);
				} else {
					// Data rows show the count text, the localized name and an image looked up by
					// the lowercase resource key.
					holder.txtValue.setText(ResourceItemList.get(position)
							.getResourceValue());
					holder.txtResourceName.setText(ResourceItemList.get(
							position).getResourceName());
					holder.LinResource.setBackgroundColor(Color.rgb(224, 213,
							183));
					holder.txtValue.setTextColor(Color.rgb(90, 68, 44));
					holder.txtValue.setVisibility(View.VISIBLE);
					holder.txtResourceName.setTextColor(Color.rgb(90, 68, 44));
					holder.imgResource.setVisibility(View.VISIBLE);
					holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList
							.get(position).getResourcePicName()));
				}
				
				

			

			return view;
		}

		private class ViewHolder {

			public TextView txtValue;
			public TextView txtResourceName;
			public ImageView imgResource;
			public LinearLayout LinResource;
		}

	}

	/**
	 * Plain error dialog with a single back button; it neither retries nor finishes the activity.
	 */
	private void showConnectionError() {
		new AlertDialog.Builder(CermonyActivity.this)
				.setTitle(R.string.txt_Error)
				.setMessage(R.string.txt_server_connection_fail)
				.setPositiveButton(R.string.txt_bazgasht, null).show();
	}

	/**
	 * Looks up a drawable named "res_" plus the given name; for example, "abc" looks up res_abc.
	 * getIdentifier returns 0 when no such drawable exists.
	 */
	private int SelectImageForResource(String ResourceName) {
		String ResourceImageName = "res_" + ResourceName;
		int drawable = getResources().getIdentifier(ResourceImageName,
				"drawable", getPackageName());

		return drawable;
	}
	
	/**
	 * Loads the city's ceremonies. It encrypts the JSON-RPC body with SValue, posts it through
	 * Response.getResponse, decrypts the reply, and then shows either the list or an error dialog
	 * on the UI thread.
	 */
	class SendRequestCermonyList extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String response) {

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				// For example, a CityID of "12" gives params {"cityId":"12"}.
				String dataEntity = String.format("{\"jsonrpc\":\"2.0\","
						+ "\"method\":\"getCeremonyItems\","
						+ "\"params\":{\"cityId\":\"%s\"}}", CityID);

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				HttpResponse ResponseValue = Response.getResponse(
						ServerURL + "devices_webservice.php?token="
								+ tokenValue, AESEncryptedEntity);
				int statusCode = ResponseValue.getStatusLine().getStatusCode();

				// Only HTTP 200 goes on to decryption; any other status opens a dialog showing the
				// code and finishes the activity.
				if (statusCode == 200) {

					String EncryptedRespons = EntityUtils.toString(ResponseValue
							.getEntity());
					String result = CryptHandler.AESDecryptEntity(
							EncryptedRespons, SValue);
					// Parsing goes on only when JsonErrorHandel returns "No"; any other string
					// becomes the message of an error dialog that finishes the activity.
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// A result code of "0" means success, and the items then sit in
						// result.result as an array; any other code carries a message in
						// result.result.message instead.
						if (jsonObject.getJSONObject("result")
								.getString("code").equals("0")) {
							JSONArray jsonCermonyArray = jsonObject
									.getJSONObject("result").getJSONArray("result");

							final List<CermonyObject> loadedList = new ArrayList<CermonyObject>();
							for (int i = 0; i < jsonCermonyArray.length(); i++) {
								CermonyObject cermonyObject = new CermonyObject();
								// Each item needs requirement_resources with four price strings,
								// plus name, name_i18n and the two text fields. A missing key
								// throws JSONException, which reaches the last catch and only
								// prints the trace, so no list appears and the progress dialog
								// stays up.
								JSONObject jsonRequirement = jsonCermonyArray
										.getJSONObject(i).getJSONObject(
												"requirement_resources");
								cermonyObject.setCrop_price(jsonRequirement
										.getString("crop_price"));
								cermonyObject.setIron_price(jsonRequirement
										.getString("iron_price"));
								cermonyObject.setStone_price(jsonRequirement
										.getString("stone_price"));
								cermonyObject.setWood_price(jsonRequirement
										.getString("wood_price"));

								cermonyObject.setName_i18n(jsonCermonyArray
										.getJSONObject(i)
										.getString("name_i18n"));
								cermonyObject.setFeature_text_i18n(jsonCermonyArray
										.getJSONObject(i).getString(
												"feature_text_i18n"));
								cermonyObject.setTvCivilization_text_i18n(jsonCermonyArray
										.getJSONObject(i).getString(
												"civilization_text_i18n"));
								cermonyObject
										.setCermonyName(jsonCermonyArray
												.getJSONObject(i)
												.getString("name"));
								// 0 means no countdown. Only items whose status is "full" carry
								// nextCeremonyStart, which the adapter and ticker treat as
								// seconds.
								cermonyObject.setNextCeremonyStart((long)0);
								if(jsonCermonyArray
										.getJSONObject(i).has("status")){
									if(jsonCermonyArray
											.getJSONObject(i)
											.getString("status").equals("full"))
										{
											cermonyObject.setNextCeremonyStart(jsonCermonyArray
													.getJSONObject(i)
													.getLong("nextCeremonyStart"));
										}
								}
								loadedList.add(cermonyObject);

							}

							// Views may only be changed on the main thread, so the list swap, the
							// new adapter and the restart of the ticker are posted there.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									cermonyObjectsList = loadedList;
									CermonyAdapter = new CermonyListCustomAdapter(
											cermonyObjectsList);
									CermonyList.setAdapter(CermonyAdapter);
									// Cancels callbacks on the old handler before replacing it, so
									// a reload leaves one ticker running and not two, each
									// subtracting a second.
									stopRepeatingTask();
									mHandler =  new Handler();
									startRepeatingTask();

									if (progressDialog != null) {
										progressDialog.dismiss();
									}
								}
							});

						} else {
							// A non-zero code shows the server's message. The activity stays open,
							// and acknowledging the dialog only dismisses the progress dialog.
							final String message = jsonObject.getJSONObject(
									"result").getJSONObject("result")
									.getString("message");

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											CermonyActivity.this);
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
															if (progressDialog != null) {
																progressDialog.dismiss();
															}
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

							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CermonyActivity.this);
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

					// Example: a 500 response shows "Error in server connection. 500", and
					// acknowledging it finishes the activity.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									CermonyActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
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

			} catch (ClientProtocolException e) {

			} catch (final ConnectTimeoutException e) {

				// Because ConnectTimeoutException is an IOException, it must be caught before the
				// IOException clause. The first two timeouts retry on their own; after that, a
				// dialog offers retry (without counting it) or finishing the activity.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (RetrySendRequestCermonyListCount < 2) {
							RetrySendRequestCermonyListCount++;
							SendRequestCermonyList sendDates = new SendRequestCermonyList();
							sendDates.execute();

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CermonyActivity.this);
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
														SendRequestCermonyList sendDates = new SendRequestCermonyList();
														sendDates.execute();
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
							} catch (Exception e2) {

							}
						}
					}
				});
			} catch (IOException e) {
				// Any other I/O failure dismisses the progress dialog and shows the plain
				// connection error, with no retry.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						showConnectionError();
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}
	}
	

	/**
	 * Loads resources and armies into the pull-to-refresh list. Unlike the other two tasks, it
	 * builds its own HTTP client, so its timeouts and headers are set here.
	 */
	class SendRequestTokenResources extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String response) {
			
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... arg0) {

			// Connection attempts time out after 3 s and reads after 5 s. A connect timeout leads
			// to the retry branch below, and other I/O failures lead to the plain error.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept",
					"application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// Sends the MD5 digest, from CryptHandler, of the value DeviceInfoHandler.DeviceIMEI
			// returns.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
			
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\","
					+ "\"method\":\"resourcesAndArmies\","
					+ "\"params\":{\"cityId\":\"%s\"}}", CityID);
			
			try { 

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));

				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();

				if (statusCode == 200) {

					HttpEntity entity = response.getEntity();
					String EncryptedRespons = EntityUtils.toString(entity);
					String result = CryptHandler.AESDecryptEntity(
							EncryptedRespons, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// The reply's result.result object has a "resources" map and an "armies"
						// map, both keyed by entries of Constants.ResourceArray.
						JSONObject jsonResult = jsonObject.getJSONObject(
								"result").getJSONObject("result");
						
						resourceObjectList = new ArrayList<ResourceObject>();
						// Indexes 1 to 5 read from resources and indexes 7 and up read from
						// armies. For example, i=3 reads resources[ResourceArray[3]], while 0 and
						// 6 stay empty header rows.
						for (int i = 0; i < Constants.ResourceArray.length; i++) {

							ResourceObject resourceObject = new ResourceObject();
							JSONObject jResource = null;
							
							if(i <= 5 && i != 0)
								jResource = jsonResult.getJSONObject("resources").getJSONObject(Constants.ResourceArray[i].toString());
							
							if(i >= 7)
							jResource = jsonResult.getJSONObject("armies").getJSONObject(Constants.ResourceArray[i].toString());
							
							// Rows 0 and 6 are section headers without data
							if(i != 6 && i != 0)
							{
								
								String ResourceName = jResource.getString("name_i18n");
								String ResourceCount = jResource.getString("count");
								
								resourceObject.setResourceName(ResourceName);
								resourceObject.setResourceValue(ResourceCount);
								// The lowercase key later becomes the drawable name "res_" plus
								// key in SelectImageForResource.
								resourceObject.setResourcePicName(Constants.ResourceArray[i].toString().toLowerCase());
							}
							
							resourceObjectList.add(resourceObject);

						}

						// A new adapter is built on every load, which also happens after each
						// pull; onRefreshComplete then hides the pull spinner.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								mPullRefreshResourceListView
										.setAdapter(new ResourceListCustomAdapter(
												resourceObjectList));
								// Ends the pull-to-refresh spinner after a successful load.
								mPullRefreshResourceListView
										.onRefreshComplete();
					
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CermonyActivity.this);
								alertDialogBuilder.setTitle(R.string.txt_Error);
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(R.string.txt_bazgasht,	new DialogInterface.OnClickListener() {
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
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CermonyActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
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

							AlertDialog alertDialog = alertDialogBuilder.create();
				
							alertDialog.show();
						}
						});
					
					}
				

			} catch (ClientProtocolException e) {
				

			} catch (final ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// Same retry scheme as the ceremony list, but here "no" only closes the
						// dialog and the activity stays open.
						if (RetrySendRequestResourceCount < 2) {
							RetrySendRequestResourceCount++;
							SendRequestTokenResources sendDates = new SendRequestTokenResources();

							sendDates.execute();

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CermonyActivity.this);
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
														SendRequestTokenResources sendDates = new SendRequestTokenResources();

														sendDates.execute();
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
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();
							} catch (Exception e2) {
							}
						}
					}
				});
			} catch (IOException e) {
				// Ends the pull spinner so the list does not stay stuck refreshing, then shows the
				// plain error.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPullRefreshResourceListView.onRefreshComplete();
						showConnectionError();
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				// Runs on success and failure alike, so each run's client releases its
				// connections.
				httpclient.getConnectionManager().shutdown();
			}

			return null;
		}
	}
	
	/**
	 * Counts the automatic retries after start-ceremony timeouts; nothing shown resets it.
	 */
	int RetrySendRequestToDoCermonyCount = 0;

	/**
	 * Starts a ceremony. It sends CermonyType and startInAllCity, so btnStart must set CermonyType
	 * before calling execute.
	 */
	class SendRequestToDoCermony extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		protected void onPostExecute(final String response) {

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				// startInAllCity goes in unquoted as a JSON boolean. For example, "12", "x" and
				// "true" give {"cityId":"12","type":"x","startInAllCity":true}.
				String dataEntity = String.format("{\"jsonrpc\":\"2.0\","
						+ "\"method\":\"startCeremony\","
						+ "\"params\":{\"cityId\":\"%s\",\"type\":\"%s\",\"startInAllCity\":%s}}", CityID,CermonyType,startInAllCity);

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				HttpResponse ResponseValue = Response.getResponse(
						ServerURL + "devices_webservice.php?token="
								+ tokenValue, AESEncryptedEntity);
				int statusCode = ResponseValue.getStatusLine().getStatusCode();

				if (statusCode == 200) {

					String EncryptedRespons = EntityUtils.toString(ResponseValue
							.getEntity());
					String result = CryptHandler.AESDecryptEntity(
							EncryptedRespons, SValue);
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.getJSONObject("result")
								.getString("code").equals("0")) {
							JSONArray jsonCermonyMessagesArray = jsonObject
									.getJSONObject("result").getJSONArray("result");
							// Cleared and rebuilt on each success, one block per city. For
							// example, two entries give "A\nmsg1\n\nB\nmsg2\n\n". It is a field
							// because the posted runnable reads it.
							CermonyMessage = "";
							for (int i = 0; i < jsonCermonyMessagesArray.length(); i++) {
								String CityMessage	= jsonCermonyMessagesArray
										.getJSONObject(i).getString("message");
								
								String CityName = jsonCermonyMessagesArray
										.getJSONObject(i).getString("city_name");
								
								CermonyMessage += CityName + "\n" + CityMessage + "\n\n";
							}

							
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									if (progressDialog != null) {
										progressDialog.dismiss();
									}
									
									
									
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											CermonyActivity.this);
									alertDialogBuilder.setTitle("");
									alertDialogBuilder
											.setMessage(CermonyMessage)
											.setCancelable(false)
											.setPositiveButton(
													R.string.txt_bazgasht,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int id) {
															dialog.cancel();
															// After the player reads the per-city results, the
															// ceremony list is reloaded so prices and countdowns
															// reflect the new state.
															new SendRequestCermonyList().execute();
														}
													});

									AlertDialog alertDialog = alertDialogBuilder
											.create();

									alertDialog.show();
									
									
								}
							});

						} else {
							// A non-zero code shows the server's message; acknowledging it
							// dismisses the progress dialog and leaves the screen open.
							final String message = jsonObject.getJSONObject(
									"result").getJSONObject("result")
									.getString("message");

							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											CermonyActivity.this);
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
															if (progressDialog != null) {
																progressDialog.dismiss();
															}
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

							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CermonyActivity.this);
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

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									CermonyActivity.this);
							alertDialogBuilder.setTitle(R.string.txt_Error);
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

			} catch (ClientProtocolException e) {

			} catch (final ConnectTimeoutException e) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The same limit of two automatic retries applies here; after that, the
						// player chooses to retry or finish.
						if (RetrySendRequestToDoCermonyCount < 2) {
							RetrySendRequestToDoCermonyCount++;
							SendRequestToDoCermony sendDates = new SendRequestToDoCermony();

							sendDates.execute();

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										CermonyActivity.this);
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
														SendRequestToDoCermony sendDates = new SendRequestToDoCermony();
														sendDates.execute();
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
							} catch (Exception e2) {

							}
						}
					}
				});
			} catch (IOException e) {
				// Clears the progress dialog shown by btnStart before showing the error.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						showConnectionError();
					}
				});
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}
	}
	
	/**
	 * Set by a row's start button to that ceremony's name, then read by SendRequestToDoCermony.
	 */
	String CermonyType;
	
	/**
	 * Adapter for ceremony rows. It is built with cermonyObjectsList itself, so the ticker's
	 * in-place decrements show up after notifyDataSetChanged.
	 */
	class CermonyListCustomAdapter extends BaseAdapter {

		List<CermonyObject> CermonybjectList;

		CermonyListCustomAdapter(List<CermonyObject> CermonyList) {
			
			CermonybjectList = CermonyList;
			
		}

		@Override
		public int getCount() {
			return CermonybjectList.size();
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

			ViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.row_cermony_item, parent, false);

				holder = new ViewHolder();
				holder.txtNextCeremonyInfo = (TextView) view
						.findViewById(R.id.txtNextCeremonyInfo);
				holder.txtNextCeremonyInfo.setTypeface(getYekanTypeface());
				holder.NextCeremonyStart = (TextView) view
						.findViewById(R.id.NextCeremonyStart);
				holder.NextCeremonyStart.setTypeface(getYekanTypeface());
				holder.NextCeremonyRow = (LinearLayout) view
						.findViewById(R.id.NextCeremonyRow);
				holder.btnStart = (ImageButton) view
						.findViewById(R.id.btnStart);
				holder.btnSelector = (ImageButton) view
						.findViewById(R.id.btnSelector);
				holder.btnTadil = (ImageButton) view
						.findViewById(R.id.btnTadil);
				holder.imgCermonyPic = (ImageView) view
						.findViewById(R.id.imgCermonyPic);
				holder.tvWood_price = (TextView) view
						.findViewById(R.id.wood_price);
				holder.tvWood_price.setTypeface(getYekanTypeface());
				holder.tvIron_price = (TextView) view
						.findViewById(R.id.iron_price);
				holder.tvIron_price.setTypeface(getYekanTypeface());
				holder.tvStone_price = (TextView) view
						.findViewById(R.id.stone_price);
				holder.tvStone_price.setTypeface(getYekanTypeface());
				holder.tvCrop_price = (TextView) view
						.findViewById(R.id.crop_price);
				holder.tvCrop_price.setTypeface(getYekanTypeface());
				holder.tvCermonyName = (TextView) view
						.findViewById(R.id.txtCermonyName);
				holder.tvCermonyName.setTypeface(getYekanTypeface());
				holder.tvfeature_text_i18n = (TextView) view
						.findViewById(R.id.tvfeature_text_i18n);
				holder.tvfeature_text_i18n.setTypeface(getYekanTypeface());
				holder.tvCivilization_text_i18n = (TextView) view
						.findViewById(R.id.tvCivilization_text_i18n);
				holder.tvCivilization_text_i18n.setTypeface(getYekanTypeface());
				
				// The selector state belongs to the row view and carries over when the view is
				// recycled for another position.
				holder.selector = false;
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			
				// Reads the activity's list and not CermonybjectList; both refer to the same list
				// object after a load. A value of 0 hides the countdown row.
				if(CermonyActivity.this.cermonyObjectsList.get(position).getNextCeremonyStart() != 0)
				{
					holder.NextCeremonyRow.setVisibility(View.VISIBLE);
					
				    long timeValue = 	CermonyActivity.this.cermonyObjectsList.get(position).getNextCeremonyStart();
				    
				    // Example: 3725 s gives 1 h with a remainder of 125, which is 2 min and 5 s,
				    // shown as "01:02:05". Values of 100 hours or more print with more hour
				    // digits.
				    long hour = timeValue / 3600;

				    long remind = (timeValue) % 3600;
				    
				    long min = remind / 60;

				    long sec = remind % 60;

				    String format = "%1$02d";

				    String timeStr = String.format(format, hour) + ":"
				            + String.format(format, min) + ":"
				            + String.format(format, sec);

				    holder.NextCeremonyStart.setText(timeStr);
				}
					
				else
					holder.NextCeremonyRow.setVisibility(View.GONE);
				
				
				
				holder.tvCermonyName.setText(CermonybjectList
						.get(position).getName_i18n());
				holder.tvCermonyName.setTypeface(getYekanTypeface());

				holder.tvWood_price.setText(CermonybjectList.get(position)
						.getWood_price());
				holder.tvIron_price.setText(CermonybjectList.get(position)
						.getIron_price());
				holder.tvStone_price.setText(CermonybjectList.get(position)
						.getStone_price());
				holder.tvCrop_price.setText(CermonybjectList.get(position)
						.getCrop_price());
				holder.tvfeature_text_i18n.setText(CermonybjectList
						.get(position).getFeature_text_i18n());
				holder.tvCivilization_text_i18n.setText(CermonybjectList
						.get(position).getTvCivilization_text_i18n());
				// The picture is looked up as the drawable named "cermony_" plus the ceremony's
				// name; getIdentifier gives 0 when no such drawable exists.
				holder.imgCermonyPic
						.setBackgroundResource(SelectImageForReserchers(
								CermonybjectList.get(position).getCermonyName()));
				
				
				// A final copy so the anonymous listener can reach this row's holder.
				final ViewHolder holder1 = holder;
				
				// Each row keeps its own selector, but startInAllCity is a single activity-wide
				// value, so the last toggle on any row decides what the next start request sends.
				holder.btnSelector.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!holder1.selector)
						{
							holder1.selector = true;
							startInAllCity = "true";
							holder1.btnSelector.setBackgroundResource(R.drawable.market_suggest_selecton);
						}
						else if(holder1.selector)
						{
							startInAllCity = "false";

							holder1.selector = false;
							holder1.btnSelector.setBackgroundResource(R.drawable.market_suggest_selectoff);
						}
							
					}
				});
				
				// The position is captured when the row is bound, so a recycled view's listener is
				// replaced at each bind with the current position.
				holder.btnStart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Uses ctx because this here refers to the listener; the dialog stays up
						// until the start task dismisses it.
						progressDialog = Response
								.initProgressDialog(ctx);
						progressDialog.show();
						
						CermonyType = CermonybjectList
								.get(position).getCermonyName();
					
						SendRequestToDoCermony sendRequestToDoCermony = new SendRequestToDoCermony();
						sendRequestToDoCermony.execute();
							
					}
				});
				
				// Passes the session values and this row's four prices as extras to
				// TadilManabeActivity.
				holder.btnTadil.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					
						Intent i = new Intent(CermonyActivity.this,
								TadilManabeActivity.class);

						i.putExtra("tokenValue", tokenValue);
						i.putExtra("SValue", SValue);
						i.putExtra("CityID", CityID);
						i.putExtra("ServerURL", ServerURL);
						
						i.putExtra("iron_price", CermonybjectList.get(position).getIron_price());
						i.putExtra("wood_price", CermonybjectList.get(position).getWood_price());
						i.putExtra("stone_price", CermonybjectList.get(position).getStone_price());
						i.putExtra("crop_price", CermonybjectList.get(position).getCrop_price());

						startActivity(i);

					
							
					}
				});
		

			return view;
		}

		

		private class ViewHolder {

			
			/**
			 * Boxed Boolean set to false when the holder is created; the toggle listener reads it
			 * as a plain boolean.
			 */
			public Boolean selector;
			public TextView txtNextCeremonyInfo;
			public TextView NextCeremonyStart;
			public LinearLayout NextCeremonyRow;
			public TextView tvCermonyName;
			
			public TextView tvCivilization_text_i18n;
			public TextView tvfeature_text_i18n;
			public TextView tvWood_price;
			public TextView tvStone_price;
			public TextView tvIron_price;
			public TextView tvCrop_price;
			
			public ImageButton btnStart;
			public ImageButton btnSelector;
			public ImageButton btnTadil;
			
			public ImageView imgCermonyPic;
		}

	}

	/**
	 * Same lookup scheme as SelectImageForResource, but with the "cermony_" prefix.
	 */
	private int SelectImageForReserchers(String cermonyName) {
		String ResourceImageName = "cermony_" + cermonyName;
		int drawable = getResources().getIdentifier(ResourceImageName,
				"drawable", getPackageName());

		return drawable;
	}
	
	/**
	 * Drives the countdown ticker; it is first created in onCreate and replaced on each ceremony
	 * load after the old one's callbacks are removed.
	 */
	Handler mHandler;
	
	// Counts down the remaining seconds of each ceremony once per second
	Runnable mStatusChecker = new Runnable() {
	      @Override 
	      public void run() {
	        updateStatusTimer(); 
	        // Posts itself again after 1000 ms, which makes a loop that runs until
	        // stopRepeatingTask removes it.
	        mHandler.postDelayed(mStatusChecker, 1000);
	      }

		// Subtracts one second from each non-zero countdown and stops at 0, which hides that row's
		// countdown, then redraws the ceremony list.
		private void updateStatusTimer() {
			
			for (int i = 0; i < cermonyObjectsList.size(); i++) {
				if(cermonyObjectsList.get(i).getNextCeremonyStart() != 0)
					cermonyObjectsList.get(i).setNextCeremonyStart(
						cermonyObjectsList.get(i).getNextCeremonyStart() - 1);
				
				CermonyAdapter.notifyDataSetChanged();
			}
				
			
		}
	      
	    };
	    
	    /**
	     * Filled by SendRequestToDoCermony and read later on the UI thread when the results dialog
	     * is built.
	     */
	    String CermonyMessage = "";
	    /**
	     * Holds "true" or "false" as text and goes directly into the JSON body as a boolean.
	     */
	    String startInAllCity = "false";
	    
	    /**
	     * Calls run directly instead of posting it, so the first decrement happens at once and
	     * later ones follow every second.
	     */
	    void startRepeatingTask() {
	        mStatusChecker.run(); 
	    }

	    /**
	     * Removes pending ticks only from the current mHandler, which is why the list callback
	     * calls this before replacing the handler.
	     */
	    void stopRepeatingTask() {
	        mHandler.removeCallbacks(mStatusChecker);
	    }

	    /**
	     * Stops the ticker so it no longer posts itself or touches the adapter once the activity
	     * is destroyed.
	     */
	    @Override
	    protected void onDestroy() {
	        stopRepeatingTask();
	        super.onDestroy();
	    }

}
