/*
 * Shows a non-cancelable server-connection error dialog that includes a numeric code. Its button
 * is handled by ServerErrorFinishListener, which finishes the activity that the activity field
 * holds.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ServerErrorRunnable implements Runnable
{
		final CompleteArmyResearchTask activity;
        private final int code;
        ServerErrorRunnable(CompleteArmyResearchTask activity, int code) {
        		this.activity = activity;
                this.code     = code;
        }

        
        public void run() 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        	builder.setTitle(R.string.txt_Error);
        	// The code is appended to the fixed English text, so code 500 ends the message with
        	// "connection. 500".
        	builder.setMessage("\u0650Error in server connection. " + this.code)
        	      .setCancelable(false)
        	      .setPositiveButton(R.string.txt_bazgasht, new ServerErrorFinishListener(this));
        	      final AlertDialog alert = builder.create();
        	      alert.show();
      
        }

       
      
}
