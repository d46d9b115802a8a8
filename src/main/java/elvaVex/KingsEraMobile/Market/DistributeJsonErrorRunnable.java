/*
 * Shows the error message of a distribution reply whose result string was not "No". It parses the
 * raw JSON on the UI thread and takes the text from result.result.message.
 */
package elvaVex.KingsEraMobile.Market;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

class DistributeJsonErrorRunnable implements Runnable {
  final DistributeResourcesTask task;
  private final String json;
  DistributeJsonErrorRunnable(final DistributeResourcesTask task, final String json) {
    this.task = task;
    this.json = json;
  }

  public void run() {
      String msg = "";

      try {

          // If the path or key is missing, the JSONException is printed and msg stays "", so the
          // dialog still appears, with a blank message.
          final String errm = new JSONObject(this.json).getJSONObject("result").getJSONObject("result").getString("message");
          msg = errm;
      }
      catch (JSONException e) {
          e.printStackTrace();
      }
      final AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
      builder.setTitle("\u062e\u0637\u0627");
      builder.setMessage(msg).setCancelable(false).setPositiveButton("\u0628\u0627\u0632\u06af\u0634\u062a", new DismissFinishListener
              (this));
      builder.create().show();
  }
}
