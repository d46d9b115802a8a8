/*
 * Callback that receives the index of the page a ViewPager selects.
 */
package elvaVex.KingsEraMobile.BuildingExtras;

public interface PageSelectionListener {
    void onPageSelected(int position);
}
