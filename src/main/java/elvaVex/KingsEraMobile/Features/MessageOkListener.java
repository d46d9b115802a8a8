/*
 * Runs after the user acknowledges a use-feature result. It closes the alert, shows a new
 * connection dialog and starts FetchFeaturesTask so the list reloads with the feature's new state.
 */
package elvaVex.KingsEraMobile.Features;

import android.content.DialogInterface;

import elvaVex.KingsEraMobile.R;
import elvaVex.KingsEraMobile.ui.LoadingDialog;

class MessageOkListener implements DialogInterface.OnClickListener {
    final ShowMessageRunnable runnable;

    MessageOkListener(ShowMessageRunnable runnable){
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // A new dialog is assigned because ShowMessageRunnable already dismissed the previous one.
        runnable.useFeatureTask.activity.loadingDialog = new LoadingDialog(runnable.useFeatureTask.activity, R.string.txt_server_connection);
        runnable.useFeatureTask.activity.loadingDialog.show();

        new FetchFeaturesTask(runnable.useFeatureTask.activity).execute();
    }
}
