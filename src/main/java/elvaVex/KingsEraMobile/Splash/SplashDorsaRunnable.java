package elvaVex.KingsEraMobile.Splash;

import android.content.Intent;

/**
 * Timed hand-off from SplashDorsaActivity to the video splash. finish keeps the old screen off the
 * back stack.
 */
class SplashDorsaRunnable implements Runnable {

	final SplashDorsaActivity activity;
	
	SplashDorsaRunnable(SplashDorsaActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Create an intent for the video splash activity
    	Intent intent = new Intent(activity, SplashVideoActivity.class);
    	activity.startActivity(intent);
        activity.finish(); //Finish current activity
		
	}

}
