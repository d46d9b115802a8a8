/*
 * Menu button click handler; CityView.loadPreferences toggles the sliding menu.
 */
package elvaVex.KingsEraMobile.CityView;

import android.view.View;

class MenuButtonListener implements View.OnClickListener
{
	final CityView cityView;

	MenuButtonListener(CityView view)
	{
		this.cityView = view;
	}

	@Override
	public void onClick(View v) {
		cityView.loadPreferences();

	}

}
