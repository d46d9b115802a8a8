/*
 * Runs on the UI thread after an ExtraUpgradeTask times out, either retrying silently or asking
 * the user. The activity's unusedFlag3 counts silent retries across tasks: starting from 0, the
 * first two timeouts each start a new task with the same names, and the third shows a dialog. That
 * dialog's Yes retries through ExtraRetryClickListener, and its No goes to FinishOnCancelListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ExtraRetryOrFailRunnable implements Runnable {

    final ExtraUpgradeTask extraupgradetask;

    ExtraRetryOrFailRunnable(ExtraUpgradeTask extraupgradetask) {
        super();
        this.extraupgradetask = extraupgradetask;
    }

    @Override
    public void run() {
        // Nothing here resets the counter.
        if(extraupgradetask.activity.unusedFlag3 < 2) {
            extraupgradetask.activity.unusedFlag3++;
            new ExtraUpgradeTask(
                extraupgradetask.activity,
                extraupgradetask.buildingName,
                extraupgradetask.extraName).execute(new Void[0]);
        } else {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    extraupgradetask.activity);
                builder.setTitle(R.string.txt_Error);
                builder.setMessage(R.string.txt_server_connection_fail).setCancelable(false)
                    .setPositiveButton(R.string.txt_bale, new ExtraRetryClickListener(this));
                builder.setNegativeButton(R.string.txt_kheir,
                        new FinishOnCancelListener(this));
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
            } catch (Exception e) {
            }
        }
    }
}
