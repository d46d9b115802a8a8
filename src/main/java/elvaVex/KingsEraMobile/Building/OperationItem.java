package elvaVex.KingsEraMobile.Building;

/**
 * One operation row: OperationItemAdapter displays the title, and OperationItemClickListener
 * matches the action to choose a screen.
 */
public class OperationItem {
	private String title;
	private String action;
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
