/*
 * Keeps the activity's selected city in step with a number picker and shows that city's name in
 * dateView.
 */
package elvaVex.KingsEraMobile.SendTroops;

import net.simonvt.numberpicker.NumberPicker;

import elvaVex.KingsEraMobile.City.CityDetails;

class CityPickerChangeListener implements
					NumberPicker.OnValueChangeListener {

		CityPickerChangeListener(LashgarKeshiEzamNiroActivity aThis) {
			activity=aThis;
		}
		final LashgarKeshiEzamNiroActivity activity;

		@Override
						public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

							activity.cityIndex = newVal;
							// Picker values are one-based: a value of 1 shows cities.get(0), so
							// the picker range must run from 1 to the list size or get throws.
							activity.dateView.setText(((CityDetails) activity.cities
									.get(activity.cityIndex - 1)).getName());
						}
	}
