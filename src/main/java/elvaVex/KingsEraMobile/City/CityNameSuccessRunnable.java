/*
 * Shows the server's success message after a rename in a non-cancellable dialog titled
 * txt_anjam_shod, whose single txt_bazgasht button closes it through DismissSuccessDialogListener.
 */
package elvaVex.KingsEraMobile.City;

import android.app.AlertDialog;

import elvaVex.KingsEraMobile.R;

class CityNameSuccessRunnable implements Runnable {
    final CityNameChangeTask task;
    private final String message;

    CityNameSuccessRunnable(CityNameChangeTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder successDialogBuilder = new AlertDialog.Builder(task.activity);

        successDialogBuilder.setTitle(R.string.txt_anjam_shod);
        // The message is the result.result.message field of the server reply.
        successDialogBuilder.setMessage(this.message)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_bazgasht,
                        new DismissSuccessDialogListener(this));

        AlertDialog successDialog = successDialogBuilder.create();

        successDialog.show();
    }
}
