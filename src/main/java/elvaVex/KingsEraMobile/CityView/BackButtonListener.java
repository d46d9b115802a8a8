/*
 * Click handler for the city screen's back button: it finishes the activity and stores false under
 * "UserOut" in its preferences.
 */
package elvaVex.KingsEraMobile.CityView;

import android.view.View;

class BackButtonListener implements View.OnClickListener
{
	final CityView cityView;

	BackButtonListener(CityView view)
	{
		this.cityView = view;
	}

	@Override
	public void onClick(View arg) {
        cityView.finish();
        cityView.preferences.edit().putBoolean("UserOut", false).commit() ;
	}

}
