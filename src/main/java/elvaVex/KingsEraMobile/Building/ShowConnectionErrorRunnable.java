/*
 * Shows a dialog that the back key cannot dismiss, with a fixed message followed by errorCode. Its
 * only button finishes the task's activity through FinishConnectionErrorListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowConnectionErrorRunnable implements Runnable {
    
    
    final CompleteConstructionTask2 owner;
    private final int errorCode;
    ShowConnectionErrorRunnable(CompleteConstructionTask2 owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.txt_Error);
        // errorCode is appended as decimal digits by string concatenation, so 500 makes the text
        // end in ". 500".
        builder.setMessage("\u0650Error in server connection. " + errorCode)
        .setCancelable(false)
        .setPositiveButton(R.string.txt_bazgasht, new FinishConnectionErrorListener(this));
        AlertDialog errorDialog = builder.create();
        errorDialog.show();  
        
    }

    
}
