/*
 * Restarts the entry screen's VideoView each time playback completes, which makes the intro video
 * loop.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.media.MediaPlayer;

class LoopVideoCompletionListener implements MediaPlayer.OnCompletionListener {
	final EnterToGameActivity activity;

	LoopVideoCompletionListener(EnterToGameActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.videoView.start();
	}

}
