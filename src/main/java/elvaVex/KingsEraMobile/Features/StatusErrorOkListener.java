/*
 * Closes the status error alert for a use-feature request and finishes the activity, so a non-200
 * response leaves this screen.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

class StatusErrorOkListener implements DialogInterface.OnClickListener {
    final StatusErrorRunnable runnable;

    StatusErrorOkListener(StatusErrorRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        runnable.useFeatureTask.activity.finish();
    }
}
