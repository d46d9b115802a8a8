/*
 * Gives subclass activities two typefaces loaded from app assets in onCreate, plus a check for a
 * live network connection. The typeface getters return null if called before onCreate has run.
 */
package elvaVex.KingsEraMobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class BaseActivity extends Activity {

	Typeface koodakTypefacekoodak, YekanTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		koodakTypefacekoodak = Typeface.createFromAsset(getAssets(),
				"fonts/koodak.ttf");
		YekanTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/BYekan.ttf");
	}

	public Typeface getYekanTypeface() {
		return YekanTypeface;
	}

	public Typeface getKoodakTypeface() {
		return koodakTypefacekoodak;
	}

	
	/**
	 * Returns true only when an active network exists and reports connected, available and
	 * connected-or-connecting; no active network gives false, not an exception.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) 
		getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnectedOrConnecting();
	}
}
