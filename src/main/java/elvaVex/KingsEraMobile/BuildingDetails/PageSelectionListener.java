/*
 * Callback that receives the index of a newly selected page, as reported by PagerFragment.
 */
package elvaVex.KingsEraMobile.BuildingDetails;

public interface PageSelectionListener {
	public void onPageSelected(int page);
}
