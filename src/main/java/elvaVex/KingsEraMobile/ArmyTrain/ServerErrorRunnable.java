/*
 * Shows a non-cancelable dialog reporting a server connection error with its numeric code. Its
 * single button uses ServerErrorFinishListener to finish the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class ServerErrorRunnable implements Runnable 
{
		final LoadTrainingListTask owner;
        private final int code;

        ServerErrorRunnable(LoadTrainingListTask owner,int code) {
        		this.owner = owner;
                this.code = code;
        }

        
        public void run() 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        	builder.setTitle("خطا");
        	// The code follows the fixed text, so code 404 ends the message with "connection.
        	// 404".
        	builder.setMessage("\u0650Error in server connection. "+this.code)
        	      .setCancelable(false)
        	      .setPositiveButton("بازگشت", new ServerErrorFinishListener(this));
        	      final AlertDialog alert = builder.create();
        	      alert.show();

        }

       
      
}
