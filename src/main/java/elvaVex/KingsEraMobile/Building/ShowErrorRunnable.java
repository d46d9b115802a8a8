/*
 * Shows the caller's message in an error dialog that the back key cannot dismiss. Its only button,
 * handled by FinishActivityClickListener, closes the task's activity, so the screen cannot carry
 * on past this error.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowErrorRunnable implements Runnable {
    
    
    final CompleteConstructionTask2 owner;
    private final String message;
    ShowErrorRunnable(CompleteConstructionTask2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle(R.string.txt_Error);
        builder.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(R.string.txt_bazgasht, new FinishActivityClickListener(this));
        AlertDialog errorDialog = builder.create();
        errorDialog.show();  
        
    }

    
}
