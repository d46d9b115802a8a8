/*
 * Click handler for the war-items row; it delegates to the fragment, which opens
 * LashgarKeshiActivity.
 */
package elvaVex.KingsEraMobile.CityView;

import android.view.View;

class LashgarClickListener implements View.OnClickListener
{
	final CityDetailFragment fragment;

	LashgarClickListener(CityDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.goLashgarKeshiActivity();
	}

}
