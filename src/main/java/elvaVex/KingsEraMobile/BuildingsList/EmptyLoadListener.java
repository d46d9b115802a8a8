package elvaVex.KingsEraMobile.BuildingsList;

import com.handmark.pulltorefresh.library.j;

class EmptyLoadListener implements j {
	final BuildingsListFragment fragment;

	EmptyLoadListener(final BuildingsListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void a() {

	}
}
