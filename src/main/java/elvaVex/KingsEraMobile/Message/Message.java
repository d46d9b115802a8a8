/*
 * Stores one message record as text fields plus a long row count. Each value is set and read
 * independently, in any order.
 */
package elvaVex.KingsEraMobile.Message;

/**
 * Plain data holder with no checks, so any field may be null. groupsId and numOfRows can be set
 * here but have no getters.
 */
public class Message {

	private String title;
	private String receiverName;
	/**
	 * Send and viewed times are kept as strings exactly as given; nothing here parses or formats
	 * them.
	 */
	private String sendTime;
	private String id;
	private String groupsId;
	private long numOfRows;
	/**
	 * Free text; no set of allowed values is checked or enumerated here.
	 */
	private String type;
	private String viewedTime;
	
	public String getTitle() {
		return title;
	}
	public void setNumOfRows(long numOfRows) {
		this.numOfRows = numOfRows;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getReceiverName() {
		return receiverName;
	}
	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getType() {
		return type;
	}
	
	public void setGroupsId(String groupsId) {
		this.groupsId = groupsId;
	}
	public String getViewedTime() {
		return viewedTime;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setViewedTime(String viewedTime) {
		this.viewedTime = viewedTime;
	}
}
