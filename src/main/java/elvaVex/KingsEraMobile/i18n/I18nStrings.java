/*
 * Looks up localized text in a JSON document stored as a string in the app's shared preferences,
 * under result.result, and for buildings one level deeper under buildings. The context is static,
 * so every instance reads through whichever context was passed most recently. getBuilding lets
 * JSONException escape on a missing key or unparsable data, while getResultText prints the stack
 * trace and returns null.
 */
package elvaVex.KingsEraMobile.i18n;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class I18nStrings {

    static Context context;

    public I18nStrings(Context con) {
        context = con;
    }

    public String getBuilding(String id) throws JSONException {
        String resp = this.context.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE).getString("Json_i18n_Valus","");
        JSONObject result = null;

        result = new JSONObject(resp).getJSONObject("result");
        result = result.getJSONObject("result");
        result = result.getJSONObject("buildings");

        String ret = result.getString(id);

        return ret;
    }

    public String getResultText(String id) {
        String resp = this.context.getSharedPreferences("KingsEra_SF", Context.MODE_PRIVATE).getString("Json_i18n_Valus","");
        JSONObject result = null;

        String ret = null;
        try {
            result = new JSONObject(resp).getJSONObject("result");
            result = result.getJSONObject("result");
            ret = result.getString(id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
