/*
 * Supplies the fragments in BuildingExtrasFragment.pages to a ViewPager, reading the list live so
 * the page count follows its size.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class BuildingExtrasPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final BuildingExtrasFragment fragment;

    public BuildingExtrasPagerAdapter(BuildingExtrasFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // An index at or beyond the list size falls back to the page at index 0 instead of reading
        // past the end.
        if (position < fragment.pages.size())
            return (Fragment)fragment.pages.get(position);
        else
        	return (Fragment)fragment.pages.get(0);
    }

    @Override
    public int getCount() {
        return fragment.pages.size();
    }
}
