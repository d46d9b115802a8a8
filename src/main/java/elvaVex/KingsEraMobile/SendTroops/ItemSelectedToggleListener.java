/*
 * Shows timeLayout when the spinner entry at position 1 is chosen and hides it for position 0; any
 * other position leaves it as it is.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedToggleListener implements
				    AdapterView.OnItemSelectedListener {

		ItemSelectedToggleListener(LashgarKeshiEzamNiroActivity aThis) {
			activity = aThis;
		}
		final LashgarKeshiEzamNiroActivity activity;

		@Override
						public void onItemSelected(AdapterView parent, View view,
									final int position, long id) {
							switch (position) {
								case 0:
									activity.timeLayout.setVisibility(View.GONE);
									break;
								case 1:
									activity.timeLayout.setVisibility(View.VISIBLE);
									break;
								default:
									break;
							}
						}

		/**
		 * Clearing the selection keeps timeLayout in its last state.
		 */
		@Override
						public void onNothingSelected(AdapterView parent) {
						}
	}
