/*
 * Runs when the splash video ends and routes on FirstEnter. False or missing opens
 * EnterToGameActivity and stores UserOut as false. True opens ServerListActivity and stores
 * UserOut as true. Either way the video activity finishes.
 */
package elvaVex.KingsEraMobile.Splash;

import android.content.Intent;
import android.media.MediaPlayer;

import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final SplashVideoActivity activity;
	
	VideoCompletionListener(SplashVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		//show the first menu in continuation
		//except when first enter
		
		if (activity.prefs.getBoolean("FirstEnter", false) == false)
		{
			//show first or second in continuation
			Intent intent = new Intent(activity, EnterToGameActivity.class);
			
	        activity.startActivity(intent);
	        activity.finish();
	        // commit writes synchronously, so UserOut is on disk before this callback returns.
	        activity.prefs.edit().putBoolean("UserOut", false).commit();
		}
		else		
		{
			Intent intent = new Intent(activity, ServerListActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.prefs.edit().putBoolean("UserOut", true).commit();
		}
	}
	
}
