/*
 * Shows a non-cancelable alert on the UI thread with the server's failure message or an
 * exception's text. The loading dialog stays up until its button, TrainErrorDismissListener, is
 * pressed.
 */
package elvaVex.KingsEraMobile.ArmyTrain;

import android.app.AlertDialog;

class TrainErrorRunnable implements Runnable {
    final TrainArmyTask task;
    private final String message;

    TrainErrorRunnable(TrainArmyTask trainArmyTask, String str) {
        task = trainArmyTask;
        message = str;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
        String str = "";
        builder.setTitle(str);
        builder.setMessage(message).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new TrainErrorDismissListener(this));
        builder.create().show();
    }
}
