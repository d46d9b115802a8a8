/*
 * Feeds PagerFragment's page list to a FragmentPagerAdapter, with the page count equal to the list
 * size.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

import android.support.v4.app.Fragment;

public class PagesAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final PagerFragment fragment;

	public PagesAdapter(PagerFragment a, android.support.v4.app.FragmentManager fragmentManager) {
		super(fragmentManager);
		fragment = a;
	}

	@Override
	public Fragment getItem(int position) {
		// A position past the end of the list falls back to the first page instead of reading out
		// of range.
		if (position < fragment.pages.size())
			return (Fragment) fragment.pages.get(position);
		else
			return (Fragment) fragment.pages.get(0);
	}

	@Override
	public int getCount() {
		return fragment.pages.size();
	}
}
