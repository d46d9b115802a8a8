/*
 * Opens a fixed help page in a WebView with JavaScript on. It shows a LoadingDialog and posts
 * DismissHelpDialogTask to run 2500 ms later. The back key first walks back through the page
 * history and only then falls through to the default handling.
 */
package elvaVex.KingsEraMobile.Setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

public class HelpActivity extends StartupActivity {

	WebView webView;

	public void goFinishHelpActivity(View v) {
		finish();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_help);
		// Any exception during view setup is caught and ignored, so the activity stays open with
		// whatever had been set up before it.
		try {
			TextView titleText = (TextView) findViewById(R.id.tvTitle);
			titleText.setTypeface(getBodyTypeface());

			webView = (WebView) findViewById(R.id.HelpView);
			webView.setWebViewClient(new HelpWebViewClient(HelpActivity.this));
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl("http://help.game-portal.example");
			final LoadingDialog loadingDialog = new LoadingDialog(
					HelpActivity.this, R.string.txt_server_connection);
			loadingDialog.show();

			new Handler().postDelayed(new DismissHelpDialogTask(this,
					loadingDialog), 2500);
		} catch (Exception e) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back goes one page back and the key counts as handled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
