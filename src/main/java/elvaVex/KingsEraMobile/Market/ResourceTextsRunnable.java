/*
 * Runs on the UI thread and writes the server's suggested crop, stone, iron and wood amounts for
 * the origin city into the four origin inputs. It then dismisses the progress dialog.
 */
package elvaVex.KingsEraMobile.Market;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceTextsRunnable implements Runnable {
  ResourceTextsRunnable(ResourceSuggestionTask resourcesuggestiontask, JSONObject jsonobject) {
    owner = resourcesuggestiontask;
    result = jsonobject;
  }

  public void run() {
    try {
      // Fields are written one at a time, so a missing key leaves the earlier ones filled and
      // skips the dismissal; onPostExecute still closes the dialog.
      owner.activity.cropOriginValueInput.setText(result.getString("crop"));
      owner.activity.stoneOriginValueInput.setText(result.getString("stone"));
      owner.activity.ironOriginValueInput.setText(result.getString("iron"));
      owner.activity.woodOriginValueInput.setText(result.getString("wood"));
      if (owner.activity.progressDialog != null) {
        owner.activity.progressDialog.dismiss();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  final ResourceSuggestionTask owner;
  private final JSONObject result;
}
