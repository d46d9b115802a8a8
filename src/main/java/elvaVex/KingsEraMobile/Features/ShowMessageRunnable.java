/*
 * Shows a use-feature outcome on the UI thread. It dismisses the current loading dialog and
 * displays the message in a non-cancelable alert. Its button is MessageOkListener, which reloads
 * the feature list, so a success or a JSON or IO failure both end in a refresh.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowMessageRunnable implements Runnable{
    final UseFeatureTask useFeatureTask;
    private final String message;

    ShowMessageRunnable(UseFeatureTask useFeatureTask, String message){
        this.useFeatureTask = useFeatureTask;
        this.message = message;
    }

    @Override
    public void run() {
        // Null-checked because loadingDialog is only assigned once a request has been started.
        if(useFeatureTask.activity.loadingDialog != null)
            useFeatureTask.activity.loadingDialog.dismiss();

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(useFeatureTask.activity);
        dialogBuilder.setMessage(message).
                setCancelable(false).
                setPositiveButton(R.string.txt_bazgasht, new MessageOkListener(this));
        dialogBuilder.create().show();
    }
}
