/*
 * Relays ViewPager page selections to the listener stored on BuildingExtrasFragment and ignores
 * scroll callbacks.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

import android.support.v4.view.ViewPager;

class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    final BuildingExtrasFragment fragment;

    PageChangeForwarder(BuildingExtrasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    // Forwards the page position to the fragment's listener, if one is set.
    @Override
    public void onPageSelected(int position) {
        // pageListener is read on each selection, so a listener set after the pager was built
        // still gets later selections.
        if (fragment.pageListener != null) {
            fragment.pageListener.onPageSelected(position);
        }
    }
}
