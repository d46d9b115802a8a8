/*
 * Shows a server-issued captcha image and sends the typed answer back. onCreate binds the views,
 * reads the token and S value from the launching intent, builds a captcha id and starts
 * CaptchaLoadTask. reloadCaptcha repeats the id-and-load step whenever asked. doValidateCaptcha
 * hides the keyboard, opens a loading dialog held in loadingDialog and starts
 * CaptchaValidationTask. Both tasks receive this activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.app.Service;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class CaptchaActivity extends StartupActivity {
	EditText captchaInput;
	String token;
	String captchaId;
	ImageView captchaImage;
	String sValue;
	String sValueAlt;
	ProgressBar captchaProgress;
	String pendingAnswer;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_captcha);
		loadPreferences();
		// The launching intent must carry extras. Without them getExtras() returns null and this
		// line throws.
		token = getIntent().getExtras().getString("tokenValue");
		sValue = getIntent().getExtras().getString("SValue");
		sValueAlt = getIntent().getExtras().getString("SValue");
		// The id is the token with the current milliseconds appended, so each load gets a distinct
		// id. For example, token "t" at 42 ms gives "t42".
		captchaId = token + System.currentTimeMillis();
		new CaptchaLoadTask(this).execute();
	}

	private void loadPreferences() {
		captchaInput = (EditText) findViewById(R.id.Captcha);
		captchaInput.setTypeface(getBodyTypeface());
		captchaProgress = (ProgressBar) findViewById(R.id.capthaProgressBar);
		captchaImage = (ImageView) findViewById(R.id.bmImage);
		((TextView) findViewById(R.id.tvTitle)).setTypeface(getBodyTypeface());
		((TextView) findViewById(R.id.tvSecurityImageLable)).setTypeface(getBodyTypeface());
		((TextView) findViewById(R.id.tvSecurityWarnLable)).setTypeface(getBodyTypeface());
	}

	public void refreshCaptcha(View v) {
		reloadCaptcha();
	}

	final void reloadCaptcha() {
		// The progress bar takes the old image's place while the next one loads.
		captchaProgress.setVisibility(View.VISIBLE);
		captchaImage.setVisibility(View.GONE);
		// A fresh id makes the server issue a new image
		captchaId = token + System.currentTimeMillis();
		new CaptchaLoadTask(this).execute();
	}

	public void FinishCaptchaActivity(View v) {
		finish();
	}

	public void doValidateCaptcha(View v) {
		// Closes the soft keyboard opened for captchaInput before the loading dialog appears.
		InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(captchaInput.getWindowToken(), 0);
		loadingDialog = new LoadingDialog(this, R.string.txt_server_connection);
		loadingDialog.show();
		new CaptchaValidationTask(this).execute();
	}
}
