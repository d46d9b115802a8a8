/*
 * Shows the task's title and message, which the background thread sets before posting this, after
 * dismissing the activity's progressDialog when one exists; the button only closes the dialog.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraShowMessageRunnable implements Runnable {

    final ExtraUpgradeTask extraupgradetask;

    ExtraShowMessageRunnable(ExtraUpgradeTask extraupgradetask) {
        super();
        this.extraupgradetask = extraupgradetask;
    }

    @Override
    public void run() {
        // The null check lets this run when no progress dialog was created.
        if(extraupgradetask.activity.progressDialog != null)
            extraupgradetask.activity.progressDialog.dismiss();
        
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
            extraupgradetask.activity);
        builder.setTitle(((CharSequence) (extraupgradetask.title)));
        builder.setMessage(extraupgradetask.message).setCancelable(false).setPositiveButton(
            R.string.txt_bazgasht, new ExtraDismissClickListener(this));
        AlertDialog alertdialog = builder.create();
        alertdialog.show();
    }
}
