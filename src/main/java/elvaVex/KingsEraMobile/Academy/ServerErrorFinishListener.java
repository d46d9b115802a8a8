/*
 * Handles the button of ServerErrorRunnable's dialog: it closes the dialog, then finishes the
 * activity held by the runnable's activity field, which leaves the screen.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class ServerErrorFinishListener implements DialogInterface.OnClickListener {
	final ServerErrorRunnable runnable;
    ServerErrorFinishListener(ServerErrorRunnable runnable){
    		this.runnable = runnable;
    }

    
    public void onClick(DialogInterface dialog,int id)
    {
		dialog.cancel();
		this.runnable.activity.activity.finish();
    }

}
