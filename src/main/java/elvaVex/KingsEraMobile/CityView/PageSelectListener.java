/*
 * Callback for the selected pager position, called from PagerPageChangeListener.
 */
package elvaVex.KingsEraMobile.CityView;

public interface PageSelectListener {
	
	public void onPageSelected(int page);
}
