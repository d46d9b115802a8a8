/*
 * Login screen. onCreate applies the shared body typeface to the title, inputs and labels. The
 * enter button hides the keyboard, then either shows a non-cancelable dialog when the user name or
 * password is empty, or shows a LoadingDialog and runs SignInTask. The back key is disabled, so
 * FinishLoginActivity is the screen's own way out. startLoadTask runs VerifyTask for this
 * activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class VerificationActivity extends Activity {


	EditText userNameInput, passwordInput;
	SharedPreferences prefs;
	String pendingMessage = "";
	ArrayList deviceOptions = new ArrayList();
	int retryCount = 0;
	int attemptCount = 0;
	TextView userNameLabel, passMsgLabel;

	LoadingDialog progressDialog;
	String savedSessionKey;
	String token, publicKey;
	String deviceId, deviceModel, deviceFactory, osType,
			osVersion;
	String screenSize;
	int secret;

	/**
	 * Returns the SHA-256 hex digest of the default-charset bytes as 64 lowercase digits, or ""
	 * without SHA-256; a negative byte keeps only its last two sign-extended digits, so -2 gives
	 * "fffffffe" and then "fe".
	 */
	public static String sha256Hex(String base) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(base.getBytes());
			byte[] array = digest.digest();
			String hex = "";
			for (int i = 0; i < array.length; ++i) {
				Byte b = array[i];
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

	final void startLoadTask() {
		VerifyTask task = new VerifyTask(this);
		task.execute();
	}
	@Override
	public void onBackPressed() {

	}

	public void FinishLoginActivity(View v) {
		finish();

	}

	/**
	 * Returns 100 to 499 inclusive (100 + nextInt(400)), using a new Random on each call.
	 */
	public int nextRandomNumber() {

		int min = 100;
		int max = 500;
		Random rand = new Random();
		int seedValue = min + rand.nextInt(max - min);
		return seedValue;
	}


	/**
	 * Attempt to authenticate user
	 */
	public void doِEnterToGame(View v) {

		// Any exception in this handler is swallowed, so a failure leaves the screen as it was
		// with no message.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden for both fields, since either of them may hold focus.
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(userNameInput.getWindowToken(), 0);
			// Only emptiness is checked, so whitespace-only input passes and goes to SignInTask.
			if (passwordInput.getText().length() == 0
					|| userNameInput.getText().length() == 0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("خطا");
				builder.setMessage("نام کاربری و رمز عبور باید به طور صحیح وارد شود ")
						.setCancelable(false)
						.setPositiveButton("بازگشت",new VerificationDismissListener(this)
						);
				AlertDialog alert11 = builder.create();
				alert11.show();
			} else {
				// progressDialog is assigned before SignInTask starts.
				progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
				progressDialog.show();
				SignInTask task = new SignInTask(this);
				task.execute();
			}
		} catch (Exception ex) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_verification);
		// Every view is looked up after setContentView, and the typeface comes from
		// StartupActivity's static accessor.
		TextView titleLabel = (TextView)findViewById(R.id.tvTitle);
		titleLabel.setTypeface(StartupActivity.getBodyTypefaceStatic());
		userNameInput = (EditText) findViewById(R.id.useraName);
		userNameInput.setTypeface(StartupActivity.getBodyTypefaceStatic());
		passwordInput = (EditText) findViewById(R.id.Pass);
		passwordInput.setTypeface(StartupActivity.getBodyTypefaceStatic());
		userNameLabel = (TextView) findViewById(R.id.tvUserName);
		userNameLabel.setTypeface(StartupActivity.getBodyTypefaceStatic());
		passMsgLabel = (TextView) findViewById(R.id.tvPass);
		passMsgLabel.setTypeface(StartupActivity.getBodyTypefaceStatic());

	}

}
