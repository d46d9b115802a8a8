/*
 * Callback that receives the index of a newly selected pager page.
 */
package elvaVex.KingsEraMobile.BuildingsList;

public interface PageSelectedListener {
  void onPageSelected(int position);
}
