/*
 * Posted by UseFeatureTask to the UI thread when its response status is not 200. It shows the code
 * in a non-cancelable error alert whose only button finishes the activity.
 */
package elvaVex.KingsEraMobile.Features;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class StatusErrorRunnable implements Runnable{
    final UseFeatureTask useFeatureTask;
    private final int statusCode;

    StatusErrorRunnable(UseFeatureTask useFeatureTask, int statusCode){
        this.useFeatureTask = useFeatureTask;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        /* Failed response */
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(useFeatureTask.activity);
        dialogBuilder.setTitle(R.string.txt_Error);
        // The status is appended to the text, so a 404 response reads as the message followed by
        // 404.
        dialogBuilder.setMessage("Error in server connection. " + statusCode).
                setCancelable(false).
                setPositiveButton(R.string.txt_bazgasht, new StatusErrorOkListener(this));
        dialogBuilder.create().show();
    }
}
