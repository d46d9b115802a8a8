/*
 * Shows one of two documents, chosen by the int extra "GhavaninOrHarim". Mode 1 loads the
 * terms_and_conditions page and mode 2 the privacy_policy page, each with its own header title. On
 * destroy it walks the view tree under RootView, detaching drawable callbacks and removing
 * children.
 */
package elvaVex.KingsEraMobile.Setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.startup.StartupActivity;

public class LawActivity extends StartupActivity {

	// Detaches background drawables and empties the view tree so it can be collected.
	private void releaseViews(View v) {
		// Clearing the callback drops the drawable's reference back to its view.
		if (v.getBackground() != null)
			v.getBackground().setCallback(null);

		if (v instanceof ViewGroup) {
			// Children are released depth-first before removeAllViews, since removing them first
			// would leave nothing to walk.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				releaseViews(((ViewGroup) v).getChildAt(i));
			}

			// AdapterView subclasses throw UnsupportedOperationException here, so it is caught and
			// the walk goes on.
			try {
				((ViewGroup) v).removeAllViews();
			} catch (UnsupportedOperationException ex) {

			}
		}
	}

	public void dofinish(View v) {
		finish();
	}

	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_law);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setTypeface(getBodyTypeface());

		WebView webView = (WebView) findViewById(R.id.webviewGhavanin);

		// getInt gives 0 for a missing key; any value other than 1 or 2 leaves the page blank and
		// the title unset.
		int mode = getIntent().getExtras().getInt("GhavaninOrHarim");
		if (mode == 1) {
			titleView.setText("قوانین و مقررات");
			webView.loadUrl("http://www.game-portal.example/docs/index.php?t=terms_and_conditions");
		} else if (mode == 2) {
			titleView.setText("حریم خصوصی");
			webView.loadUrl("http://www.game-portal.example/docs/index.php?t=privacy_policy");
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		System.gc();
		View v = findViewById(R.id.RootView);
		releaseViews(v);
	}
}
