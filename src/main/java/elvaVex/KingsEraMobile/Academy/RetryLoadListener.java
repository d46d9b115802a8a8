/*
 * Positive button of the load-failure dialog: cancels it and starts a fresh
 * ResearchEquipmentLoadTask without changing currentIndex.
 */
package elvaVex.KingsEraMobile.Academy;

import android.content.DialogInterface;

class RetryLoadListener implements DialogInterface.OnClickListener {
    final RetryLoadRunnable owner;

    RetryLoadListener(RetryLoadRunnable parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new ResearchEquipmentLoadTask(owner.task.activity).execute();
    }
}
