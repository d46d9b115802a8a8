/*
 * Entry screen shown before the game. On screens wider than 480 px, when video is allowed, it
 * plays a looping intro video; otherwise it shows a static background with two warning labels. Its
 * buttons lead to guest signup (GuestSignupTask behind a LoadingDialog), registration
 * (SabteNameActivity) or login (VerificationActivity). onCreate loads the KingsEra_SF preferences
 * before initViews, which reads them. onDestroy detaches background callbacks and empties the view
 * tree.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.VideoView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.DeviceInfo;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class EnterToGameActivity extends Activity {

	VideoView videoView = null;
	TextView warn1Label, warn2Label, titleLabel;
	String savedSessionKey, deviceId;
	String deviceModel, deviceFactory, osType, osVersion,
			screenSize;
	int secret;
	SharedPreferences prefs;
	String publicKey;
	/**
	 * Assigned in onCreate to the newest instance, so other classes can reach this activity
	 * through it.
	 */
	public static Activity instance;
	String pendingMessage = "";
	String token;

	/**
	 * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
	 * digits, or an empty string if SHA-256 is unavailable.
	 */
	public static String sha256Hex(String base) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(base.getBytes());
			byte[] array = digest.digest();
			String hex = "";
			for (int i = 0; i < array.length; ++i) {
				Byte b = array[i];
				// toHexString sign-extends negative bytes, so -1 gives "ffffffff" while 5 gives
				// "5"; padding and then keeping the last two digits turns these into "ff" and
				// "05".
				String charHex = Integer.toHexString(b.byteValue());
				while (charHex.length() < 2)
					charHex = "0" + charHex;
				charHex = charHex.substring(charHex.length() - 2);
				hex = hex + charHex;
			}
			return hex;

		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	int retryCount = 0;
	int attemptCount = 0;

	String guestUserName = "";

	ArrayList deviceOptions = new ArrayList();
	LoadingDialog progressDialog;

	/**
	 * Walks the view tree depth-first, clearing each background drawable's callback, then empties
	 * each ViewGroup after its children are done. AdapterView-type groups throw
	 * UnsupportedOperationException from removeAllViews, and that exception is ignored.
	 */
	private void recycleViews(View root) {
		if (root.getBackground() != null)
			root.getBackground().setCallback(null);

		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				recycleViews(((ViewGroup) root).getChildAt(i));
			}

			try {
				((ViewGroup) root).removeAllViews();
			} catch (UnsupportedOperationException e) {

			}
		}
	}

	private void initViews() {
		titleLabel = (TextView)findViewById(R.id.tvTitle);
		titleLabel.setTypeface(StartupActivity.getBodyTypefaceStatic());
		warn1Label = (TextView) findViewById(R.id.txtWarn1);
		warn2Label = (TextView) findViewById(R.id.txtWarn2);
		warn1Label.setTypeface(StartupActivity.getBodyTypefaceStatic());
		warn1Label.setTextColor(Color.parseColor("#f3d5cb"));
		warn2Label.setTypeface(StartupActivity.getBodyTypefaceStatic());
		warn2Label.setTextColor(Color.parseColor("#f3d5cb"));
		videoView = (VideoView) findViewById(R.id.videoView1);
		boolean canPlayVideo = true;
		// Video is allowed unless CanPlayVideo was saved as false; a missing key counts as true.
		if (prefs.contains("CanPlayVideo"))
			canPlayVideo = prefs.getBoolean("CanPlayVideo", false);
		Integer sw = Integer.valueOf(DeviceInfo.getScreenWidth(this));
		// A width of 720 with video allowed plays the intro; a width of 480 or less shows
		// start_page and the warnings.
		if (sw > 480 && canPlayVideo) {
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int h = displaymetrics.heightPixels;
			int w = displaymetrics.widthPixels;
			videoView.setMinimumWidth(w);
			videoView.setMinimumHeight(h);
			// The android.resource URI addresses the raw intro2 resource by its integer id inside
			// this package.
			videoView.setVideoPath("android.resource://" + getPackageName()
					+ "/" + R.raw.intro2);
			videoView.requestFocus();
			videoView.start();
			videoView.setOnCompletionListener(new LoopVideoCompletionListener(
					this));
		} else {
			videoView.setBackgroundResource(R.drawable.start_page);
			warn1Label.setVisibility(View.VISIBLE);
			warn2Label.setVisibility(View.VISIBLE);
		}
	}

	final void startLoadTask() {
		VerifyDeviceTask task = new VerifyDeviceTask(this);
		task.execute();
	}

	public void EnterAsGuest(View view) {
		progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
		progressDialog.show();
		GuestSignupTask task = new GuestSignupTask(this);
		task.execute();
	}

	/**
	 * Returns 100 + nextInt(400), which is 100 to 499 inclusive, using a new Random on each call.
	 */
	public int nextRandomNumber() {

		int min = 100;
		int max = 500;
		Random rand = new Random();
		int seedValue = min + rand.nextInt(max - min);
		return seedValue;
	}

	public void clearSavedPrefs() {
		// Empties the KingsEra_SF preferences.
		prefs.edit().clear().commit();
	}

	public void dofinish(View v) {
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

		finish();
	}

	public void goSabtenameActivity(View v) {
		startActivity(new Intent(EnterToGameActivity.this, SabteNameActivity.class));
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	public void goVerificationActivity(View v) {
		startActivity(new Intent(EnterToGameActivity.this, VerificationActivity.class));
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_enter_to_game);
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		instance = this;
		initViews();


	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// RootView is the layout's root id; its tree is cleared only after super.onDestroy has
		// run.
		recycleViews(findViewById(R.id.RootView));
		System.gc();
	}

	@Override
	protected void onResume() {
		// videoView is assigned in initViews during onCreate, which runs before onResume.
		videoView.start();
		super.onResume();
	}

}
