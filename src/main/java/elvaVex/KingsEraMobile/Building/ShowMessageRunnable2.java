/*
 * Runs on the UI thread to show the error text stored in CompleteConstructionTask2.errorMessage in
 * a dialog with no title. The dialog cannot be cancelled, and its only button closes it through
 * DismissDialogListener.
 */
package elvaVex.KingsEraMobile.Building;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class ShowMessageRunnable2 implements Runnable {
    final CompleteConstructionTask2 task;

    ShowMessageRunnable2(CompleteConstructionTask2 task) {
        this.task=task;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("");

        // The dialog cannot be dismissed by back or an outside tap, so the positive button is the
        // only way out.
        builder.setMessage(task.errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht, new DismissDialogListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
