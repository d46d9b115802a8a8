/*
 * Fills the send-offer form once PrepareCreateOfferTask succeeds: it sets the merchant and
 * description text and makes offerBoard visible. When prefs holds UserInfoCache, it decrypts that
 * entry with sValue. It then shows suggestRow only when result.result.alliance_id is positive and
 * hides it otherwise.
 */
package elvaVex.KingsEraMobile.Market;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import elvaVex.KingsEraMobile.support.RequestCipher;

class ShowMerchantInfoRunnable implements Runnable {
  final PrepareCreateOfferTask task;
  private final String merchants;
  private final String desc;
  ShowMerchantInfoRunnable(final PrepareCreateOfferTask task, final String merchants, final String desc) {
    this.task = task;
    this.merchants = merchants;
    this.desc = desc;
  }


  public void run() {
    task.activity.merchantsText.setText(merchants);
    task.activity.descriptionText.setText(desc);
    task.activity.offerBoard.setVisibility(View.VISIBLE);
    // Without the UserInfoCache entry, suggestRow keeps whatever visibility it already had.
    if (task.activity.prefs.contains("UserInfoCache")) {
      try {
        final int allianceId = new JSONObject(RequestCipher.decrypt(task.activity.prefs.getString("UserInfoCache", ""), task.activity.sValue))
            .getJSONObject("result")
            .getJSONObject("result")
            .getInt("alliance_id");
        if (allianceId > 0) {
          task.activity.suggestRow.setVisibility(View.VISIBLE);
        }
        else {
          task.activity.suggestRow.setVisibility(View.INVISIBLE);
        }
      }
      catch (JSONException e) {
        // A malformed cache or a missing alliance_id leaves suggestRow unchanged; the texts and
        // offerBoard are already set by this point.
        e.printStackTrace();
      }
    }
}}
