/*
 * Carries one message's text together with its category, id, sort-order and rank numbers. It
 * flattens them into an Android Parcel and rebuilds them from one, so a message can be passed
 * between components.
 */
package quarinia.marathishayari;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable {

    private Integer categoryId, messageId, rank, sortOrder;
    private String text;
    public Message() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (category, message id, sort
     * order, text, rank); changing only one of the two orders would assign values to the wrong
     * fields.
     */
    public Message(Parcel in) {
        this.categoryId = in.readInt();
        this.messageId = in.readInt();
        this.sortOrder = in.readInt();
        this.text = in.readString();
        this.rank = in.readInt();
    }

    /**
     * Android finds this static field by its name when it rebuilds messages from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new MessageCreator();

    public Integer getMessageId() {
        return this.messageId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getSortOrder() {
        return this.sortOrder;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public String getText() {
        return this.text;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each Integer field is unboxed by writeInt, so all four must be set before a message is
        // written.
        dest.writeInt(this.categoryId);
        dest.writeInt(this.messageId);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.text);
        dest.writeInt(this.rank);

    }
    
    
}
