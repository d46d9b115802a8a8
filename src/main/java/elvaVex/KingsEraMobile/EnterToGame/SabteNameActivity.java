/*
 * Registration screen with a captcha that works in two modes. It either creates a new account or,
 * when started with the CompleteUserGuest extra, completes an existing guest account and prefills
 * the saved userGuestUserName. onCreate binds the input views and reads the server token, session
 * value and server URL from KingsEra_SF. Submitting checks the email, then shows a LoadingDialog
 * and runs SignupTask or SignupTask2; an invalid email shows a dialog instead. refreshCaptchaImage
 * encodes a random number into captchaCode and runs CaptchaLoadTask.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.support.RequestCipher;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class SabteNameActivity extends StartupActivity {
	EditText userNameInput, passwordInput, emailInput, captchaInput;
	ArrayList deviceOptions = new ArrayList();
	// 1 when completing a guest account, 0 for a new registration
	int mode = 0;
	SharedPreferences prefs;
	LoadingDialog progressDialog;
	ProgressBar captchaProgressBar;
	ImageView captchaImage;
	String savedSessionKey;
	String deviceFactory, osVersion, screenSize;
	String publicKey, deviceId, serverToken, sessionValue;
	int secret;
	String token;
	String osType;
	String serverUrl,captchaCode;
	String deviceModel;

	/**
	 * Clears background callbacks depth-first, then empties each ViewGroup, ignoring groups that
	 * refuse removeAllViews.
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

	int numFailedLogins = 0;

	int retryCount = 0;
	int attemptCount = 0;

	String pendingMessage = "";


	/**
	 * Returns the SHA-256 of the default-charset bytes as 64 lowercase hex digits, or "" if the
	 * algorithm is missing.
	 */
	public static String sha256Hex(String base) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(base.getBytes());
			byte[] array = digest.digest();
			String hex = "";
			for (int i = 0; i < array.length; ++i) {
				Byte b = array[i];
				// Negative bytes come back sign-extended, so -16 gives "fffffff0" and only the
				// last two digits are kept; small values are left-padded, so 10 becomes "a" and
				// then "0a".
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

	public static boolean isValidEmail(String email) {

		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * T_VALUE and S_VALUE stay null when absent, and ServerUrl falls back to an empty string;
	 * prefs is set here before onCreate reads userGuestUserName.
	 */
	private void loadSavedPrefs() {
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		serverToken = prefs.getString("T_VALUE", null);
		sessionValue = prefs.getString("S_VALUE", null);
		serverUrl = prefs.getString("ServerUrl", "");


	}

	private void bindViews() {
		userNameInput = (EditText) findViewById(R.id.useraName);
		passwordInput = (EditText) findViewById(R.id.Pass);
		emailInput = (EditText) findViewById(R.id.Email);
		captchaInput = (EditText) findViewById(R.id.Captcha);
		captchaProgressBar = (ProgressBar) findViewById(R.id.capthaProgressBar);
		captchaImage = (ImageView) findViewById(R.id.bmImage);


	}

	private void refreshCaptchaImage() {
		// The progress bar stands in place of the captcha image while CaptchaLoadTask runs.
		captchaProgressBar.setVisibility(View.VISIBLE);
		captchaImage.setVisibility(View.GONE);
		// nextRandomNumber returns a random number from 100 to 499. It is encoded into captchaCode
		// before CaptchaLoadTask starts.
		int seq = nextRandomNumber();
		captchaCode = RequestCipher.encode(String.valueOf(seq));
		CaptchaLoadTask task = new CaptchaLoadTask(this);
		task.execute();
	}

	final void startSecondTask() {
		// Starts a VerificationTask bound to this activity.
		VerificationTask task = new VerificationTask(this);
		task.execute();
	}

	private void submitRegistration() {

		// Only a well-formed email starts SignupTask; the user name, password and captcha are not
		// checked here.
		if (isValidEmail(emailInput.getText().toString())) {
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();
			SignupTask task = new SignupTask(this);
			task.execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("خطا");
			builder.setMessage("ایمیل وارد شده صحیح نمی باشد ")
					.setCancelable(false)
					.setPositiveButton("بازگشت",new SignupCancelDialogListener(this)
					);
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
	}

	public void FinishSabteNameActivity(View v) {
		finish();

	}


	/**
	 * Submit the registration, or complete the guest account in guest mode
	 */
	public void doSabteName(View v) {

		// mode becomes 1 only in onCreate for the CompleteUserGuest extra; any value other than 0
		// or 1 does nothing here.
		if (mode == 1) {
			submitGuestUpgrade();

		} else if (mode == 0) {
			submitRegistration();
		}
	}

	public int nextRandomNumber() {

		int min = 100;
		int max = 500;
		Random rand = new Random();
		int seedValue = min + rand.nextInt(max - min);
		return seedValue;
	}

	/**
	 * Same email check as submitRegistration, but it runs SignupTask2, and the invalid-email
	 * dialog uses SignupCancelClickListener.
	 */
	public void submitGuestUpgrade() {

		if (isValidEmail(emailInput.getText().toString())) {
			progressDialog = new LoadingDialog(this, R.string.txt_server_connection);
			progressDialog.show();
			SignupTask2 task = new SignupTask2(this);
			task.execute();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("خطا");
			builder.setMessage("ایمیل وارد شده صحیح نمی باشد ")
					.setCancelable(false).setPositiveButton(
					"بازگشت",new SignupCancelClickListener(this)
			);
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
	}


	@Override
	public void clearPreferences() {
		// Empties the KingsEra_SF preferences.
		prefs.edit().clear().commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sabte_name);
		try {
			// bindViews must run before the guest branch, which writes into userNameInput, and
			// loadSavedPrefs must run before that branch reads prefs.
			bindViews();
			loadSavedPrefs();
			Intent intent = getIntent();
			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {

					// Only the presence of the key matters, not its value.
					if (bundle.containsKey("CompleteUserGuest")) {

						String guestLogin = prefs.getString("userGuestUserName", "");
						userNameInput.setText(guestLogin);
						mode = 1;
					}
				}
			}


		} catch (Exception ex) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleViews(findViewById(R.id.RootView));
		System.gc();
	}

	/**
	 * Button handler; each tap requests a new captcha code and image.
	 */
	public void refreshCaptcha(View v) {
		refreshCaptchaImage();
	}

}
