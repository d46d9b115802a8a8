package elvaVex.KingsEraMobile.Market;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Value changes from this picker are ignored.
 */
class NoOpPickerListener implements net.simonvt.numberpicker.j {
  NoOpPickerListener(TadilManabeMarketActivity tadilmanabemarketactivity) {
    activity = tadilmanabemarketactivity;
  }

  public void a(final NumberPicker numberpicker, int oldVal, int newVal) {
  }

  final TadilManabeMarketActivity activity;
}
