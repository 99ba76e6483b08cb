package in.findable.india.Chat;

/**
 * One chat message, as stored by DatabaseHelper.addMessage in the all_chats table
 */
public class MessageWrapper {

    private int id;
    private String body;
    private String fromJID;
    private String toJID;
    private String fullNameTo;
    private String isOutgoing;

    public MessageWrapper() {
    }

    public MessageWrapper(String body, String isOutgoing) {
        this.body = body;
        this.isOutgoing = isOutgoing;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromJID() {
        return fromJID;
    }

    public void setFromJID(String fromJID) {
        this.fromJID = fromJID;
    }

    public String getToJID() {
        return toJID;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }

    public String getFullNameTo() {
        return fullNameTo;
    }

    public void setFullNameTo(String fullNameTo) {
        this.fullNameTo = fullNameTo;
    }

    public String getIsOutgoing() {
        return isOutgoing;
    }

    public void setIsOutgoing(String isOutgoing) {
        this.isOutgoing = isOutgoing;
    }

    @Override
    public String toString() {
        return "MessageWrapper [id=" + id + ", fromJID=" + fromJID + ", toJID=" + toJID + ", fullNameTo=" + fullNameTo
                + ", isOutgoing=" + isOutgoing + ", body=" + body + "]";
    }
}
