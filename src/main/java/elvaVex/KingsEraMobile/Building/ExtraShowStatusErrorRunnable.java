/*
 * Reports an HTTP status other than 200 from an extra upgrade in a non-cancelable error dialog;
 * its button finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraShowStatusErrorRunnable implements Runnable {

    final ExtraUpgradeTask extraupgradetask;
    private final int statusCode;

    ExtraShowStatusErrorRunnable(ExtraUpgradeTask extraupgradetask2, int i) {
        extraupgradetask = extraupgradetask2;
        statusCode = i;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
            extraupgradetask.activity);
        builder.setTitle(R.string.txt_Error);
        // The status code is appended to the fixed text, e.g. 500 ends it with "connection. 500".
        builder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false)
            .setPositiveButton(R.string.txt_bazgasht, new ExtraStatusFinishClickListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }
}
