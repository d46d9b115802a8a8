/*
 * Shows a non-cancelable alert on the UI thread with the message that ResponseErrorParser found in
 * the decrypted reply. Its one button, ServerMessageFinishListener, finishes the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class ServerMessageRunnable implements Runnable {
    final TrainArmyTask task;
    private final String message;

    ServerMessageRunnable(TrainArmyTask trainArmyTask, String str) {
        task = trainArmyTask;
        message = str;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle("\u062e\u0637\u0627");
        builder.setMessage(message).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ServerMessageFinishListener(this));
        builder.create().show();
    }
}
