/*
 * Item-selection listener whose callbacks do nothing, so the screen stays unchanged whatever is
 * chosen and when the selection clears.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.widget.AdapterView;

class EmptyItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	EmptyItemSelectedListener(LashgarKeshiEzamNiroActivity aThis) {
				activity = aThis;
			}
			final LashgarKeshiEzamNiroActivity activity;

			@Override
			public void onItemSelected(AdapterView parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView parent) {
			}
}
