/*
 * Number picker change listener that ignores every change. The picker's value is not copied into
 * pickerIndex or any other activity field.
 */
package elvaVex.KingsEraMobile.Market;

import net.simonvt.numberpicker.NumberPicker;

class NoOpPickerListener implements NumberPicker.OnValueChangeListener {
  NoOpPickerListener(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  public void onValueChange(final NumberPicker numberpicker, int oldVal, int newVal) {
  }

  final TadilManabeMarketActivity activity;
}
