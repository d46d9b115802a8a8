package elvaVex.KingsEraMobile.Splash;

import android.os.AsyncTask;

/**
 * Runs prepareStorage off the UI thread; the result is always null.
 */
public class LicenseCheckTask extends AsyncTask<Void, Void, Void> {

	final SplashActivity activity;
	
	public LicenseCheckTask(SplashActivity activity)
	{		
		this.activity = activity;
	}
	
	// copies the bundled assets into the app's files directory
	@Override
	protected Void doInBackground(Void... params)
	{
		activity.prepareStorage();
		return null;
	}
	
	
}
