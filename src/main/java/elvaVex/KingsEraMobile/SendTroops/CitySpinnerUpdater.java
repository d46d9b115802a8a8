/*
 * Runs on the UI thread after GetCityDetailTask has filled activity.choices, and binds that array
 * to both target spinners.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.widget.ArrayAdapter;

class CitySpinnerUpdater implements Runnable {
	final GetCityDetailTask task;

	CitySpinnerUpdater(GetCityDetailTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// Each spinner needs its own adapter, so two adapters are built over the same array. Both
		// spinners therefore show the same list, with the fixed entry at position 0 and the
		// building names after it.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				task.activity, android.R.layout.simple_list_item_1,
				task.activity.choices);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		task.activity.firstTargetSpinner.setAdapter(dataAdapter);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(
				task.activity, android.R.layout.simple_list_item_1,
				task.activity.choices);
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		task.activity.secondTargetSpinner.setAdapter(dataAdapter2);
	}
}
