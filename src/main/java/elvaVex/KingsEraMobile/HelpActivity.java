/*
 * Shows a help page in a WebView with JavaScript on, keeping any link the page opens inside the
 * same WebView. A spinner dialog covers the screen for a fixed 2.5 seconds, and the back key steps
 * through the WebView's history before leaving the activity.
 */
package elvaVex.KingsEraMobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivity extends Activity {
	
	WebView HelpView;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		try {
			HelpView = (WebView) findViewById(R.id.HelpView);
			
			HelpView.setWebViewClient(new myWebClient());
			HelpView.getSettings().setJavaScriptEnabled(true);
			HelpView.loadUrl("http://help.game.example");	
				// فعال سازی نوار پیش رفت درون کادر محاوره ای
			final ProgressDialog progressBar = new ProgressDialog(HelpActivity.this);
			progressBar.setCancelable(false);
			progressBar.setMessage("ارتباط با سرور ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// The spinner is dismissed on a timer, not when the page finishes loading.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					progressBar.dismiss();
				}
			}, 2500);
			
		} catch (final Exception e) {

		}
	
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}

	}

	// متد بازگشت به پنل اصلی
	public void goFinishHelpActivity(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while there is one; otherwise the default handling
		// closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && HelpView.canGoBack()) {
			HelpView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
