package elvaVex.KingsEraMobile.Splash;

import android.media.MediaPlayer;

/**
 * Set first in onCreate; once the video starts it is replaced by VideoFallbackListener.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final SplashVideoActivity activity;
	
	VideoErrorListener(SplashVideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		//return true means handle the error yourself, return false means let onCompletion get called
    	return true;
	}
	
}
