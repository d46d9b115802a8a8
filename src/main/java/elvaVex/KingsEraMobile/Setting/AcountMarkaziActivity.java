/*
 * Shows a web page whose address and header title arrive as the intent extras "URL" and "TITLE".
 * The page loads in a WebView with JavaScript on and with form data and password saving off, using
 * this activity's own web view and chrome clients. Right after loading starts, a LoadingDialog is
 * shown and handed to DismissAccountDialogTask, which a Handler runs 2500 ms later.
 */
package elvaVex.KingsEraMobile.Setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class AcountMarkaziActivity extends StartupActivity {

	String url;
	String title;

	WebView webView;
	

	public void goFinishAcountMarkaziActivity(View v) {
		finish();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_acount_markazi);

		// The launching intent must carry extras, since getExtras() is null otherwise; a missing
		// key only gives a null URL or title.
		url = getIntent().getExtras().getString("URL");
		title = getIntent().getExtras().getString("TITLE");

		TextView titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText(title);
		titleText.setTypeface(getBodyTypeface());

		webView = (WebView) findViewById(R.id.wvAcountMarkazi);
		webView.setWebViewClient(new AcountMarkaziWebViewClient(this));
		webView.setWebChromeClient(new AccountWebChromeClient(this));

		webView.getSettings().setJavaScriptEnabled(true);
		
		

		final android.webkit.WebSettings webSettings = webView.getSettings();

		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);

		// loadUrl returns at once and the page loads in the background, so the dialog shown next
		// covers the load.
		webView.loadUrl(url);
		final LoadingDialog loadingDialog = new LoadingDialog(this,
				R.string.txt_server_connection);
		loadingDialog.show();
		
		new Handler().postDelayed(new DismissAccountDialogTask(this,
				loadingDialog), 2500);

		
	}

	

	

	
}
