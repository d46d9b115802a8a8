/*
 * Shows a non-cancelable alert on the UI thread when the training request gets an HTTP status
 * other than 200, with the status code appended to the message. Its single button is
 * ConnectionErrorFinishListener, which ends the activity.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class ConnectionErrorRunnable implements Runnable {
    final TrainArmyTask task;
    private final int statusCode;

    ConnectionErrorRunnable(TrainArmyTask trainArmyTask, int i) {
        task = trainArmyTask;
        statusCode = i;
    }

    @Override
    public void run() {
        String str = "\u062e\u0637\u0627";
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        builder.setTitle(str);
        builder.setMessage("\u0650Error in server connection. " + statusCode).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new ConnectionErrorFinishListener(this));
        builder.create().show();
    }
}
