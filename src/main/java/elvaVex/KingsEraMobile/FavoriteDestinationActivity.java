/*
 * Shows a paged list of target cities from the server's favoriteTargets call and sends troops to a
 * city when its row is tapped. onCreate reads connection values from shared preferences, shows a
 * progress dialog and starts SendRequestFavoritDestinationList. That task posts an AES-encrypted
 * JSON-RPC request for the current page, parses each entry into a TargetObject and installs a new
 * TargetsListCustomAdapter on the UI thread. Scrolling to the end while fewer than all_rows items
 * are shown increases page and fetches again. Tapping a row marks it "process" and runs
 * SendRequestSendTroops, which stores "ok" or "fail" plus the server message on that TargetObject
 * and redraws the list.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields here are shared between the UI thread and the two AsyncTask classes below: background
 * threads write all_rows, targetObjectsList and row status, while adapter swaps, flag resets and
 * dialogs are posted back with runOnUiThread.
 */
public class FavoriteDestinationActivity extends BaseActivity {

	ListView FavoritDestinationList;
	TextView emptyWarn;
	/**
	 * Item count of the list when the latest page request started; after that page arrives the
	 * list scrolls back to this position. Stays 0 for the first page.
	 */
	int PrevItemFavoritDestinationList = 0;
	/**
	 * Page number sent with favoriteTargets; starts at 1 and is raised only in onScroll just
	 * before a follow-up request, so a timeout retry resends the same page.
	 */
	int page = 1;
	/**
	 * Set when onScroll triggers a page load and cleared once the new adapter is installed;
	 * loadFavoritDestinations refuses to trigger while it is set, so repeated scroll events start
	 * one request.
	 */
	boolean loadingFavoritDestination = false;
	/**
	 * Total row count reported by the server; 0 until the first reply, which keeps scroll loading
	 * off before any data arrives because getCount() < 0 is never true.
	 */
	int all_rows = 0;
	// -----------------------Share Pref Values-----------------------------------
	SharedPreferences sharedPreferences;
	String CityID;
	String ServerURL;
	String tokenValue;
	String SValue;
	/**
	 * Recomputed on every scroll event by loadFavoritDestinations.
	 */
	boolean moreRowsFavoritDestination;
	/**
	 * Loading row appended to the list while a page is fetched and removed once the reply is
	 * shown.
	 */
	View footerView;
	ProgressDialog progressDialog;
	/**
	 * Rows of every page fetched so far; each reply replaces it with a new list instead of
	 * changing it in place.
	 */
	List<TargetObject> targetObjectsList;
	TargetsListCustomAdapter TargetsListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView, otherwise it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_favorite_destination);

		initViews();

		// Must run before the first request, which reads CityID, ServerURL, tokenValue and SValue
		// from these fields.
		initSharePrefValuse();

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer, null, false);
		// Added before any adapter is set so the loading row shows during the first fetch; the
		// false argument makes it not selectable.
		FavoritDestinationList.addFooterView(footerView, null, false);
		FavoritDestinationList.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (loadFavoritDestinations(firstVisibleItem, visibleItemCount,
						totalItemCount)) {
					loadingFavoritDestination = true;
					FavoritDestinationList.addFooterView(footerView, null, false);
					// Always true here, since loadFavoritDestinations returns true only when
					// moreRowsFavoritDestination is set.
					if (moreRowsFavoritDestination) {
						page++;
						// Remembers how far the list reached, e.g. 20 items, so the reply can
						// scroll back to item 20 after the adapter is replaced.
						PrevItemFavoritDestinationList = totalItemCount;
						new SendRequestFavoritDestinationList().execute();
					}
				}
			}

		});

		// Dismissed on the UI thread once a reply is parsed, or by showLoadError.
		progressDialog = Response.initProgressDialog(this);
		progressDialog.show();
		new SendRequestFavoritDestinationList().execute();

	}

	private void initViews() {
		FavoritDestinationList = (ListView) findViewById(R.id.FavoritDestinationList);
		emptyWarn = (TextView) findViewById(R.id.emptyWarn);
		emptyWarn.setTypeface(getYekanTypeface());
	}

	private void initSharePrefValuse() {
		sharedPreferences = getSharedPreferences("KingsEra_SF",
				Context.MODE_PRIVATE);
		CityID = sharedPreferences.getString("CityID", "");
		ServerURL = sharedPreferences.getString("ServerUrl", "");
		tokenValue = sharedPreferences.getString("T_VALUE", null);
		SValue = sharedPreferences.getString("S_VALUE", null);
	}

	/**
	 * Decides whether a scroll event should fetch the next page: true only when the last visible
	 * item is the last one and its bottom fits inside the list, the list holds fewer items than
	 * all_rows, and no load is running. Example: 10 rows, all_rows 25, firstVisibleItem 3 plus
	 * visibleItemCount 7 equals totalItemCount 10 with the last row fully shown gives true; with
	 * all_rows 10 it gives false.
	 */
	protected boolean loadFavoritDestinations(int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		boolean lastItem;
		boolean result = true;

		// getChildAt indexes only the visible children, so visibleItemCount - 1 is the bottom-most
		// shown row; the null check covers callbacks before any child exists.
		lastItem = firstVisibleItem + visibleItemCount == totalItemCount
				&& FavoritDestinationList.getChildAt(visibleItemCount - 1) != null
				&& FavoritDestinationList.getChildAt(visibleItemCount - 1).getBottom() <= FavoritDestinationList.getHeight() ? true
				: false;
		// ListView.getCount() also counts header and footer views, so a present footer adds one to
		// the total.
		moreRowsFavoritDestination = FavoritDestinationList.getCount() < all_rows ? true
				: false;
		if (moreRowsFavoritDestination && lastItem && !this.loadingFavoritDestination) {
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Has the single View-argument form an XML onClick attribute needs; it only closes the
	 * activity.
	 */
	public void finishFavoritDestinationActivity(View view) {
		finish();

	}

	/**
	 * Fetches page number page of favoriteTargets and merges it into targetObjectsList; all UI
	 * changes are posted with runOnUiThread from doInBackground.
	 */
	class SendRequestFavoritDestinationList extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// page is an int formatted with %s, so the JSON carries it as a string, e.g. page
				// 2 becomes "page":"2".
				String dataEntity = String
						.format("{\"jsonrpc\":\"2.0\",\"method\":\"favoriteTargets\",\"params\":{\"cityId\":\"%s\",\"page\":\"%s\"}}",
								CityID, page);

				// The body is encrypted with SValue before sending, and the reply is decrypted
				// with the same value.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);

				// The token travels in the query string of devices_webservice.php, appended to
				// ServerURL.
				HttpResponse ResponseValue = Response
						.getResponse(
								ServerURL
										+ "devices_webservice.php?token="
										+ tokenValue,
								AESEncryptedEntity);
				final int statusCode = ResponseValue.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String result = CryptHandler.AESDecryptEntity(
							EntityUtils.toString(ResponseValue.getEntity()),
							SValue);
					// JsonErrorHandel returns the literal "No" when it finds no error in the
					// reply; any other text is treated as a message to show.
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// Expected reply: result.code, and for code 0 a result.result object
						// holding all_rows and the data array; a missing key throws JSONException,
						// which ends in showLoadError.
						final JSONObject jsObject = jsonObject.getJSONObject("result");
						int code = jsObject.getInt("code");
						if (code == 0) {
							JSONObject jsObject2 = jsObject.getJSONObject("result");
							// Written on the background thread and read later by
							// loadFavoritDestinations on the UI thread.
							all_rows = jsObject2.getInt("all_rows");
							// The empty-state text shows only when the server reports zero rows.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (all_rows != 0) {
										emptyWarn.setVisibility(View.GONE);

									} else {
										emptyWarn.setVisibility(View.VISIBLE);
									}
								}
							});

							JSONArray jsonDataArray = jsObject2
									.getJSONArray("data");

							// A new list is built from the rows already shown plus this page, and
							// the adapter below is replaced with it.
							targetObjectsList = page > 1 && targetObjectsList != null
									? new ArrayList<TargetObject>(targetObjectsList)
									: new ArrayList<TargetObject>();
							// Every key read below must exist in each entry; one missing key
							// aborts the whole page through the outer catch.
							for (int i = 0; i < jsonDataArray.length(); i++) {
								TargetObject targetObject = new TargetObject();

								targetObject.setTarget_city_name(jsonDataArray
										.getJSONObject(i).getString(
												"target_city_name"));
								// Location comes from target_city_info.position.data.
								targetObject
										.setLocation(jsonDataArray
												.getJSONObject(i)
												.getJSONObject(
														"target_city_info")
												.getJSONObject("position")
												.getString("data"));
								// The population field is filled from target_city_info.owner.data.
								targetObject
										.setPopulation(jsonDataArray
												.getJSONObject(i)
												.getJSONObject(
														"target_city_info")
												.getJSONObject("owner")
												.getString("data"));
								targetObject.setArcher(jsonDataArray
										.getJSONObject(i).getString("archer"));
								targetObject.setInfantry(jsonDataArray
										.getJSONObject(i).getString("infantry"));
								targetObject.setKnight(jsonDataArray
										.getJSONObject(i).getString("knight"));
								targetObject.setSwordsman(jsonDataArray
										.getJSONObject(i).getString("swordsman"));
								targetObject.setId(jsonDataArray
										.getJSONObject(i).getInt("id"));
								targetObjectsList.add(targetObject);

							}

							// A fresh adapter restarts the list at the top, so
							// smoothScrollToPosition afterwards returns to
							// PrevItemFavoritDestinationList; clearing the loading flag here
							// re-enables scroll loading only once the new rows are visible.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									if (progressDialog != null)
										progressDialog.dismiss();
									TargetsListAdapter = new TargetsListCustomAdapter(
											targetObjectsList);
									FavoritDestinationList
											.setAdapter(TargetsListAdapter);
									loadingFavoritDestination = false;
									FavoritDestinationList
											.removeFooterView(footerView);

									FavoritDestinationList
											.smoothScrollToPosition(PrevItemFavoritDestinationList);

								}

							});

						} else {
							if (progressDialog != null)
								progressDialog.dismiss();
							runOnUiThread(new Runnable() {

								// This field initializer runs while the Runnable is built on the
								// background thread, so a missing message throws there and is
								// handled by the outer catch, not on the UI thread.
								String Message = jsObject.getJSONObject(
										"result").getString("message");

								@Override
								public void run() {
									// This dialog only closes itself and leaves the activity open,
									// unlike the error dialogs below, which finish it.
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
											FavoriteDestinationActivity.this);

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
						if (progressDialog != null)
							progressDialog.dismiss();
					} else {
						// The error text from JsonErrorHandel is shown, and closing the dialog
						// finishes the activity.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										FavoriteDestinationActivity.this);

								alertDialogBuilder.setTitle(R.string.txt_Error);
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
														FavoriteDestinationActivity.this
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
					// A non-200 status is appended to the message, e.g. a 500 reply ends the text
					// with 500; closing the dialog finishes the activity.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									FavoriteDestinationActivity.this);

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
														final int id) {
													dialog.cancel();
													FavoriteDestinationActivity.this
															.finish();
												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();

						}
					});
				}

			} catch (ClientProtocolException e) {
				// Protocol errors and other I/O failures share showLoadError.
				showLoadError();
			} catch (final ConnectTimeoutException e) {

				// ConnectTimeoutException is a subclass of IOException, so this catch must come
				// before the IOException one to be reached. A timeout re-runs the same request and
				// page up to two times; after that the user is asked whether to retry or close.
				FavoriteDestinationActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The counter belongs to the activity and only grows, so the two automatic
						// retries are shared by all later list requests.
						if (RetrySendRequestFavoritDestinationListCount < 2) {
							RetrySendRequestFavoritDestinationListCount++;
							new SendRequestFavoritDestinationList().execute();
						} else {

							try {
								// Build an AlertDialog
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										FavoriteDestinationActivity.this);
								// Set a title
								alertDialogBuilder.setTitle(R.string.txt_Error);
								// ask the user once again

								alertDialogBuilder
										.setMessage(
												R.string.txt_server_connection_fail)
										.setCancelable(false)
										.setPositiveButton(
												R.string.txt_bale,
												new DialogInterface.OnClickListener() {
													// Retrying from the dialog starts a task without
													// touching the counter, so the user can retry as
													// often as they choose.
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
														new SendRequestFavoritDestinationList()
																.execute();
													}
												});

								alertDialogBuilder
										.setNegativeButton(
												R.string.txt_kheir,
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														FavoriteDestinationActivity.this
																.finish();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder
										.create();
								// Show the Alert Dialog box
								alertDialog.show();
							} catch (Exception E) {
							}

						}
					}
				});

			} catch (IOException e) {
				showLoadError();
			} catch (Exception e) {
				// Covers JSONException and any runtime failure while parsing; the stack trace is
				// printed before the generic error dialog.
				e.printStackTrace();
				showLoadError();
			}
			return null;
		}

		protected void onPostExecute(String response) {

		}

		/**
		 * Dismisses the progress dialog and shows a generic connection error whose only button
		 * finishes the activity.
		 */
		private void showLoadError() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (progressDialog != null)
						progressDialog.dismiss();
					new AlertDialog.Builder(FavoriteDestinationActivity.this)
							.setTitle(R.string.txt_Error)
							.setMessage("Error in server connection.")
							.setCancelable(false)
							.setPositiveButton(R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
											FavoriteDestinationActivity.this.finish();
										}
									}).show();
				}
			});
		}

	}

	/**
	 * Sends troops to the target of the row at index, taken when the task is created, and records
	 * the outcome on that target.
	 */
	class SendRequestSendTroops extends AsyncTask<Void, Void, Void> {
		/**
		 * Adapter position at creation; used only to build the retry task.
		 */
		int index;
		/**
		 * Target of that row, taken when the task is created.
		 */
		TargetObject target;

		/**
		 * Reads the row from the adapter currently set. New page lists are built with the
		 * ArrayList copy constructor and so hold the same TargetObject references, which lets
		 * status written by this task still show after a later page load.
		 */
		public SendRequestSendTroops(int index) {
			this.index = index;
			this.target = TargetsListAdapter.targetObjects.get(index);
		}

		/**
		 * Used by timeout retries so they keep the same target even if the adapter was replaced
		 * meanwhile.
		 */
		private SendRequestSendTroops(int index, TargetObject target) {
			this.index = index;
			this.target = target;
		}

		@Override
		protected void onPreExecute() {
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The target id comes from the row taken when the task was created.
				String dataEntity = String
						.format("{\"jsonrpc\":\"2.0\",\"method\":\"sendTroops\",\"params\":{\"cityId\":\"%s\",\"frequently_id\":\"%s\"}}",
								CityID, target.getId());

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(
						dataEntity, SValue);

				HttpResponse ResponseValue = Response
						.getResponse(
								ServerURL
										+ "devices_webservice.php?token="
										+ tokenValue,
								AESEncryptedEntity);
				int statusCode = ResponseValue.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					String result = CryptHandler.AESDecryptEntity(
							EntityUtils.toString(ResponseValue.getEntity()),
							SValue);
					String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsObject = jsonObject.getJSONObject("result");
						int code = jsObject.getInt("code");
						// Both outcomes store the server message on the row; only the status
						// differs, "ok" or "fail". A reply that is not parsed marks the row
						// "fail".
						if (code == 0) {

							String Message = jsObject.getJSONObject("result")
									.getString("message");
							target.setStatus("ok");
							target.setMessage(Message);

							// Status and message are set on the background thread; only
							// notifyDataSetChanged is posted to the UI thread so getView redraws
							// the row's icon.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									TargetsListAdapter.notifyDataSetChanged();

								}
							});

						} else {
							String Message = jsObject.getJSONObject("result")
									.getString("message");
							target.setMessage(Message);
							target.setStatus("fail");
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									TargetsListAdapter.notifyDataSetChanged();

								}
							});

						}
					} else {
						// The JsonErrorHandel text becomes the row's fail message, which its error
						// button shows.
						markFailed(ErrorStr);
					}
				} else {
					// Example: a 503 reply stores "Error in server connection. 503" on the row.
					markFailed("Error in server connection. " + statusCode);
				}

			} catch (ClientProtocolException e) {
				markFailed("Error in server connection.");
			} catch (final ConnectTimeoutException e) {

				// Must come before the IOException catch, its superclass. Retries with the same
				// target up to two times in total across all send tasks; after that the row is
				// marked failed.
				FavoriteDestinationActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (RetrySendRequestSendTroopsCount < 2) {
							RetrySendRequestSendTroopsCount++;
							new SendRequestSendTroops(index, target).execute();
						} else {
							markFailed("Error in server connection.");
						}
					}
				});

			} catch (IOException e) {
				markFailed("Error in server connection.");
			} catch (Exception e) {
				e.printStackTrace();
				markFailed("Error in server connection.");
			}
			return null;
		}

		protected void onPostExecute(String response) {

		}

		/**
		 * Marks the captured target failed with the given message and redraws; called from the
		 * background thread or, after the retry limit, from the UI thread.
		 */
		private void markFailed(String message) {
			target.setStatus("fail");
			target.setMessage(message);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					TargetsListAdapter.notifyDataSetChanged();
				}
			});
		}

	}

	/**
	 * Timeout retry counters read by the tasks above; each starts at 0 and is only ever
	 * incremented.
	 */
	int RetrySendRequestFavoritDestinationListCount = 0;
	int TargetID = 0;
	int RetrySendRequestSendTroopsCount = 0;

	/**
	 * Binds each TargetObject to a row with its troop counts, a status indicator and two info
	 * buttons; tapping the row starts a troop send.
	 */
	class TargetsListCustomAdapter extends BaseAdapter {
		List<TargetObject> targetObjects;

		TargetsListCustomAdapter(List<TargetObject> targetObjectss) {
			this.targetObjects = targetObjectss;
		}

		@Override
		public int getCount() {
			return targetObjects.size();
		}

		@Override
		public String getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id.
			return position;
		}

		/**
		 * Holds a row's child views so a recycled row skips findViewById; stored on the row with
		 * setTag.
		 */
		private class ViewHolder {
			public ProgressBar statusProgressBar;
			public ImageButton imgStatusOK;
			public TextView tvTargetName;
			public LinearLayout RowTarget;
			public TextView tvKnight;
			public TextView tvSwordsman;
			public TextView tvArcher;
			public TextView tvInfantry;
			public ImageButton btnStatusfailInfo;
			public ImageButton btnInfoMessage;

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;

			final ViewHolder holder;
			// A null convertView means a new row must be inflated; otherwise the recycled row's
			// holder is reused and every field below is overwritten.
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.row_favorit_destination,
						parent, false);

				holder = new ViewHolder();
				holder.statusProgressBar = (ProgressBar) row
						.findViewById(R.id.statusProgressBar);
				holder.imgStatusOK = (ImageButton) row
						.findViewById(R.id.imgStatusOK);
				holder.btnStatusfailInfo = (ImageButton) row
						.findViewById(R.id.btnStatusfailInfo);
				holder.tvTargetName = (TextView) row
						.findViewById(R.id.tvTargetName);
				holder.btnInfoMessage = (ImageButton) row
						.findViewById(R.id.btnInfoMessage);
				holder.tvKnight = (TextView) row.findViewById(R.id.tvKnight);

				holder.tvArcher = (TextView) row.findViewById(R.id.tvArcher);
				holder.tvSwordsman = (TextView) row
						.findViewById(R.id.tvSwordsman);
				holder.tvInfantry = (TextView) row
						.findViewById(R.id.tvInfantry);

				holder.tvTargetName.setTypeface(getYekanTypeface());

				holder.RowTarget = (LinearLayout) row
						.findViewById(R.id.RowTarget);
				row.setTag(holder);

			} else {
				holder = (ViewHolder) row.getTag();
			}

			// Each of the three status checks hides its view in the else branch, so a recycled row
			// keeps no indicator from its previous item. Traced: "ok" shows only imgStatusOK,
			// "fail" only btnStatusfailInfo, "process" only the progress bar, and null or other
			// text shows none.
			if (targetObjects.get(position).getStatus() != null
					&& targetObjects.get(position).getStatus().equals("ok")) {
				holder.imgStatusOK.setVisibility(View.VISIBLE);
				holder.statusProgressBar.setVisibility(View.GONE);
				holder.btnStatusfailInfo.setVisibility(View.GONE);
			} else {
				holder.imgStatusOK.setVisibility(View.GONE);
			}

			if (targetObjects.get(position).getStatus() != null
					&& targetObjects.get(position).getStatus().equals("fail")) {
				holder.imgStatusOK.setVisibility(View.GONE);
				holder.btnStatusfailInfo.setVisibility(View.VISIBLE);
				holder.statusProgressBar.setVisibility(View.GONE);
			} else {
				holder.btnStatusfailInfo.setVisibility(View.GONE);
			}

			if (targetObjects.get(position).getStatus() != null
					&& targetObjects.get(position).getStatus()
							.equals("process")) {
				holder.imgStatusOK.setVisibility(View.GONE);
				holder.btnStatusfailInfo.setVisibility(View.GONE);
				holder.statusProgressBar.setVisibility(View.VISIBLE);
			} else {
				holder.statusProgressBar.setVisibility(View.GONE);
			}

			holder.tvKnight.setText(targetObjects.get(position).getKnight());

			holder.tvArcher.setText(targetObjects.get(position).getArcher());

			holder.tvSwordsman.setText(targetObjects.get(position)
					.getSwordsman());

			holder.tvInfantry.setText(targetObjects.get(position).getInfantry());

			// Alternates backgrounds by index: rows 0, 2 and 4 use attacks_list_cellbg1, rows 1
			// and 3 use attacks_list_cellbg2.
			int positionType = position % 2;
			if (positionType == 0) {
				holder.RowTarget.setBackgroundResource(R.drawable.attacks_list_cellbg1);
			} else {
				holder.RowTarget.setBackgroundResource(R.drawable.attacks_list_cellbg2);
			}

			holder.tvTargetName.setText(targetObjects.get(position)
					.getTarget_city_name());
			// Listeners are set again on every bind because they capture position; a recycled row
			// would otherwise act on its old item.
			holder.imgStatusOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							FavoriteDestinationActivity.this);

					alertDialogBuilder
							.setTitle(R.string.txt_anjam_shod);

					// Shows the server message stored on the row by SendRequestSendTroops.
					alertDialogBuilder
							.setMessage(
									targetObjects.get(position).getMessage())
							.setCancelable(false)
							.setPositiveButton(
									R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}

			});

			holder.btnStatusfailInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							FavoriteDestinationActivity.this);

					alertDialogBuilder.setTitle(R.string.txt_Error);

					alertDialogBuilder
							.setMessage(
									targetObjects.get(position).getMessage())
							.setCancelable(false)
							.setPositiveButton(
									R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}

			});

			holder.btnInfoMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Also updates TargetID to this row's id.
					TargetID = targetObjects.get(position).getId();
					// Fixed labels in the app's language precede the four troop counts of this
					// row.
					String Message = "شوالیه : "
							+ targetObjects.get(position).getKnight()
							+ "\nکماندار : "
							+ targetObjects.get(position).getArcher()
							+ "\nشمشیر زن : "
							+ targetObjects.get(position).getSwordsman()
							+ "\nنیزه دار : "
							+ targetObjects.get(position).getInfantry();

					String Location = "موقعیت : "
							+ targetObjects.get(position).getLocation() + "\n";
					String Popuolation = "جمعیت : "
							+ targetObjects.get(position).getPopulation() + "\n";

					// Final text: location, population, a heading line, then the troop lines,
					// separated by blank lines.
					Message = Location + "\n" + Popuolation + "\n\n"
							+ " ارتش شما :" + "\n" + Message;

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							FavoriteDestinationActivity.this);

					alertDialogBuilder.setTitle("مشخصات مالک شهر");

					alertDialogBuilder
							.setMessage(Message)
							.setCancelable(false)
							.setPositiveButton(
									R.string.txt_bazgasht,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				}
			});

			// Marks the row "process" and redraws before the task starts, so the progress bar
			// shows during the request; the task later replaces the status with "ok" or "fail".
			holder.RowTarget.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shown directly as well, so it appears before the redraw happens.
					holder.statusProgressBar.setVisibility(View.VISIBLE);
					targetObjects.get(position).setStatus("process");
					TargetsListAdapter.notifyDataSetChanged();
					// Records the last tapped id; the task takes its target from the row itself.
					TargetID = targetObjects.get(position).getId();

					// position indexes this adapter's list, which the task constructor reads back
					// through TargetsListAdapter, the adapter currently set.
					new SendRequestSendTroops(position).execute();

				}
			});

			return row;
		}

	}
}
