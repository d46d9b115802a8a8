/*
 * Settings screen backed by the "KingsEra_SF" shared preferences, which onCreate loads together
 * with the SValue key and tokenValue that the network tasks later use. Five toggles restore their
 * state from stored 0/1 int flags and write back to the same keys when changed; the pass-mode
 * toggle opens PinEnterActivity when it is switched on, and onResume re-reads its flag on every
 * return. Menu buttons open other activities or share intents. The exit flow clears the
 * preferences and starts RemoveDeviceFromServer. Three web buttons set WebTargetType and run
 * SendRequestToGetToken, which fetches a token and opens AcountMarkaziActivity with a URL chosen
 * by WebTargetType.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.io.IOException;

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

public class SettingActivity extends BaseActivity {

	/**
	 * Set to this instance in onCreate, so it always points at the most recently created settings
	 * screen.
	 */
	public static SettingActivity SettingActivityContext;

	LinearLayout ChangePicCodeLay,
			LinCompleteSabtename, LinExit;

    SharedPreferences sharedPreferences;
    Boolean userGuestStatus;

	Boolean PassModeFlagBool,BuildingNameFlagBool,BuildingLevelFlagBool,NightModeFlagBool,SoundModeFlagBool;

	/**
	 * flag1 to flag4 hold the last value each non-password toggle wrote: 1 when checked, 0 when
	 * not.
	 */
	int passModeFlag = 0, flag1 = 0, flag2 = 0, flag3 = 0, flag4 = 0, fromServerList = 1;

	ListView SettinglistView;

	int BuildingNameFlag = 0,BuildingLevelFlag = 0,NightModeFlag = 0,SoundModeFlag = 0;;

    /**
     * SValue is the key passed to CryptHandler for encrypting and decrypting request bodies, and
     * tokenValue is appended to the web service query string; either is null when its key is
     * missing from the preferences.
     */
    String SValue,tokenValue;

	/**
	 * Selects which URL is built after a token is fetched; while it is still "", none of the three
	 * branches matches and the started intent carries no URL extra.
	 */
	String WebTargetType = "";
	ProgressDialog progressBar;
	TextView txtMenuItem1,txtMenuItem2,txtMenuItem3,txtMenuItem4,txtMenuItem5,
	txtMenuItem6,txtMenuItem7,txtMenuItem8,txtMenuItem9,txtMenuItem10,txtMenuItem11,txtMenuItem12
			,txtMenuItem33,txtMenuActivePass,txtAccountMarkazi,txtSiteMarkazi,txtSupport;
	ToggleButton togglePassMode, toggleBuildingName, toggleBuildingLevel, toggleNightMode, toggleSoundMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);

		// Assigned before the try block, so the static reference is set even if a later setup step
		// throws.
		SettingActivityContext = this;
		// Any exception in the steps below lands in the empty catch at the end of onCreate, and
		// the steps after the throwing one are skipped.
		try {
			initViews();

			sharedPreferences = getSharedPreferences("KingsEra_SF",
					Context.MODE_PRIVATE);
			SValue = sharedPreferences.getString("S_VALUE", null);
			tokenValue = sharedPreferences.getString("T_VALUE", null);

			// When "userGuest" is absent neither row is touched and both keep their layout
			// visibility; a guest sees both rows, and a registered user sees only the exit row.
			if(sharedPreferences.contains("userGuest"))
			{
				userGuestStatus = sharedPreferences.getBoolean("userGuest", false);
				if (!userGuestStatus) {
					LinExit.setVisibility(View.VISIBLE);
					LinCompleteSabtename.setVisibility(View.GONE);
				} else if(userGuestStatus)
				{
					LinCompleteSabtename.setVisibility(View.VISIBLE);
					LinExit.setVisibility(View.VISIBLE);
				}
			}

			// The listeners are registered before the stored states are restored below, so each
			// restoring setChecked call that changes a toggle's state also runs its listener.
			togglePassMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						// Checked again from the stored flag as the screen opens: no new PIN is asked.
						if (sharedPreferences.getInt("PassModeFlag", 0) != 1) {
							// Only the local field changes here; the stored "PassModeFlag" is not
							// written on this path, and onResume later sets the toggle from the
							// stored value, switching it back off if the store still holds 0.
							passModeFlag = 1;
							fromServerList = 0;
							Intent intent = new Intent(SettingActivity.this, PinEnterActivity.class);
							intent.putExtra("SourceActivity", "Setting");
							startActivity(intent);
						}
						ChangePicCodeLay.setVisibility(View.VISIBLE);
					} else {
						passModeFlag = 0;
						// Turning the toggle off stores 0 right away, so ChangePicCode and
						// onResume both see password mode as off.
						sharedPreferences.edit().putInt("PassModeFlag", 0).commit();
						ChangePicCodeLay.setVisibility(View.GONE);
					}
				}
			});

			toggleBuildingName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						flag1 = 1;
					}else{
						flag1 = 0;
					}
					// The three listeners below follow the same pattern, each under its own key,
					// and the restore blocks in onCreate read those same keys back.
					sharedPreferences.edit().putInt("BuildingNameFlag",flag1).commit();
				}
			});

			toggleBuildingLevel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						flag2 = 1;
					}else{
						flag2 = 0;
					}
					sharedPreferences.edit().putInt("BuildingLevelFlag",flag2).commit();
				}
			});

			toggleNightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						flag3 = 1;
					}else{
						flag3 = 0;
					}
					sharedPreferences.edit().putInt("NightModeFlag",flag3).commit();
				}
			});

			toggleSoundMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)
					{
						flag4 = 1;
					}else{
						flag4 = 0;
					}
					sharedPreferences.edit().putInt("SoundModeFlag",flag4).commit();
				}
			});

			// With no stored key the toggle is set to unchecked; a toggle that is already
			// unchecked does not fire its listener, so nothing is written.
			if (sharedPreferences.contains("PassModeFlag")) {
				passModeFlag = sharedPreferences.getInt("PassModeFlag", 0);
				if (passModeFlag == 1) {
					PassModeFlagBool = true;
					// This fires the listener with isChecked true, which finds the stored flag
					// already 1 and therefore skips the PIN screen.
					togglePassMode.setChecked(PassModeFlagBool);
					ChangePicCodeLay.setVisibility(View.VISIBLE);
				} else {
					PassModeFlagBool = false;
					ChangePicCodeLay.setVisibility(View.GONE);
					togglePassMode.setChecked(PassModeFlagBool);
				}
			}else{
				togglePassMode.setChecked(false);
			}

			// Each of these four flags is restored only when its key exists, so the default of 1
			// in getInt is never used; a missing key leaves the toggle at its layout state, and a
			// restore that changes the state makes the listener write the same value back.
			if (sharedPreferences.contains("BuildingNameFlag")) {
				BuildingNameFlag = sharedPreferences.getInt("BuildingNameFlag", 1);
				if (BuildingNameFlag == 1) {
					BuildingNameFlagBool = true;
				} else {
					BuildingNameFlagBool = false;
				}
				toggleBuildingName.setChecked(BuildingNameFlagBool);
			}

			if (sharedPreferences.contains("BuildingLevelFlag")) {
				BuildingLevelFlag = sharedPreferences.getInt("BuildingLevelFlag", 1);
				if (BuildingLevelFlag == 1) {
					BuildingLevelFlagBool = true;
				} else {
					BuildingLevelFlagBool = false;
				}
				toggleBuildingLevel.setChecked(BuildingLevelFlagBool);
			}

			if (sharedPreferences.contains("NightModeFlag")) {
				NightModeFlag = sharedPreferences.getInt("NightModeFlag", 1);
				if (NightModeFlag == 1) {
					NightModeFlagBool = true;
				} else {
					NightModeFlagBool = false;
				}
				toggleNightMode.setChecked(NightModeFlagBool);
			}

			if (sharedPreferences.contains("SoundModeFlag")) {
				SoundModeFlag = sharedPreferences.getInt("SoundModeFlag", 1);
				if (SoundModeFlag == 1) {
					SoundModeFlagBool = true;
				} else {
					SoundModeFlagBool = false;
				}
				toggleSoundMode.setChecked(SoundModeFlagBool);
			}
		} catch (Exception e) {}
	}

	/**
	 * Binds every view field and applies the shared typeface and the text colour rgb(90, 68, 44)
	 * to the menu labels; onCreate calls it before touching any view, and a missing id would throw
	 * on the first setTypeface, which onCreate's catch swallows.
	 */
	private void initViews() {
		LinCompleteSabtename = (LinearLayout) findViewById(R.id.LinCompleteSabtename);
		ChangePicCodeLay = (LinearLayout) findViewById(R.id.ChangePicCodeLay);
		LinExit = (LinearLayout) findViewById(R.id.LinExit);
		togglePassMode = (ToggleButton)findViewById(R.id.togglePassMode);
		toggleBuildingName = (ToggleButton)findViewById(R.id.toggleBuildingName);
		toggleBuildingLevel = (ToggleButton)findViewById(R.id.toggleBuildingLevel);
		toggleNightMode = (ToggleButton)findViewById(R.id.toggleNightMode);
		toggleSoundMode = (ToggleButton)findViewById(R.id.toggleSoundMode);
		txtMenuItem1 = (TextView)findViewById(R.id.txtMenuItem1);
		txtMenuItem2 = (TextView)findViewById(R.id.txtMenuItem2);
		txtMenuItem3 = (TextView)findViewById(R.id.txtMenuItem3);
		txtMenuItem33 = (TextView)findViewById(R.id.txtMenuItem33);
		txtMenuItem4 = (TextView)findViewById(R.id.txtMenuItem4);
		txtMenuItem5 = (TextView)findViewById(R.id.txtMenuItem5);
		txtMenuItem6 = (TextView)findViewById(R.id.txtMenuItem6);
		txtMenuItem7 = (TextView)findViewById(R.id.txtMenuItem7);
		txtMenuItem8 = (TextView)findViewById(R.id.txtMenuItem8);
		txtMenuItem9 = (TextView)findViewById(R.id.txtMenuItem9);
		txtMenuItem10 = (TextView)findViewById(R.id.txtMenuItem10);
		txtMenuItem11 = (TextView)findViewById(R.id.txtMenuItem11);
		txtMenuItem12 = (TextView)findViewById(R.id.txtMenuItem12);

		txtAccountMarkazi = (TextView)findViewById(R.id.txtAccountMarkazi);
		txtSiteMarkazi = (TextView)findViewById(R.id.txtSiteMarkazi);
		txtSupport = (TextView)findViewById(R.id.txtSupport);
		txtMenuActivePass = (TextView)findViewById(R.id.txtMenuActivePass);


		txtMenuItem1.setTypeface(getYekanTypeface());
		txtMenuItem2.setTypeface(getYekanTypeface());
		txtMenuItem3.setTypeface(getYekanTypeface());
		txtMenuItem33.setTypeface(getYekanTypeface());
		txtMenuItem4.setTypeface(getYekanTypeface());
		txtMenuItem5.setTypeface(getYekanTypeface());
		txtMenuItem6.setTypeface(getYekanTypeface());
		txtMenuItem7.setTypeface(getYekanTypeface());
		txtMenuItem8.setTypeface(getYekanTypeface());
		txtMenuItem9.setTypeface(getYekanTypeface());
		txtMenuItem10.setTypeface(getYekanTypeface());
		txtMenuItem11.setTypeface(getYekanTypeface());
		txtMenuItem12.setTypeface(getYekanTypeface());
		txtMenuActivePass.setTypeface(getYekanTypeface());
		txtAccountMarkazi.setTypeface(getYekanTypeface());
		txtAccountMarkazi.setTextColor(Color.rgb(90, 68, 44));
		txtMenuActivePass.setTextColor(Color.rgb(90, 68, 44));
		txtSiteMarkazi.setTypeface(getYekanTypeface());
		txtSiteMarkazi.setTextColor(Color.rgb(90, 68, 44));
		txtSupport.setTypeface(getYekanTypeface());
		txtSupport.setTextColor(Color.rgb(90, 68, 44));

		txtMenuItem1.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem2.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem3.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem33.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem4.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem5.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem6.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem7.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem8.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem9.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem10.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem11.setTextColor(Color.rgb(90, 68, 44));
		txtMenuItem12.setTextColor(Color.rgb(90, 68, 44));
	}

	public void goHelp() {
		fromServerList = 0;
		startActivity(new Intent(SettingActivity.this, HelpActivity.class));
	}

	public void goCompleteSabteName(View view) {
		fromServerList = 0;
		Intent intent = new Intent(SettingActivity.this, SabteNameActivity.class);
		// Passes 1 under "CompleteUserGuest" to the registration screen.
		intent.putExtra("CompleteUserGuest", 1);
		startActivity(intent);
	}

	public void goGhavanin(View view) {
		fromServerList = 0;
		Intent intent = new Intent(SettingActivity.this, LawActivity.class);
		// The same LawActivity serves two menu entries: 1 under "GhavaninOrHarim" here and 2 in
		// goHarim.
		intent.putExtra("GhavaninOrHarim", 1);
		startActivity(intent);
	}

	public void goHarim(View view) {
		fromServerList = 0;
		Intent intent = new Intent(SettingActivity.this, LawActivity.class);
		intent.putExtra("GhavaninOrHarim", 2);
		startActivity(intent);
	}

	/**
	 * finish() does not return early, so the "UserOut" false write below still runs after it;
	 * leaving through this button stores false, while onUserLeaveHint stores true.
	 */
	public void dofinish(View v) {
		fromServerList = 0;
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		finish();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"KingsEra_SF", Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("UserOut", false).commit();
	}

	@Override
	public void onUserLeaveHint() {
		sharedPreferences = getSharedPreferences("KingsEra_SF",
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean("UserOut", true).commit();
		super.onUserLeaveHint();
	}

	/**
	 * Checks the stored flag rather than the toggle, so the PIN change screen opens only after a
	 * PIN setup has written 1; otherwise an alert dialog is shown.
	 */
	public void ChangePicCode(View view) {
		if (sharedPreferences.getInt("PassModeFlag", 0) == 1) {
			fromServerList = 0;
			Intent intent = new Intent(SettingActivity.this, PinEnterActivity.class);
			intent.putExtra("SourceActivity", "Setting");
			startActivity(intent);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					SettingActivity.this);

			alertDialogBuilder.setTitle("هشدار");
			alertDialogBuilder
					.setMessage("حالت رمز ورود فعال نیست . ")
					.setCancelable(false)
					.setPositiveButton("باشه",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Builds a support email whose body ends with Android version, app version, manufacturer and
	 * device name; if AppVersionInfo throws NameNotFoundException the body is left unset, and the
	 * message/rfc822 type offers only mail-capable apps in the chooser.
	 */
	public void CallWithSupport(View view) {
		fromServerList = 0;
		DeviceInfoHandler deviceInfoHandler  = new DeviceInfoHandler(getApplicationContext());
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@game-server.example" });
		email.putExtra(Intent.EXTRA_SUBJECT,"تماس از داشبورد موبایل عصر پادشاهان نسخه اندروید");
		try {
			email.putExtra(Intent.EXTRA_TEXT, " : متن گزارش  \n\n\n\n\n\n\n\n\n\n\n\nAndroid version " + DeviceInfoHandler.DeviceAndroidVersion() + " " + deviceInfoHandler.AppVersionInfo() + " " + DeviceInfoHandler.DeviceCompanyName() + " " + DeviceInfoHandler.DeviceName());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	public void IntroWithSMS(View view) {
		fromServerList = 0;
		// An "sms:" URI with no number opens the messaging app with only the body prefilled.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", "سلام پیشنهاد می کنم نسخه موبایل بازی عصر پادشاهان را از مارکت زیر دانلود نمایید \n\n" + "www.app-market.example");
		startActivity(intent);
	}

	public void RateToApp(View view) {
		// getLaunchIntentForPackage returns null when that package is not installed, and then the
		// tap does nothing.
		Intent i = getPackageManager().getLaunchIntentForPackage("com.ts.appdana.androidmarket");
	        if (i != null) {
            startActivity(i);
        }
    }

	public void IntroWithMail(View view) {
		fromServerList = 0;
		Intent email = new Intent(Intent.ACTION_SEND);
		email.putExtra(Intent.EXTRA_SUBJECT, "داشبورد موبایل عصر پادشاهان ");
		email.putExtra(Intent.EXTRA_TEXT, "سلام پیشنهاد می کنم نسخه موبایل بازی عصر پادشاهان را از مارکت زیر دانلود نمایید \n\n" + "www.app-market.example");
		email.setType("message/rfc822");
		startActivity(Intent.createChooser(email, "Choose an Email client :"));
	}

	public void ClearSharPref() {
		// shared_prefs sits next to the files directory, in the app's data directory
		String filePath = getApplicationContext().getFilesDir().getParent();
		filePath += "/";
		filePath += "shared_prefs/KingsEra_SF.xml";
		File deletePrefFile = new File(filePath);
		// The clear-and-commit empties both the in-memory preferences and their file before the
		// file itself is deleted.
		getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE).edit().clear().commit();
		deletePrefFile.delete();
	}

	public void ExitFromDashboardApp(View view) {
		fromServerList = 0;
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingActivity.this);

		alertDialogBuilder.setTitle("خروج");
		alertDialogBuilder.setMessage("آیا برای خروج مطمئن هستید ؟").setCancelable(false)
				.setPositiveButton("تایید",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								sharedPreferences.edit().putInt("PassModeFlag", 0).commit();
								sharedPreferences.edit().putBoolean("FirstEnter", false).commit();
								ClearSharPref();
								startActivity(new Intent(SettingActivity.this, EnterToGameActivity.class));
								// Finishes the server list activity through its static reference,
								// so EnterToGameActivity is left as the screen shown after exit.
								ServerListActivity.ServerListActivityContext.finish();
								dialog.cancel();
								finish();
								// Started after the preferences are cleared, but SValue and
								// tokenValue were read into fields in onCreate, so the request
								// still carries them.
								new RemoveDeviceFromServer().execute();
							}
						});
		alertDialogBuilder.setNegativeButton("انصراف",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Sends an encrypted JSON-RPC "deleteDevice" call through Response.getResponse; on status 200
	 * the reply is decrypted and discarded, any exception is swallowed, and no UI is shown.
	 */
	class RemoveDeviceFromServer  extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String AESEncryptedEntity = CryptHandler
						.AESEncryptEntity("{\"jsonrpc\":\"2.0\",\"method\":\"deleteDevice\",\"params\":{}}", SValue);
				HttpResponse ResponseValue = Response.getResponse("http://www.game-server.example/devices_webservice.php?token=" + tokenValue, AESEncryptedEntity);
				if (ResponseValue.getStatusLine().getStatusCode() == 200) {
					CryptHandler.AESDecryptEntity(
							EntityUtils.toString(ResponseValue.getEntity()), SValue);
				}
			} catch (Exception e) {
				}
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		// Walks the view tree from RootView to detach drawables and child views.
		unbindDrawables(findViewById(R.id.RootView));
	}

	/**
	 * Recurses depth-first: each background's callback is cleared so the drawable no longer refers
	 * to its view, children are handled before their parent is emptied, and AdapterView subclasses
	 * such as ListView throw UnsupportedOperationException from removeAllViews, which is caught.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException ex) {

			}
		}
	}

	public void goAcountMarkazi(View view) {
		// "SiteMarkazi" leads to the store controller URL, "MainSite" to the device_signin URL,
		// and "SupportService" to the support controller URL.
		WebTargetType = "SiteMarkazi";
		// Each tap replaces the progressBar field, and the running task dismisses whichever dialog
		// the field holds when it finishes.
		progressBar = Response.initProgressDialog(this);
		progressBar.show();
		new SendRequestToGetToken().execute();
	}

	public void goSiteMarkazi(View view) {
		WebTargetType = "MainSite";
		progressBar = Response.initProgressDialog(this);
		progressBar.show();
		new SendRequestToGetToken().execute();
	}

	public void goSupportService(View view) {
		WebTargetType = "SupportService";
		progressBar = Response.initProgressDialog(this);
		progressBar.show();
		new SendRequestToGetToken().execute();
	}

	/**
	 * Shared by every run of SendRequestToGetToken, so it holds the latest response.
	 */
	HttpResponse RequestTokenServersResponse;
	class SendRequestToGetToken extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressLint("DefaultLocale")
		protected Void doInBackground(Void... params) {
			// Connect timeout is 3000 ms and read timeout 5000 ms; the X-HASH header carries the
			// MD5 of the device IMEI as computed by CryptHandler.
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			HttpConnectionParams.setTcpNoDelay(httpParameters, true);

			HttpPost httppost = new HttpPost("http://www.game-server.example/devices_webservice.php?token=" + tokenValue);
			httppost.addHeader("Accept", "application/json;q=0.9,*/*;q=0.8");
			httppost.addHeader("Accept-Charset", "utf-8;q=0.7,*;q=0.7");
			httppost.addHeader("Connection", "keep-alive");
			httppost.addHeader("Keep-Alive", "300");
			httppost.addHeader("Platform", "Android");
			httppost.addHeader("X-HASH",CryptHandler.md5(DeviceInfoHandler.DeviceIMEI()));

			try {
				final String AESEncryptedEntity = CryptHandler
						.AESEncryptEntity(Constants.CENTRALACCOUNTLOGINTOKEN, SValue);
				httppost.setEntity(new StringEntity(AESEncryptedEntity));
				RequestTokenServersResponse = httpclient
						.execute(httppost);

				final int statusCode = RequestTokenServersResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					final String EncryptedRespons = EntityUtils.toString(RequestTokenServersResponse.getEntity());
					String result = CryptHandler.AESDecryptEntity(EncryptedRespons, SValue);
					// Error.JsonErrorHandel returns "No" when the reply has no error; any other
					// string becomes the message of the error dialog.
					final String ErrorStr = Error.JsonErrorHandel(result);
					if (ErrorStr.equals("No")) // no error
					{
						JSONObject jsonObject = new JSONObject(result);
						String Code = jsonObject.getJSONObject("result")
								.getString("code");
						// Only code "0" reads the token at result.result.token; any other code
						// shows nothing, and the finally block just dismisses the progress dialog.
						if (Code.equals("0")) {
							final String tToken = jsonObject.getJSONObject("result").getJSONObject("result").getString("token");

							// The intent is built and started only when a progress dialog exists,
							// so the token is used only inside this check.
							if (progressBar != null) {
								progressBar.dismiss();
								Intent i = new Intent(SettingActivity.this, AcountMarkaziActivity.class);
								if(WebTargetType.equals("SiteMarkazi")) {
									i.putExtra("URL", "http://www.game-server.example/router.php?controller=store&stoken=" + tToken);
								}else if(WebTargetType.equals("SupportService")){
									i.putExtra("URL", "http://www.game-server.example/router.php?controller=support&stoken=" + tToken);
								}else if(WebTargetType.equals("MainSite")){
									i.putExtra("URL", "http://game-server.example/service.php?action=device_signin&stoken=" + tToken);
								}
								startActivity(i);
							}
						}
					} else {
						// Dialogs have to be built on the UI thread because doInBackground runs on
						// a worker thread; the "بازگشت" button also closes the settings screen.
						SettingActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										SettingActivity.this);
								alertDialogBuilder.setTitle("خطا");
								alertDialogBuilder
										.setMessage(ErrorStr)
										.setCancelable(false)
										.setPositiveButton(
												"بازگشت",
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
					// The status code is appended to the message, for example a 500 reply ends the
					// text with "500".
					SettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
									SettingActivity.this);

							alertDialogBuilder.setTitle("خطا");
							alertDialogBuilder
									.setMessage(
											"\u0650Error in server connection. "
													+ statusCode)
									.setCancelable(false)
									.setPositiveButton(
											"بازگشت",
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
				// Protocol, timeout and other IO failures show a dialog that leaves the screen
				// open; other exceptions, such as a JSON parse failure, are only printed.
				showConnectionError();
			} catch (ConnectTimeoutException e) {
				showConnectionError();
			} catch (IOException e) {
				showConnectionError();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (progressBar != null) {
					progressBar.dismiss();
				}
				// Shutting down the connection manager releases the client's connections whether
				// the request succeeded or failed.
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		protected void onPostExecute(String response) {
		}

		/**
		 * The positive button has a null listener, so it only closes the dialog and the activity
		 * stays open.
		 */
		private void showConnectionError() {
			SettingActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(SettingActivity.this)
							.setTitle("خطا")
							.setMessage("\u0650Error in server connection. ")
							.setPositiveButton("بازگشت", null)
							.show();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		// Re-reading the stored flag makes the toggle reflect changes made while another screen
		// was open; a state change here fires the listener, which on turning off stores 0 and
		// hides ChangePicCodeLay, and on turning on from a stored 1 skips the PIN screen.
		if (sharedPreferences.contains("PassModeFlag")) {
			passModeFlag = sharedPreferences.getInt("PassModeFlag", 0);
			if (passModeFlag == 1) {
				PassModeFlagBool = true;
				togglePassMode.setChecked(PassModeFlagBool);
			} else {
				PassModeFlagBool = false;
				togglePassMode.setChecked(PassModeFlagBool);
			}
		}else{
			togglePassMode.setChecked(false);
		}
		super.onResume();
	}
}
