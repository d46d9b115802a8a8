/*
 * Closes the server error alert posted for a failed purchase request and finishes the features
 * activity.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class ServerErrorOkListener implements DialogInterface.OnClickListener {
    final ServerErrorRunnable runnable;

    ServerErrorOkListener(ServerErrorRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.purchaseTask.activity.finish();
    }
}
