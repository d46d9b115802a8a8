/*
 * Runs on the UI thread when readMessage returns a non-zero code and shows a non-cancelable error
 * dialog whose button closes the activity.
 */
package elvaVex.KingsEraMobile.Message;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.R;

class ReadMessageErrorDialog implements Runnable {
    final ReadMessageTask task;
    private final JSONObject jObject2;
    ReadMessageErrorDialog(ReadMessageTask task, JSONObject jObject2) {
        this.task = task;
        this.jObject2 = jObject2;
    }

    public void run() {
        try {
            // Reads result.result.message into the task's shared field. If that throws, the trace
            // is printed and the dialog shows the value held before, which on this path is the
            // "No" set by ReadMessageTask.
            JSONObject innerJsonObject = jObject2.getJSONObject("result").getJSONObject("result");
            task.serverMessage = innerJsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(task.activity);
        alertDialogBuilder.setTitle(R.string.txt_Error);
        alertDialogBuilder.setMessage(task.serverMessage).setCancelable(false).setPositiveButton(R.string.txt_bazgasht, new ReadMessageErrorDismiss(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
