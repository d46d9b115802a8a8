package elvaVex.KingsEraMobile.BuildingDetails;

import android.support.v4.app.Fragment;

public class PagesAdapter extends android.support.v4.app.t {
	final PagerFragment fragment;

	public PagesAdapter(PagerFragment a, android.support.v4.app.n fragmentManager) {
		super(fragmentManager);
		fragment = a;
	}

	@Override
	public Fragment a(int position) {
		if (position < fragment.pages.size())
			return (Fragment) fragment.pages.get(position);
		else
			return (Fragment) fragment.pages.get(0);
	}

	@Override
	public int b() {
		return fragment.pages.size();
	}
}
