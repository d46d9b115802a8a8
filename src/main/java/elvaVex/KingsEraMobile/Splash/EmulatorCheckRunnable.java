/*
 * Runs after the splash delay and branches on the build fingerprint. A device whose fingerprint
 * does not start with "generic" moves on to SplashVideoActivity and the splash finishes. Any other
 * device gets a non-cancelable dialog whose only button closes the splash through
 * ExitDialogListener.
 */
package elvaVex.KingsEraMobile.Splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;

class EmulatorCheckRunnable implements Runnable {
	
	final SplashActivity activity;
	
	EmulatorCheckRunnable(SplashActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// This is a prefix test only, so any fingerprint beginning with "generic" takes the dialog
		// branch.
		if(!Build.FINGERPRINT.startsWith("generic"))
        {
        	// Create an intent for video playing activity
        	Intent intent = new Intent(activity, SplashVideoActivity.class);
        	activity.startActivity(intent);
            activity.finish();
        } 
        else {
        	//If It Is Emulator
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        	builder.setTitle("هشدار");
        	builder.setMessage("عدم امکان نصب بر روی شبیه ساز . ")
        	       .setCancelable(false)
        	       .setPositiveButton("بستن برنامه", new ExitDialogListener(this));
        	AlertDialog alert = builder.create();
        	alert.show();
        }	
	}
	
}
