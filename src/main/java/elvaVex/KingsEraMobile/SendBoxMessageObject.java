/*
 * Data holder for one entry in the sent-messages list: id, group id, row count, type, viewed time,
 * title, send time and recipient name, each reached through a plain getter and setter.
 */
package elvaVex.KingsEraMobile;

public class SendBoxMessageObject {
	private String MessageID;
	private String groups_id;
	/**
	 * num_of_rows is the only long and reads 0 until set; every other field is a String and stays
	 * null until set.
	 */
	private long num_of_rows;
	private String type;
	/**
	 * Viewed and send times are kept as text, with no parsing here.
	 */
	private String viewed_time;
	private String MessageTitle;
	private String MessageSendTime;
	private String MessageResiverName;
	
	
	public String getMessageTitle() {
		return MessageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		MessageTitle = messageTitle;
	}
	public String getMessageSendTime() {
		return MessageSendTime;
	}
	public void setMessageSendTime(String messageSendTime) {
		MessageSendTime = messageSendTime;
	}
	public String getMessageResiverName() {
		return MessageResiverName;
	}
	public void setMessageResiverName(String messageResiverName) {
		MessageResiverName = messageResiverName;
	}
	public String getMessageID() {
		return MessageID;
	}
	public void setMessageID(String messageID) {
		MessageID = messageID;
	}
	public String getGroups_id() {
		return groups_id;
	}
	public void setGroups_id(String groups_id) {
		this.groups_id = groups_id;
	}
	public long getNum_of_rows() {
		return num_of_rows;
	}
	public void setNum_of_rows(long num_of_rows) {
		this.num_of_rows = num_of_rows;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getViewed_time() {
		return viewed_time;
	}
	public void setViewed_time(String viewed_time) {
		this.viewed_time = viewed_time;
	}
}
