/*
 * Mutable holder for a filter string and a page number, with no validation; unset fields read as
 * null and 0.
 */
package elvaVex.KingsEraMobile.Message;

public class PageState {
	
	private String filter;
	private int page;
	
	
	public String getFilter() {
		return filter;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setFilter(String filter) {
		this.filter = filter;
	}
	public int getPage() {
		return page;
	}
}
