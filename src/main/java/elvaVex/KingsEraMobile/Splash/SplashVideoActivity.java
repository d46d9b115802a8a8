/*
 * Plays the intro video full screen when the screen is wider than 480 pixels and CanPlayVideo has
 * not been cleared, otherwise it moves straight on. Each exit path picks the next screen from the
 * FirstEnter preference: goToNextActivity, the no-video branch, VideoCompletionListener and
 * VideoFallbackListener. A false or missing value opens EnterToGameActivity and stores UserOut as
 * false, and true opens ServerListActivity and stores UserOut as true. onDestroy detaches
 * drawables and empties the view tree.
 */
package elvaVex.KingsEraMobile.Splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import elvaVex.KingsEraMobile.EnterToGame.EnterToGameActivity;
import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.Server.ServerListActivity;
import elvaVex.KingsEraMobile.support.DeviceInfo;

public class SplashVideoActivity extends Activity {
	
	VideoView videoView;
	SharedPreferences prefs;
	
	/**
	 * Clears background callbacks and removes child views recursively.
	 * 
	 * @param view the view to release
	 */
	private void unbindViews(View view) {
	    // Clearing the drawable's callback drops its reference back to the view.
	    if (view.getBackground() != null) {
	       view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        // Children are released before removeAllViews, because after that call the child count
	        // is zero.
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindViews(((ViewGroup) view).getChildAt(i));
	        }
	        // Some ViewGroup subclasses, such as AdapterView, throw UnsupportedOperationException
	        // from removeAllViews. The exception is ignored and those children stay attached.
	        try {
	    	((ViewGroup) view).removeAllViews();
	        } catch (UnsupportedOperationException e) { }
	    }
	}
	
	/**
	 * Takes a View so it matches the click-handler signature, and v is not read. It routes the
	 * same way as VideoCompletionListener.
	 */
	public void goToNextActivity (View v) {
		
		// A missing FirstEnter counts as false, so a fresh install goes to EnterToGameActivity.
		if (prefs.getBoolean("FirstEnter", false) == false)
		{
			Intent intent = new Intent(SplashVideoActivity.this, EnterToGameActivity.class);
	        startActivity(intent);
	        finish();
	        prefs.edit().putBoolean("UserOut", false).commit();
		}
		else		
		{
			Intent intent = new Intent(SplashVideoActivity.this, ServerListActivity.class);
	        startActivity(intent);
	        finish();
	        prefs.edit().putBoolean("UserOut", true).commit();
		}
		
	}
	
	/**
	 * Installed first in onCreate. The video branch replaces it with VideoFallbackListener, so it
	 * stays set only when no video is started.
	 */
	private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash_video);	
		prefs = getSharedPreferences("KingsEra_SF", MODE_PRIVATE);
		videoView =(VideoView)findViewById(R.id.videoView1);
		videoView.setOnErrorListener(errorListener);
		//start video
		try
		{			
			boolean canPlayVideo = true;
			// A missing key keeps the default of true. VideoFallbackListener stores false after a
			// playback error, and from then on launches skip the video.
			if (prefs.contains("CanPlayVideo")) {
				canPlayVideo = prefs.getBoolean("CanPlayVideo", false);
			}
			Integer actualWidthInt = Integer.valueOf(DeviceInfo.getScreenWidth(this));
			// For example, a width of 480 skips the video, while 720 plays it when canPlayVideo is
			// true.
			if (actualWidthInt.intValue() > 480 && canPlayVideo) {
				Display display = getWindowManager().getDefaultDisplay();
				DisplayMetrics outMetrics = new DisplayMetrics ();
				display.getMetrics(outMetrics);
				int actualHeight = outMetrics.heightPixels;
				int actualWidth =  outMetrics.widthPixels;
				// Sizes the view to at least the full display in pixels.
				videoView.setMinimumWidth(actualWidth);
				videoView.setMinimumHeight(actualHeight);
				// The source is an android.resource URI built from this package's name.
				videoView.setVideoPath("android.resource://" + getPackageName() + "/2131034112");
				videoView.requestFocus();
				videoView.start();
				
				//in case the device can't play the video
				videoView.setOnErrorListener(new VideoFallbackListener(this));
				
				// VideoCompletionListener performs the routing once playback ends.
				videoView.setOnCompletionListener(new VideoCompletionListener(this));
			}
			else {
				// show the first or second screen
				if (prefs.getBoolean("FirstEnter", false) == false)
				{
					Intent intent = new Intent(SplashVideoActivity.this, EnterToGameActivity.class);
					
			        startActivity(intent);
			        finish();
			        prefs.edit().putBoolean("UserOut", false).commit();
				}
				else		
				{
					Intent intent = new Intent(SplashVideoActivity.this, ServerListActivity.class);
					startActivity(intent);
					finish();
					prefs.edit().putBoolean("UserOut", true).commit();
				}
			}
			
		}
		
		catch (Exception e)
		{
			
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and releases the whole tree below RootView.
		unbindViews(findViewById(R.id.RootView));
		System.gc();
	}
	
}
