/*
 * A message record (id, category, text, favourite flag, time) that can pass between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must use the same field order,
 * and CREATOR lets the platform rebuild instances.
 */
package quarinia.marathisms;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

    public Integer msgId;
    public String category;
    public String message;
    public Integer isFav;
    public String msgTime;

    public Message() {
    }

    /**
     * Reads in the same order writeToParcel writes; changing either order alone corrupts every
     * field read after the change.
     */
    public Message(Parcel in) {
        this.msgId = in.readInt();
        this.category = in.readString();
        this.message = in.readString();
        this.isFav = in.readInt();
        this.msgTime = in.readString();
    }

    public Message(int msgId, String category, String message, int isFav, String msgTime) {
        this.msgId = msgId;
        this.category = category;
        this.message = message;
        this.isFav = isFav;
        this.msgTime = msgTime;
    }

    public Integer getMsgId() {
        return msgId;
    }

    public void setMsgId(Integer msgId) {
        this.msgId = msgId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getIsFav() {
        return isFav;
    }

    public void setIsFav(Integer isFav) {
        this.isFav = isFav;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * msgId and isFav are unboxed by writeInt, so both must be non-null before writing, or a
     * NullPointerException is thrown.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgId);
        dest.writeString(category);
        dest.writeString(message);
        dest.writeInt(isFav);
        dest.writeString(msgTime);

    }

    /**
     * Required by Parcelable. newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }
}
