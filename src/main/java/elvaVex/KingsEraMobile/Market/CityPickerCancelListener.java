/*
 * Click handler that dismisses and then cancels the activity's city picker dialog. It leaves
 * pickerIndex and every other activity field as they were.
 */
package elvaVex.KingsEraMobile.Market;

import android.view.View;

class CityPickerCancelListener implements android.view.View.OnClickListener {
  CityPickerCancelListener(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  public void onClick(final View view) {
    activity.cityPickerDialog.dismiss();
    activity.cityPickerDialog.cancel();
  }

  final TadilManabeMarketActivity activity;
}
