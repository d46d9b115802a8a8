/*
 * Keeps the activity's pickerIndex in step with the number picker. As the value changes, it shows
 * the matching city's name in dateLabel.
 */
package elvaVex.KingsEraMobile.Market;

import net.simonvt.numberpicker.NumberPicker;

import elvaVex.KingsEraMobile.City.CityDetails;

class CityPickerChangeListener implements NumberPicker.OnValueChangeListener {
  CityPickerChangeListener(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  public void onValueChange(final NumberPicker numberpicker, int oldVal, int newVal) {
    activity.pickerIndex = newVal;
    // Picker values are read as 1-based: value 1 reads cities index 0, and value 3 reads index 2.
    activity.dateLabel.setText(((CityDetails) activity.cities.get(activity.pickerIndex - 1)).getName());
  }

  final TadilManabeMarketActivity activity;
}
