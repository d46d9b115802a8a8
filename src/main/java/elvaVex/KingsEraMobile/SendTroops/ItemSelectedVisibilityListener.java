/*
 * Switches between the resource spinner layout and the spy spinner layout as the selected position
 * changes. Positions 0, 1 and 3 show the resource layout and hide the spy layout. Position 2 shows
 * only the spy layout, and position 4 hides both. Any other position leaves both as they are.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedVisibilityListener implements
				    AdapterView.OnItemSelectedListener {
		ItemSelectedVisibilityListener(LashgarKeshiEzamNiroActivity aThis) {
			activity=aThis;
		}
final LashgarKeshiEzamNiroActivity activity;

@Override
public void onItemSelected(AdapterView parent, View view,
									int position, long id) {
			switch (position) {
				case 0:
					activity.resourceSpinnerLayout.setVisibility(View.VISIBLE);
					activity.spySpinnerLayout.setVisibility(View.GONE);
					break;
				case 1:
					activity.resourceSpinnerLayout.setVisibility(View.VISIBLE);
					activity.spySpinnerLayout.setVisibility(View.GONE);
					break;
				case 2:
					activity.resourceSpinnerLayout.setVisibility(View.GONE);
					activity.spySpinnerLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					activity.resourceSpinnerLayout.setVisibility(View.VISIBLE);
					activity.spySpinnerLayout.setVisibility(View.GONE);
					break;
				case 4:
					activity.resourceSpinnerLayout.setVisibility(View.GONE);
					activity.spySpinnerLayout.setVisibility(View.GONE);
					break;
								default:
									break;
							}
						}

						/**
						 * An empty selection keeps whichever layouts were last shown.
						 */
						@Override
						public void onNothingSelected(AdapterView parent) {
						}
	}
