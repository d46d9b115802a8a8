/*
 * Handles a playback error on the splash video by storing CanPlayVideo as false, so later launches
 * skip the video. It then routes on FirstEnter the same way VideoCompletionListener does, and
 * returns true to mark the error as handled.
 */
package elvaVex.KingsEraMobile.Splash;

import android.content.Intent;
import android.media.MediaPlayer;

import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.Server.ServerListActivity;

class VideoFallbackListener implements MediaPlayer.OnErrorListener {

	final SplashVideoActivity activity;
	
	VideoFallbackListener(SplashVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {

    	// finish only requests closing once this callback returns, so the preference write and
    	// startActivity below still run. The later finish calls repeat the same request.
    	activity.finish(); 
    	
    	// This flag is read by SplashVideoActivity.onCreate on the next launch.
    	activity.prefs.edit().putBoolean("CanPlayVideo", false).commit();
    	
    	if (activity.prefs.getBoolean("FirstEnter", false) == false)
		{
			//show first or second in continuation
			Intent intent = new Intent(activity, EnterToGameActivity.class);
			
	        activity.startActivity(intent);
	        activity.finish();
	        activity.prefs.edit().putBoolean("UserOut", false).commit();
		}
		else		
		{
			Intent intent = new Intent(activity, ServerListActivity.class);
			activity.startActivity(intent);
			activity.finish();
			activity.prefs.edit().putBoolean("UserOut", true).commit();
		}
    	
    	
    	
    	// Returning true marks the error as handled, so MediaPlayer does not also call the
    	// completion listener.
    	return true;
    	
    	
    	
    	
	}
	
}
