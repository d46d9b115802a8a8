package elvaVex.KingsEraMobile.BuildingsList;

import android.support.v4.view.bn;

class PageChangeListener implements bn {
	final BuildingsPagerFragment fragment;

	PageChangeListener(BuildingsPagerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void b(int state) {

	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void a(int position) {
		// pageListener stays null until setPageListener is called, and calls that arrive before
		// then are dropped.
		if (fragment.pageListener != null) {
			fragment.pageListener.onPageSelected(position);
		}

	}
}
