/*
 * Handles a successful training on the UI thread. It dismisses the loading dialog, starts
 * LoadTrainingListTask for the activity, and shows the server's message_i18n text in a
 * non-cancelable alert closed by TrainSuccessDismissListener.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class TrainSuccessRunnable implements Runnable {
    final TrainArmyTask task;
    private final String message;

    TrainSuccessRunnable(TrainArmyTask trainArmyTask, String str) {
        task = trainArmyTask;
        message = str;
    }

    @Override
    public void run() {
        if (task.activity.loadingDialog != null) {
            task.activity.loadingDialog.dismiss();
        }
        new LoadTrainingListTask(task.activity).execute(new Void[0]);
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        String str = "";
        builder.setTitle(str);
        builder.setMessage(message).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new TrainSuccessDismissListener(this));
        builder.create().show();
    }
}
