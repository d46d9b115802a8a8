/*
 * Holds one message's title, sender name, id, type and send and viewed times as plain strings
 * behind getters and setters. No parsing or checking is done, so any value, including null, is
 * stored and returned exactly as given.
 */
package elvaVex.KingsEraMobile.Message;

public class MessageEntry {

    private String title;
    /**
     * Both times are kept as text in whatever form the caller sets; no date format is enforced
     * here.
     */
    private String sendTime;
    private String senderName;
    private String id;
    private String viewedTime;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
