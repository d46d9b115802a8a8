/*
 * Shows a city's resources and armies in a pull-to-refresh list beside a left-sliding menu panel.
 * onCreate reads stored settings (city, server URL, token and key values), sizes the panel and
 * list to the screen width, and wires a menu button and horizontal flings to open or close the
 * panel through the shared isExpanded flag. Pulling the list starts SendRequestTokenResources,
 * which posts an AES-encrypted JSON-RPC request off the main thread, decrypts the reply, builds
 * one ResourceObject per Constants.ResourceArray entry and hands the list to
 * ResourceListCustomAdapter on the UI thread. A server error code ends in a dialog that closes the
 * screen, and connect timeouts are retried before the user is asked.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DistributeResourcesOpratorActivity extends BaseActivity {

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	LinearLayout slidingPanel;
	/**
	 * True while the menu panel is open; the button and the fling handler both read and flip it,
	 * so the two controls stay in step.
	 */
	private boolean isExpanded;
	FrameLayout.LayoutParams slidingPanelParameters;
	ImageView menuViewButton;
	/**
	 * Counts automatic retries after a connect timeout; it is held on the activity rather than on
	 * each task, so it carries over between requests.
	 */
	int RetrySendRequestResurceCount = 0;
	String tokenValue;

	private PullToRefreshListView mPullRefreshResourceListView;
	SharedPreferences sharedPreferences;
	String CityID;
	String SValue;
	String ServerURL;
	List<ResourceObject> resObjectList;
	/**
	 * Rebuilt from scratch by each successful response and then handed to a new adapter.
	 */
	List<ResourceObject> resourceObjectList;
	/**
	 * Fling limits in pixels (distance and vertical drift) and pixels per second (velocity),
	 * checked in MyGestureDetector.onFling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 200;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	RelativeLayout.LayoutParams mPullRefreshResourceListViewParameters;

	/**
	 * Three quarters of the screen width, computed in initViews and passed to both the expand and
	 * collapse animations.
	 */
	private int panelWidth;
	private DisplayMetrics metrics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_distribute_resources_oprator);
		// The order matters: initSharePrefValues finds slidingPanel, which initViews and
		// initGesture use, and initViews fills metrics, which initPullToRefresh reads. Any
		// exception in this block is caught and ignored, leaving the screen set up only as far as
		// it got.
		try {
			initSharePrefValues();
			initViews();
			initGesture();
			initPullToRefresh();
			menuViewButton = (ImageView) findViewById(R.id.menuViewButton);
			menuViewButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Expand and collapse use mirrored offsets relative to the panel itself, 0 to
					// -0.75 and -0.75 to 0, matching panelWidth being 75% of the screen.
					if (!isExpanded) {
						isExpanded = true;
						// expand the menu
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.75f, 0,
								0.0f, 0, 0.0f);

					} else {
						isExpanded = false;
						// collapse the menu
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.75f,
								Animation.RELATIVE_TO_SELF, 0.0f, 0,
								0.0f, 0, 0.0f);

					}

				}
			});

		} catch (final Exception e) {

		}

	}

	private void initPullToRefresh() {
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);

		mPullRefreshResourceListViewParameters = (RelativeLayout.LayoutParams) mPullRefreshResourceListView
				.getLayoutParams();

		// Stretches the list to the full screen width measured in initViews.
		mPullRefreshResourceListViewParameters.width = metrics.widthPixels;
		mPullRefreshResourceListView
				.setLayoutParams(mPullRefreshResourceListViewParameters);
		mPullRefreshResourceListView.setScrollContainer(false);
		// استفاده از کتابخانه Pull To Refresh
		mPullRefreshResourceListView = (PullToRefreshListView) findViewById(R.id.mPullRefreshResourceListView);
		mPullRefreshResourceListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The label records when this refresh started, as an abbreviated date and
						// time, and is shown in the pull-to-refresh header.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Each pull starts a new task object, because an AsyncTask instance can be
						// executed only once.
						new SendRequestTokenResources().execute();

					}
				});
		// Add an end-of-list listener

		mPullRefreshResourceListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

					}
				});

		// Context menus have to be registered on the inner ListView, not on the pull-to-refresh
		// wrapper.
		ListView actualListView = mPullRefreshResourceListView
				.getRefreshableView();
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(actualListView);

	}

	private void initGesture() {
		gestureDetector = new GestureDetector(this, new MyGestureDetector());
		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		slidingPanel.setOnTouchListener(gestureListener);

	}

	private void initSharePrefValues() {
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		// CityID and ServerUrl fall back to empty strings, while the token and key fall back to
		// null; all four feed the request built in SendRequestTokenResources.
		sharedPreferences = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);

	}

	private void initViews() {

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// For example, a 1080 px wide screen gives panelWidth 810, while the panel itself is set
		// to the full 1080 px and pinned to the left.
		panelWidth = (int) ((metrics.widthPixels) * 0.75);
		slidingPanelParameters = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		slidingPanelParameters.width = metrics.widthPixels;
		slidingPanelParameters.gravity = Gravity.LEFT;
		slidingPanel.setLayoutParams(slidingPanelParameters);
	}

	/**
	 * Maps a lowercased resource key to a drawable named res_ plus that key, such as abc to
	 * res_abc; getIdentifier returns 0 when no such drawable exists.
	 */
	private int SelectImageForResource(String ResourceName) {
		String ResourceImageName = "res_" + ResourceName;
		int ResourceImageID = getResources().getIdentifier(ResourceImageName,
				"drawable", getPackageName());
		return ResourceImageID;
	}

	// متد بازگشت به پنل اصلی

	public void DistributeResourcesOprator(View v) {
		finish();
	}

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling that drifts more than 200 px vertically is ignored. Otherwise a leftward
				// fling of over 120 px faster than 200 px/s opens the panel and a rightward one
				// closes it; for example start x 500, end x 350, velocity -800 gives 150 > 120 and
				// 800 > 200, so a closed panel opens.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;

				} else if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if (!isExpanded) {
						isExpanded = true;
						// expand the menu
						new ExpandAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -0.75f, 0,
								0.0f, 0, 0.0f);

					}

					// گشایش منوی اصلی
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (isExpanded) {
						isExpanded = false;
						// collapse the menu
						new CollapseAnimation(slidingPanel, panelWidth,
								Animation.RELATIVE_TO_SELF, -0.75f,
								Animation.RELATIVE_TO_SELF, 0.0f, 0,
								0.0f, 0, 0.0f);

					}
					// بستن منوی اصلی
				}
			} catch (Exception e) {

			}
			// Returns false in every case, so the fling is not reported as consumed even when it
			// moved the panel.
			return false;
		}

		/**
		 * Returning true for the down event makes the touch listener claim the gesture, so the
		 * later move and up events reach this detector and onFling can fire.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			return true;

		}

	}

	class SendRequestTokenResources extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {

			// A new client per request, with a 3 s connect timeout and a 5 s read timeout; the
			// finally block shuts its connection manager down whatever the outcome.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);
			// The script name is appended straight onto ServerURL, so the stored URL must end with
			// its own path separator; the token travels in the query string.
			HttpPost httppost = new HttpPost(ServerURL
					+ "devices_webservice.php?token=" + tokenValue);

			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			String DevicIMEI = DeviceInfoHandler.DeviceIMEI();
			// The X-HASH header carries the hash that CryptHandler.md5 yields for the device IMEI.
			httppost.addHeader("X-HASH", CryptHandler.md5(DevicIMEI));

			// A JSON-RPC 2.0 call for resourcesAndArmies of the stored city; the body is encrypted
			// with SValue before sending and the reply is decrypted with the same value.
			String dataEntity = String
					.format("{\"jsonrpc\":\"2.0\",\"method\":\"resourcesAndArmies\",\"params\":{\"cityId\":\"%s\"}}",
							CityID);

			try {
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);
				String ResponsStr = EntityUtils.toString(response.getEntity());
				String DecryptResponseEntity = CryptHandler.AESDecryptEntity(
						ResponsStr, SValue);
				final String ErrorStr = Error
						.JsonErrorHandel(DecryptResponseEntity);

				// Error.JsonErrorHandel returns No for code 0 and for any code it does not list,
				// so only those replies are parsed as data.
				if (ErrorStr.equals("No")) {

					JSONObject jsonObject = new JSONObject(
							DecryptResponseEntity);

					// The data sits two levels deep, under result and then result again.
					JSONObject jsonResult = jsonObject.getJSONObject("result")
							.getJSONObject("result");

					// One entry is added per Constants.ResourceArray element, so list positions
					// match array indices; that is what lets the adapter treat positions 0 and 6
					// as headers.
					resourceObjectList = new ArrayList<ResourceObject>();
					// بدست آوردن اطلاعات منابع و سربازها از سرور

					for (int i = 0; i < Constants.ResourceArray.length; i++) {
						// تعریف نمونه ای از کلاس ResourceObject برای دخیر کردن
						// منابع و نیروها در
						// لیست ساختار داده ای
						// Constants.ResourceArray

						ResourceObject resourceObject = new ResourceObject();

						JSONObject jResource = null;

						// Indices 1 to 5 are read from the resources object and 7 upward from
						// armies, each keyed by the array element's string form. Indices 0 and 6
						// keep an empty ResourceObject as a placeholder for the header rows.
						if ((i <= 5) && (i != 0)) {

							jResource = jsonResult.getJSONObject("resources")
									.getJSONObject(
											Constants.ResourceArray[i]
													.toString());

						}

						if (i >= 7) {
							jResource = jsonResult.getJSONObject("armies")
									.getJSONObject(
											Constants.ResourceArray[i]
													.toString());
						}

						if ((i != 6) && (i != 0)) {
							String ResourceName = jResource
									.getString("name_i18n");
							String ResourceCount = jResource.getString("count");
							resourceObject.setResourceName(ResourceName);
							resourceObject.setResourceValue(ResourceCount);
							// The picture name is the lowercased key, later turned into a drawable
							// name by SelectImageForResource.
							resourceObject.setResourcePicName(Constants.ResourceArray[i]
									.toString().toLowerCase());
						}

						resourceObjectList.add(resourceObject);

					}

					// داخل ریختن ارزش منابع و نیروها در لیست ارسال شده به
					// آداپتور

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The new adapter is set on the UI thread, then the pull indicator is
							// released.
							mPullRefreshResourceListView
									.setAdapter(new ResourceListCustomAdapter(
											resourceObjectList));
							mPullRefreshResourceListView.onRefreshComplete();
							// Call onRefreshComplete when the list has been
							// refreshed.
						}
					});

				}

				else {

					// The dialog cannot be cancelled and its only button closes the activity.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									DistributeResourcesOpratorActivity.this);

							alertDialogBuilder.setTitle("خطا");

							alertDialogBuilder
									.setMessage(ErrorStr)
									.setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int id) {

													dialog.cancel();
													finish();
												}
											});

							final AlertDialog alertDialog = alertDialogBuilder
									.create();

							alertDialog.show();
						}
					});

				}

			} catch (ClientProtocolException e) {
				// A protocol failure only stops the refresh spinner, leaving the previous list in
				// place.
				completeRefresh();
			}

			catch (final ConnectTimeoutException e) {
				// ConnectTimeoutException is itself an IOException, so this catch has to come
				// before the IOException one to be reached.
				DistributeResourcesOpratorActivity.this
						.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Up to two automatic retries start new tasks from the UI thread;
								// after that the user chooses between trying again, which starts
								// another task without touching the counter, and closing the
								// screen.
								if (RetrySendRequestResurceCount < 2) {
									RetrySendRequestResurceCount++;
									new SendRequestTokenResources().execute();
								} else {
									try {
										final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
												DistributeResourcesOpratorActivity.this);

										alertDialogBuilder.setTitle("خطا");

										alertDialogBuilder
												.setMessage(
														"ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟")
												.setCancelable(false)
												.setPositiveButton(
														"بله",
														new DialogInterface.OnClickListener() {

															@Override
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
														"خیر",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int id) {

																dialog.cancel();
																finish();

															}
														});
										final AlertDialog alertDialog = alertDialogBuilder
												.create();

										alertDialog.show();
									} catch (Exception e) {

									}

								}

							}
						});

			}

			catch (IOException e) {
				// Other I/O failures, such as a read timeout, also just stop the spinner.
				completeRefresh();
			}

			catch (final Exception e) {
				// Anything else, such as a JSONException while reading the reply, is printed and
				// also only ends the refresh.
				e.printStackTrace();
				completeRefresh();
			}

			finally {
				httpclient.getConnectionManager().shutdown();
			}

			return null;

		}

		/**
		 * Posts onRefreshComplete to the UI thread, since doInBackground runs off it.
		 */
		private void completeRefresh() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mPullRefreshResourceListView.onRefreshComplete();
				}
			});
		}

		protected void onPostExecute(String response) {

		}

	}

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

			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			// Rows are recycled through the ViewHolder, so every branch below sets background,
			// text color and image visibility again; otherwise a reused header row would pass its
			// style to a data row.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_resource,
						parent, false);
				holder = new ViewHolder();
				holder.txtValue = (TextView) convertView
						.findViewById(R.id.txtValue);
				holder.imgResource = (ImageView) convertView
						.findViewById(R.id.imgResource);
				holder.LinResource = (LinearLayout) convertView
						.findViewById(R.id.LinResource);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtValue.setTypeface(getYekanTypeface());
			// Positions 0 and 6 are section headers with fixed text and no image, matching the
			// placeholders built in doInBackground.
			if (position == 0) {
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtValue.setText("منابع");
				holder.txtValue.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);

			} else if (position == 6) {
				holder.LinResource.setBackgroundColor(Color.rgb(73, 39, 14));
				holder.txtValue.setText("نیروها");
				holder.txtValue.setTextColor(Color.WHITE);
				holder.imgResource.setVisibility(View.GONE);
			}

			else {
				// Other rows show the count text and the resource's image on a light background.
				holder.txtValue.setText(ResourceItemList.get(position)
						.getResourceValue());
				holder.LinResource.setBackgroundColor(Color
						.rgb(224, 213, 183));
				holder.txtValue
						.setTextColor(Color.rgb(90, 68, 44));
				holder.imgResource.setVisibility(View.VISIBLE);
				holder.imgResource.setBackgroundResource(SelectImageForResource(ResourceItemList
						.get(position).getResourcePicName()));

			}
			return convertView;
		}

		private class ViewHolder {
			public TextView txtValue;
			public ImageView imgResource;
			public LinearLayout LinResource;
		}

	}

}
