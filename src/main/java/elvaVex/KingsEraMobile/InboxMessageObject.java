/*
 * Holds one inbox message's fields as plain strings, read and written through getters and setters
 * with no checks or conversion, so times are kept in whatever text form they were set.
 */
package elvaVex.KingsEraMobile;

public class InboxMessageObject {

	private String MessageTitle;
	private String MessageSendTime;
	private String MessageSenderName;
	private String MessageID;
	/**
	 * Stored like the other fields; any field not yet set reads back as null.
	 */
	private String viewed_time;
	private String type;
	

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

	public String getMessageSenderName() {
		return MessageSenderName;
	}

	public void setMessageSenderName(String messageSenderName) {
		MessageSenderName = messageSenderName;
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String messageID) {
		MessageID = messageID;
	}

	public String getViewed_time() {
		return viewed_time;
	}
	public void setViewed_time(String viewedTime) {
		this.viewed_time = viewedTime;
	}
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
