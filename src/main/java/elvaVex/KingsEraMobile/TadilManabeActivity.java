/*
 * Lets the user view and adjust how four resources (crop, stone, iron, wood) are distributed for
 * one city, by talking to a JSON-RPC web service. onCreate reads the connection details and prices
 * from the launching intent, shows a spinner and starts SendRequestBuidingPrepareDistribute, which
 * posts prepareDistributeResources and fills the labels with counts and the edit fields with
 * default amounts. The submit handler starts SendRequestBuildingDistribute, which posts
 * distributeResources with the edited amounts and, on success, stores a Tadil_Done flag in shared
 * preferences. Both tasks encrypt the request and decrypt the reply with SValue, share the
 * progressBar, Title and Message fields, and end most failure paths with a dialog that finishes
 * the activity.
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
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
 * Each network call runs in an inner AsyncTask that reads this activity's fields directly, so
 * every field used by a task must be set in onCreate before the first execute.
 */
public class TadilManabeActivity extends BaseActivity {

	TextView tvTadilTitle;
	TextView tvIrion;
	TextView tvWood;
	TextView tvCrop;
	TextView tvStone;
	EditText edIron;
	EditText edWood;
	EditText edCrop;
	EditText edStone;
	/**
	 * Base address taken from the intent; both tasks append devices_webservice.php?token= and
	 * tokenValue to it, so it needs its trailing separator.
	 */
	String ServerURL;
	String tokenValue;
	String CityID;
	/**
	 * Key handed to CryptHandler for encrypting each request body and decrypting each reply; a
	 * reply decrypted with a different key will not parse as JSON and ends in the generic error
	 * dialog.
	 */
	String SValue;
	/**
	 * The four price strings come from the intent and are only used as require_resources in the
	 * prepare request.
	 */
	String iron_price;
	String wood_price;
	String stone_price;
	String crop_price;
	/**
	 * Replaced by each new spinner, so dismiss calls act on the most recent one; the tasks and
	 * dialogs check it for null before dismissing.
	 */
	ProgressDialog progressBar;
	SharedPreferences sharedPreferences;
	/**
	 * Filled by SendRequestBuildingDistribute on its worker thread and read later by the dialog
	 * runnable it posts to the UI thread; SendRequestBuidingPrepareDistribute also writes Message.
	 */
	String Title = "";
	String Message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_tadil_manabe);

		// Any exception here, for example a null bundle when the intent carries no extras, is
		// swallowed, so the screen stays open with no request sent and possibly no spinner.
		try {
			initViews();

			initIntents();

			initSharePref();

			// The spinner is not cancelable, so it only goes away when a task or onBackPressed
			// dismisses it.
			progressBar = new ProgressDialog(this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new SendRequestBuidingPrepareDistribute().execute(new Void[0]);
		} catch (Exception e) {

		}

	}

	/**
	 * Opens the same KingsEra_SF preferences file that the distribute task later writes Tadil_Done
	 * into; must run before that task can succeed.
	 */
	private void initSharePref() {
		sharedPreferences = this.getSharedPreferences("KingsEra_SF", MODE_PRIVATE);

	}

	/**
	 * Every value is read as a String; a missing key yields null, which String.format later
	 * renders as the text null inside the request JSON.
	 */
	private void initIntents() {

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		ServerURL = bundle.getString("ServerURL");
		CityID = bundle.getString("CityID");
		tokenValue = bundle.getString("tokenValue");
		SValue = bundle.getString("SValue");
		iron_price = bundle.getString("iron_price");
		wood_price = bundle.getString("wood_price");
		stone_price = bundle.getString("stone_price");
		crop_price = bundle.getString("crop_price");
	}

	/**
	 * Looks up the four count labels, the four amount fields and the title, then applies the
	 * typeface returned by the base class's getYekanTypeface to each.
	 */
	private void initViews() {
		tvTadilTitle = (TextView) findViewById(R.id.tvTadilTitle);
		tvIrion = (TextView) findViewById(R.id.tvIrion);
		tvWood = (TextView) findViewById(R.id.tvWood);
		tvCrop = (TextView) findViewById(R.id.tvCrop);
		tvStone = (TextView) findViewById(R.id.tvStone);
		edIron = (EditText) findViewById(R.id.edIron);
		edWood = (EditText) findViewById(R.id.edWood);
		edCrop = (EditText) findViewById(R.id.edCrop);
		edStone = (EditText) findViewById(R.id.edStone);

		tvTadilTitle.setTypeface(getYekanTypeface());
		tvIrion.setTypeface(getYekanTypeface());
		tvWood.setTypeface(getYekanTypeface());
		tvCrop.setTypeface(getYekanTypeface());
		tvStone.setTypeface(getYekanTypeface());
		edIron.setTypeface(getYekanTypeface());
		edWood.setTypeface(getYekanTypeface());
		edCrop.setTypeface(getYekanTypeface());
		edStone.setTypeface(getYekanTypeface());

	}

	/**
	 * Takes a View so it can act as a click handler; shows a fresh spinner, then submits the
	 * current field values through SendRequestBuildingDistribute.
	 */
	public void TadilManabeExecute(View v) {
		progressBar = new ProgressDialog(this);
		progressBar.setCancelable(false);
		progressBar.setMessage("ارتباط با سرور ...");
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.show();
		new SendRequestBuildingDistribute().execute(new Void[0]);
	}

	/**
	 * Closes the screen without sending anything.
	 */
	public void FinishTadilManeActivity(View v) {
		finish();
	}

	/**
	 * Dismissing the spinner and building the dialog are posted to the UI thread because the tasks
	 * call this from doInBackground; pressing the dialog's button finishes the activity.
	 */
	private void showConnectionError() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressBar != null)
					progressBar.dismiss();
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);
				alertDialogBuilder.setTitle("خطا");
				alertDialogBuilder.setMessage("Error in server connection.").setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
					}
				});
				alertDialogBuilder.create().show();
			}
		});
	}

	/**
	 * The spinner is dismissed before finish so it does not outlive the activity's window.
	 */
	@Override
	public void onBackPressed() {
		if (progressBar != null)
			progressBar.dismiss();

		finish();
	}

	/**
	 * Counts automatic retries of the prepare request; it is never reset, so after two retries any
	 * later failure goes straight to the ask-again dialog.
	 */
	int RetrySendRequestBuildingPrepareDistributeCount = 0;

	/**
	 * Fetches the counts and default amounts shown on the screen; the server must answer with
	 * result.code equal to "0" and a result.result object holding crop, stone, iron and wood
	 * entries.
	 */
	@SuppressWarnings("deprecation")
	class SendRequestBuidingPrepareDistribute extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@SuppressLint({ "DefaultLocale", "DefaultLocale" })
		@Override
		protected Void doInBackground(Void... params) {

			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = httpclient.getParams();

			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 3000;
			// A connect taking over 3000 ms or a read stalled over 5000 ms raises an IOException
			// subtype, which leads to the retry path below.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			// The token travels in the query string while the encrypted JSON goes in the body.
			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			// The header carries the value CryptHandler.md5 returns for the device IMEI from
			// DeviceInfoHandler.
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// Values are inserted without JSON escaping; with crop_price "10", stone_price "20",
			// iron_price "30", wood_price "40" this gives
			// {"crop":"10","stone":"20","iron":"30","wood":"40"}.
			String require_resources = String.format("{\"crop\":\"%s\",\"stone\":\"%s\",\"iron\":\"%s\",\"wood\":\"%s\"}", crop_price, stone_price, iron_price, wood_price);
			// require_resources is embedded as a raw object, not a quoted string, so the params
			// become {"cityId":"...","require_resources":{...}}.
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"prepareDistributeResources\",\"params\":{\"cityId\":\"%s\",\"require_resources\":%s}}", CityID, require_resources);
			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Only HTTP 200 is parsed; any other status, such as 500, shows a dialog with that
				// number and finishes on its button.
				if (statusCode == HttpStatus.SC_OK) {

					String respEntity = EntityUtils.toString(response.getEntity());

					final String result = CryptHandler.AESDecryptEntity(respEntity, SValue);

					// The reply is parsed only when Error.JsonErrorHandel returns exactly "No";
					// any other return moves to the branch that looks for a server message
					// instead.
					if (Error.JsonErrorHandel(result).equals("No")) {

						JSONObject jObject = new JSONObject(result);

						// A code other than "0" is a business error whose text sits under
						// result.result.message.
						if (jObject.getJSONObject("result").getString("code").equals("0")) {

							// Each resource object must contain both default and count; a missing
							// key throws JSONException, which falls to the generic catch and
							// showConnectionError.
							JSONObject jsonObject = new JSONObject(result).getJSONObject("result").getJSONObject("result");
							JSONObject objectCrop = jsonObject.getJSONObject("crop");
							final String CropDefult = objectCrop.getString("default");
							final String CropCount = objectCrop.getString("count");
							JSONObject objectStone = jsonObject.getJSONObject("stone");
							final String StoneDefult = objectStone.getString("default");
							final String StoneCount = objectStone.getString("count");
							JSONObject objectIron = jsonObject.getJSONObject("iron");
							final String IronDefult = objectIron.getString("default");
							final String IronCount = objectIron.getString("count");
							JSONObject objectWood = jsonObject.getJSONObject("wood");
							final String WoodDefult = objectWood.getString("default");
							final String WoodCount = objectWood.getString("count");
							// Counts go to the read-only labels and defaults to the editable
							// fields, so the user starts from the server's suggested amounts.
							runOnUiThread(new Runnable() {
								public void run() {

									tvCrop.setText(CropCount);
									tvIrion.setText(IronCount);
									tvWood.setText(WoodCount);
									tvStone.setText(StoneCount);
									edCrop.setText(CropDefult);
									edIron.setText(IronDefult);
									edWood.setText(WoodDefult);
									edStone.setText(StoneDefult);

								}
							});
							// Dismissed only on this success path; the error branches leave the
							// spinner up until their dialog button is pressed.
							progressBar.dismiss();

						} else {

							// Stored in the shared Message field so the posted runnable can read
							// it after this thread moves on.
							Message = jObject.getJSONObject("result").getJSONObject("result").getString("message");
							runOnUiThread(new Runnable() {
								public void run() {

									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {

											dialog.cancel();

											if (progressBar != null)
												progressBar.dismiss();

											finish();
										}
									});

									AlertDialog alertDialog = alertDialogBuilder.create();

									alertDialog.show();
								}
							});

						}

					} else {

						// If result lacks result.result.message, the JSONException is printed and
						// the dialog shows an empty message.
						runOnUiThread(new Runnable() {
							public void run() {

								String msg = "";

								try {
									msg = new JSONObject(result).getJSONObject("result").getJSONObject("result").getString("message");
								} catch (JSONException e) {
									e.printStackTrace();
								}

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage(msg).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										dialog.cancel();

										if (progressBar != null)
											progressBar.dismiss();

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
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);

							// set title
							alertDialogBuilder.setTitle("خطا");

							// set dialog message

							alertDialogBuilder.setMessage("Error in server connection. " + statusCode).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									if (progressBar != null)
										progressBar.dismiss();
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

			} catch (IOException e) {

				// A connect timeout, a protocol error or a failed read all take this retry.
				runOnUiThread(new Runnable() {
					public void run() {

						// With the counter starting at 0, failures one and two each add one and
						// start a new task, and the third failure, seeing 2, shows the ask-again
						// dialog, so three attempts run before the user is asked.
						if (RetrySendRequestBuildingPrepareDistributeCount < 2) {

							RetrySendRequestBuildingPrepareDistributeCount++;

							new SendRequestBuidingPrepareDistribute().execute(new Void[0]);

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();

										// Choosing yes starts one more attempt without resetting
										// the counter, so if it also fails the dialog appears
										// again at once.
										new SendRequestBuidingPrepareDistribute().execute(new Void[0]);

									}
								});
								alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										finish();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();
							} catch (Exception e) {

							}

						}

					}
				});

			} catch (Exception e) {
				// JSONException, crypto failures and runtime errors land here and end in the
				// generic connection error dialog without a retry.
				e.printStackTrace();
				showConnectionError();
			}
			return null;
		}

		protected void onPostExecute(String response) {
		}

	}

	/**
	 * Counts automatic retries of the submit request; like the prepare counter it is never reset
	 * during the activity's life.
	 */
	int RetrySendRequestBuildingDistributeCount = 0;

	/**
	 * Sends the amounts typed in the edit fields; a successful reply marks the adjustment as done
	 * in preferences and shows a result dialog that finishes the activity.
	 */
	@SuppressWarnings("deprecation")
	class SendRequestBuildingDistribute extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@SuppressLint({ "DefaultLocale", "DefaultLocale" })
		@Override
		protected Void doInBackground(Void... params) {

			// Create a new HttpClient and Post Header
			HttpClient httpclient = new DefaultHttpClient();

			HttpParams httpParameters = httpclient.getParams();

			// Set the timeout in milliseconds until a connection is established.
			// The default value is zero, that means the timeout is not used.
			int timeoutConnection = 3000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 5000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			HttpPost httppost = new HttpPost(ServerURL + "devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			// Each amount is keyed by CityID inside its resource; with CityID "7" and crop field
			// "500" the crop part becomes {"crop":{"7":"500"}}, and the field text is inserted
			// unescaped.
			String resources = String.format("{\"crop\":{\"%s\":\"%s\"},\"stone\":{\"%s\":\"%s\"},\"iron\":{\"%s\":\"%s\"},\"wood\":{\"%s\":\"%s\"}}", CityID, edCrop.getText(), CityID, edStone.getText(), CityID, edIron.getText(), CityID, edWood.getText());
			String dataEntity = String.format("{\"jsonrpc\":\"2.0\",\"method\":\"distributeResources\",\"params\":{\"cityId\":\"%s\",\"resources\":%s}}", CityID, resources);
			try {

				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);

				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {

					String respEntity = EntityUtils.toString(response.getEntity());

					String result = CryptHandler.AESDecryptEntity(respEntity, SValue);

					// Unlike the prepare task, the string returned by Error.JsonErrorHandel is
					// itself shown as the dialog message when it is not "No".
					final String ErrorStr = Error.JsonErrorHandel(result);

					if (ErrorStr.equals("No")) {

						JSONObject jObject = new JSONObject(result);

						// Both outcomes only set Title and Message here; one shared dialog below
						// shows them, so a server error and a success differ only in the text.
						if (jObject.getJSONObject("result").getString("code").equals("0")) {
							Title = "انجام شد";
							Message = "تعدیل انجام شد";
							// commit writes synchronously, which is acceptable here since this
							// runs on the worker thread; the flag is set only when code is "0".
							sharedPreferences.edit().putInt("Tadil_Done", 1).commit();
						} else {
							Title = "خطا";
							Message = jObject.getJSONObject("result").getJSONObject("result").getString("message");
						}

						// Dismissed before the dialog is posted on both outcomes of this branch.
						progressBar.dismiss();

						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);
								alertDialogBuilder.setTitle(Title);
								alertDialogBuilder.setMessage(Message).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

										dialog.cancel();

										finish();
									}
								});

								AlertDialog alertDialog = alertDialogBuilder.create();

								alertDialog.show();
							}
						});

					} else {

						runOnUiThread(new Runnable() {
							public void run() {

								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage(ErrorStr).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {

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
						public void run() {

							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);

							// set title
							alertDialogBuilder.setTitle("خطا");

							// set dialog message

							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode).setCancelable(false).setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									if (progressBar != null)
										progressBar.dismiss();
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

			} catch (ConnectTimeoutException e) {

				// ConnectTimeoutException is a subclass of IOException, so this catch must stay
				// before the IOException one; only failures to connect retry here, while read
				// timeouts and other I/O errors go to showConnectionError.
				runOnUiThread(new Runnable() {
					public void run() {

						// Same sequence as the prepare task: two automatic retries, then a dialog
						// asking whether to try again.
						if (RetrySendRequestBuildingDistributeCount < 2) {

							RetrySendRequestBuildingDistributeCount++;

							new SendRequestBuildingDistribute().execute(new Void[0]);

						} else {
							try {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TadilManabeActivity.this);

								// set title
								alertDialogBuilder.setTitle("خطا");

								// set dialog message
								alertDialogBuilder.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();

										// A manual retry from the dialog reads the edit fields
										// again, so any edits made meanwhile are what get sent.
										new SendRequestBuildingDistribute().execute(new Void[0]);

									}
								});
								alertDialogBuilder.setNegativeButton("خیر", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										finish();
									}
								});

								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder.create();

								// show it
								alertDialog.show();
							} catch (Exception e) {

							}

						}

					}
				});

			} catch (IOException e) {
				// Covers read timeouts and other I/O failures after the connection was made; no
				// retry is attempted.
				showConnectionError();
			} catch (Exception e) {
				e.printStackTrace();
				showConnectionError();
			}
			return null;
		}

		protected void onPostExecute(String response) {
		}

	}

}
