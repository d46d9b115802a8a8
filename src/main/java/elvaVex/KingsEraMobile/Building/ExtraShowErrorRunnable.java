/*
 * Shows an extra-upgrade failure text, either the one found by ResponseErrorParser or an
 * exception's toString, in an error dialog whose only button finishes the activity.
 */
package elvaVex.KingsEraMobile.Building;

import elvaVex.KingsEraMobile.R;

class ExtraShowErrorRunnable implements Runnable {

    private final String error;
    final ExtraUpgradeTask extraupgradetask;

    ExtraShowErrorRunnable(ExtraUpgradeTask extraupgradetask2, String s) {
        extraupgradetask = extraupgradetask2;
        error = s;
    }

    @Override
    public void run() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                extraupgradetask.activity);
        builder.setTitle(R.string.txt_Error);
        // Not cancelable, so the back key cannot close the dialog without finishing.
        builder.setMessage(error).setCancelable(false).setPositiveButton(
                R.string.txt_bazgasht, new ExtraFinishClickListener(this));
        android.app.AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }
}
