/*
 * Failure handler for SignupTask2, run on the UI thread. It relaunches the task automatically
 * while the activity's retryCount is below 2, and otherwise shows a non-cancelable dialog whose
 * Yes and No buttons either retry or finish the activity.
 */
package elvaVex.KingsEraMobile.EnterToGame;

import android.app.AlertDialog;

class RetryConnectRunnable implements Runnable {
    final SignupTask2 owner;

    RetryConnectRunnable(SignupTask2 owner) {
        this.owner = owner;
    }

    public void run() {
        // These classes never reset retryCount. Once the two automatic retries are used, every
        // later failure, including one after a manual retry, goes straight to the dialog.
        if (owner.activity.retryCount < 2) {
            SabteNameActivity sabteNameActivity = owner.activity;
            sabteNameActivity.retryCount++;
            new SignupTask2(owner.activity).execute(new Void[0]);
            return;
        }
        try {
            AlertDialog.Builder retryAlert = new AlertDialog.Builder(owner.activity);
            retryAlert.setTitle("خطا");
            retryAlert.setMessage("ِارتباط با سرور در حال حاضر امکان پذیر نیست.آیا دوباره امتحان می کنید؟").setCancelable(false).setPositiveButton("بله", new RetryConnectClickListener(this));
            retryAlert.setNegativeButton("خیر", new CloseConnectClickListener(this));
            // Exceptions while building or showing the dialog are ignored.
            retryAlert.create().show();
        } catch (Exception e) {
        }
    }
}
