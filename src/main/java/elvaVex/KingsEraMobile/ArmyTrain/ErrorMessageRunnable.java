/*
 * Shows a non-cancelable error dialog with a server-supplied message. It is run on the UI thread
 * from LoadTrainingListTask, and its single button finishes the activity through
 * ErrorFinishListener.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class ErrorMessageRunnable implements Runnable 
{
		final LoadTrainingListTask owner;
        private final String message;

        ErrorMessageRunnable(LoadTrainingListTask owner,String message) {
        		this.owner = owner;
                this.message = message;
        }

        
        public void run() 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        	builder.setTitle("خطا");
        	builder.setMessage(message)
        	      .setCancelable(false)
        	      .setPositiveButton("بازگشت", new ErrorFinishListener(this));
        	      final AlertDialog alert = builder.create();
        	      alert.show();

        }

       
      
}
