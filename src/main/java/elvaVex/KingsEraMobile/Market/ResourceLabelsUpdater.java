/*
 * Runnable posted by ResourceSuggestionTask that copies the suggested crop, stone, iron and wood
 * values from its JSON object into the four destination inputs.
 */
package elvaVex.KingsEraMobile.Market;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceLabelsUpdater implements Runnable {
    private final JSONObject resultJson;
    final ResourceSuggestionTask owner;

    ResourceLabelsUpdater(ResourceSuggestionTask owner, JSONObject object) {
        this.owner = owner;
        this.resultJson = object;
    }

    public void run() {
        try {
            // Fields are set one after another, so if a key is missing, the earlier fields keep
            // their new values and the later ones keep their old text; the error is only printed.
            this.owner.activity.cropDestinationInput.setText(this.resultJson.getString("crop"));
            this.owner.activity.stoneDestinationInput.setText(this.resultJson.getString("stone"));
            this.owner.activity.ironDestinationInput.setText(this.resultJson.getString("iron"));
            this.owner.activity.woodDestinationInput.setText(this.resultJson.getString("wood"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
