/*
 * Number-picker listener with an empty callback, so value changes on its picker update nothing in
 * the activity.
 */
package elvaVex.KingsEraMobile.SendTroops;

import net.simonvt.numberpicker.NumberPicker;

class EmptyPickerChangeListener implements
	NumberPicker.OnValueChangeListener {

		EmptyPickerChangeListener(LashgarKeshiEzamNiroActivity aThis) {
	activity=aThis;
}
final LashgarKeshiEzamNiroActivity activity;

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	}

}
