package in.findable.india.Chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat channel (an advisor): a row of the channels table, passed to ChatActivity under CHANNEL_TAG
 */
public class Channel implements Parcelable {

    private String channelName;
    private String imageFileName;
    private String jabberID;
    private String fullName;
    private String lastMessage;
    private int unreadMessages;

    public Channel() {
    }

    public Channel(String channelName, String imageFileName, String jabberID, String fullName, String lastMessage, int unreadMessages) {
        this.channelName = channelName;
        this.imageFileName = imageFileName;
        this.jabberID = jabberID;
        this.fullName = fullName;
        this.lastMessage = lastMessage;
        this.unreadMessages = unreadMessages;
    }

    protected Channel(Parcel in) {
        channelName = in.readString();
        imageFileName = in.readString();
        jabberID = in.readString();
        fullName = in.readString();
        lastMessage = in.readString();
        unreadMessages = in.readInt();
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelName);
        dest.writeString(imageFileName);
        dest.writeString(jabberID);
        dest.writeString(fullName);
        dest.writeString(lastMessage);
        dest.writeInt(unreadMessages);
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getJabberID() {
        return jabberID;
    }

    public void setJabberID(String jabberID) {
        this.jabberID = jabberID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public int getUnreadMessages() {
        return unreadMessages;
    }

    public void setUnreadMessages(int unreadMessages) {
        this.unreadMessages = unreadMessages;
    }
}
