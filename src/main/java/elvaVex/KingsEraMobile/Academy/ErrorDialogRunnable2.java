/*
 * Runs on the UI thread as a Runnable and shows an error dialog with the message passed to the
 * constructor. Its single button uses FinishOnClickListener, which reaches back through owner to
 * close the activity that the owner holds.
 */
package elvaVex.KingsEraMobile.Academy;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ErrorDialogRunnable2 implements Runnable
{
		final CompleteArmyResearchTask owner;
        private final String message;
        ErrorDialogRunnable2(CompleteArmyResearchTask owner, String message) {
        		this.owner = owner;
                this.message = message;
        }

        
        public void run()
        {
        	AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        	builder.setTitle(R.string.txt_Error);
        	// Because the dialog is not cancelable, the back key cannot dismiss it, so the user
        	// must press the button, which finishes the activity.
        	builder.setMessage(message)
        	      .setCancelable(false)
        	      .setPositiveButton(R.string.txt_bazgasht, new FinishOnClickListener(this));
        	      final AlertDialog alert = builder.create();
        	      alert.show();
      
        }

       
      
}
