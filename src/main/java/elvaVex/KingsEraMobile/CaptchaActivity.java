/*
 * Shows a captcha image fetched from the server, sends the user's typed answer back for checking,
 * and opens FavoriteDestinationActivity when the server accepts it. onCreate reads tokenValue and
 * SValue from the intent, builds KeyStr, and starts SendRequestToGetCaptcha to load the image for
 * that key. ValidateUserCaptcha posts the key and typed code as an encoded JSON-RPC request. From
 * the reply it moves on, shows the server message and fetches a new captcha, or finishes. Both
 * tasks do network work off the UI thread and post every view change through runOnUiThread.
 */
package elvaVex.KingsEraMobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class CaptchaActivity extends Activity {
	
	
	ImageView bmImage;
	EditText edCaptcha;
	ProgressBar capthaProgressBar;
	String tokenValue, BuildingName, errorStr, SValue;
	/**
	 * KeyStr is shared by both tasks: the image is fetched for it and validation sends it, so only
	 * refreshCap should replace it, because it also loads the matching image. Token abc at 1700 ms
	 * gives abc1700.
	 */
	String KeyStr;
	ProgressDialog dialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws once content
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 

		setContentView(R.layout.activity_captcha);
		initviews();

		// getExtras() must not be null, so the starting intent has to carry extras; a missing key
		// just leaves the string null.
		tokenValue = getIntent().getExtras().getString("tokenValue");
		SValue = getIntent().getExtras().getString("SValue");
		BuildingName = getIntent().getExtras().getString("SValue");
		KeyStr = tokenValue + System.currentTimeMillis();
		new SendRequestToGetCaptcha().execute();
	}

	private void initviews() {
		edCaptcha = (EditText) findViewById(R.id.Captcha);
		capthaProgressBar = (ProgressBar) findViewById(R.id.capthaProgressBar);
		bmImage = (ImageView) findViewById(R.id.bmImage);
	}

	public void refreshCaptcha(View v) {
		refreshCap();
	}

	/**
	 * Hides the old image and shows the spinner, then makes a new time-based key before fetching
	 * so the next validation names the image being loaded.
	 */
	private void refreshCap() {
		capthaProgressBar.setVisibility(View.VISIBLE);
		bmImage.setVisibility(View.GONE);
		KeyStr = tokenValue + System.currentTimeMillis();
		new SendRequestToGetCaptcha().execute();
	}

	/**
	 * The dialog is created only here, so it stays null before the first submit; the null checks
	 * before each dismiss rely on that.
	 */
	public void doValidateCaptcha(View v) {
		dialog = Response.initProgressDialog(CaptchaActivity.this);
		dialog.show();
		new ValidateUserCaptcha().execute();
	}

	public void FinishCaptchaActivity(View v) {
		finish();
	}

	/**
	 * Posts to the UI thread so background tasks can call it directly. It closes any progress
	 * dialog, hides the spinner and shows a non-cancelable alert whose only button finishes the
	 * activity.
	 */
	private void showConnectionError(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null)
					dialog.dismiss();
				capthaProgressBar.setVisibility(View.GONE);
				new AlertDialog.Builder(CaptchaActivity.this).setTitle("خطا").setMessage(message).setCancelable(false)
						.setPositiveButton("بازگشت", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int id) {
								d.cancel();
								CaptchaActivity.this.finish();
							}
						}).show();
			}
		});
	}

	class SendRequestToGetCaptcha extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(String result) {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// A new client is made per fetch, and its connection manager is shut down in finally,
			// so each request's connections are released on success, error status or exception.
			HttpClient httpclient = new DefaultHttpClient();
		    HttpPost httppost = new HttpPost("http://game-server.example/sec_img.php?captcha_id="
							+ KeyStr + "&device=1");
			try {
				HttpResponse response = httpclient.execute(httppost);
				final int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 decodes the body into a bitmap. Any other status, say 404, shows
				// an alert ending in that code and finishes the activity when dismissed.
				if (statusCode == 200) {
					InputStream is = response.getEntity().getContent();
					final Bitmap CapchaBitmap = BitmapFactory.decodeStream(is);
					is.close();
					CaptchaActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							bmImage.setImageBitmap(CapchaBitmap);
							bmImage.setVisibility(View.VISIBLE);
							capthaProgressBar.setVisibility(View.GONE);
						}
					});
				}else{
					CaptchaActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									CaptchaActivity.this);

							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder.setMessage("ِError in server connection. " + statusCode).setCancelable(false)
									.setPositiveButton("بازگشت",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,	int id) {

													dialog.cancel();
													CaptchaActivity.this.finish();

												}
											});

							AlertDialog alertDialog = alertDialogBuilder
									.create();
							alertDialog.show();
						}
					});
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				showConnectionError("Error in server connection.");
			} catch (IOException e) {
				e.printStackTrace();
				showConnectionError("Error in server connection.");
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

	}

	class ValidateUserCaptcha extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			 try {
				 HttpClient httpclient = new DefaultHttpClient();
					HttpParams httpParameters = httpclient.getParams();
				    // Connect timeout 3000 ms, read timeout 5000 ms; a timeout throws into the
				    // catch below and shows the generic connection error.
				    HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
				    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
				    HttpConnectionParams.setTcpNoDelay(httpParameters, true);
				    HttpPost httppost = new HttpPost(
							"http://www.game-server.example/devices_webservice.php?token="	+ tokenValue);
					httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
					httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
					httppost.addHeader("Connection", "keep-alive");
					httppost.addHeader("Keep-Alive", "300"); 
					httppost.addHeader("Platform", "Android");
					httppost.addHeader("X-HASH", CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));
				
				// the typed code is quoted and escaped as a JSON string
				String dataEntity = String.format(" {\"jsonrpc\":\"2.0\",\"method\":\"validateCaptcha\",\"params\":{\"key\":\"%s\",\"code\":%s}}", KeyStr,
						JSONObject.quote(edCaptcha.getText().toString()));
				
				// The body goes through CryptHandler.AESEncryptEntity with SValue, and the reply
				// comes back through AESDecryptEntity with the same SValue, so both sides must
				// share that value.
				String AESEncryptedEntity = CryptHandler.AESEncryptEntity(dataEntity, SValue);
				
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				HttpResponse RequestTokenServersResponse = httpclient.execute(httppost);

				if (RequestTokenServersResponse.getStatusLine().getStatusCode() == 200) {
					final String EncryptedRespons = EntityUtils.toString(RequestTokenServersResponse.getEntity());
					String result = CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
					CaptchaActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (dialog != null)
								dialog.dismiss();
						}
					});
					// Only a return of the string No goes on to parse the result; any other return
					// becomes the alert text, and the activity finishes on dismiss.
					errorStr = Error.JsonErrorHandel(result);
					if (errorStr.equals("No")) {
						JSONObject jsonObject = new JSONObject(result);
						// The message is read before the code check so the rejection alert can
						// show it; a missing key throws and falls to the generic error.
						errorStr = jsonObject.getJSONObject("result").getJSONObject("result").getString("message");
						// Code 0 starts the next activity and finishes this one; any other code
						// shows the message and fetches a fresh captcha on dismiss instead of
						// closing.
						if (jsonObject.getJSONObject("result").getString("code").equals("0")) {
							Intent intent = new Intent(CaptchaActivity.this, FavoriteDestinationActivity.class);
							intent.putExtra("BuildingName", BuildingName);
							startActivity(intent);
							CaptchaActivity.this.finish();
						} else {
							CaptchaActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CaptchaActivity.this);
									alertDialogBuilder.setTitle("خطا");
									alertDialogBuilder.setMessage(errorStr).setCancelable(false)
											.setPositiveButton("بازگشت",	new DialogInterface.OnClickListener() {

														public void onClick(DialogInterface dialog,	int id) {

															dialog.cancel();
															CaptchaActivity.this.refreshCap();
															
														}
													});

									AlertDialog alertDialog = alertDialogBuilder.create();
									alertDialog.show();
								}
							});

						}
					} else {
						CaptchaActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CaptchaActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder.setMessage(errorStr).setCancelable(false)
										.setPositiveButton("بازگشت",	new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,	int id) {
														dialog.cancel();
														CaptchaActivity.this.finish();
													}
												});

								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
							}
						});
					}

				} else {
					showConnectionError("Error in server connection. " + RequestTokenServersResponse.getStatusLine().getStatusCode());
				}
			} catch (Exception ex) {
				showConnectionError("Error in server connection.");
			}
			return null;
		}
	}
}
