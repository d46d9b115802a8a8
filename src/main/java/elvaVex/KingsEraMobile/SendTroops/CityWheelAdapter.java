/*
 * Supplies city names to a wheel widget. Each row uses the row_mokhatabin_message layout with the
 * name placed in its tvName text view, and the row count follows the given list.
 */
package elvaVex.KingsEraMobile.SendTroops;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import elvaVex.KingsEraMobile.City.CityDetails;
import elvaVex.KingsEraMobile.R;

class CityWheelAdapter extends AbstractWheelTextAdapter {
		List cities = new ArrayList();

	protected CityWheelAdapter(LashgarKeshiEzamNiroActivity aThis,
					List citiess) {
					super(aThis, R.layout.row_mokhatabin_message,0);
					activity=aThis;
					// The caller's list is kept by reference, so later changes to it change what
					// the wheel shows.
					this.cities = citiess;
					setItemTextResource(R.id.tvName);

				}
		final LashgarKeshiEzamNiroActivity activity;
		@Override
		public int getItemsCount() {
			return cities.size();
		}

		@Override
		public View getItem(int index, View cachedView,
										ViewGroup parent) {
									View view = super.getItem(index, cachedView, parent);
									return view;
								}
		@Override
		protected CharSequence getItemText(int index) {
									// Entries are cast to CityDetails, so the list must hold only
									// CityDetails objects.
									CityDetails city = (CityDetails) this.cities
											.get(index);
									return city.getName();
								}
	}
