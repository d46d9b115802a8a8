/*
 * Shows an informational dialog from LoadTrainingListTask with a message supplied by the caller.
 * Its button goes through DismissProgressListener, which closes the dialog and hides the
 * activity's loading dialog but keeps the screen open.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class TrainingMessageRunnable implements Runnable 
{
		final LoadTrainingListTask owner;
        private final String message;

        TrainingMessageRunnable(LoadTrainingListTask owner,String message) {
        		this.owner = owner;
                this.message = message;
        }

        
        public void run() 
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        	// The title is set to an empty string, so only the message and the button show.
        	builder.setTitle("");
        	builder.setMessage(message)
        	      .setCancelable(false)
        	      .setPositiveButton("بازگشت", new DismissProgressListener(this));
        	      final AlertDialog alert = builder.create();
        	      alert.show();

        }

       
      
}
