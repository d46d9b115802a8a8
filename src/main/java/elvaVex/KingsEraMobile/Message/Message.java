package elvaVex.KingsEraMobile.Message;

/**
 * Plain data holder with no checks, so any field may be null. Summary and timestamp can be set
 * here but have no getters.
 */
public class Message {

	private String sender;
	private String recipient;
	private String body;
	private String title;
	private String summary;
	private long timestamp;
	private String subject;
	private String avatar;
	
	public String getSender() {
		return sender;
	}
	public void setTimestamp(long ts) {
		this.timestamp = ts;
	}
	public void setSender(String sender) {
		this.sender = sender;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * Writes title, not subject; subject changes only through setSubject.
	 */
	public void setTitle(String subject) {
		this.title = subject;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
