package quarinia.marathishayari;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Message from a Parcel written by Message.writeToParcel.
 */
public class MessageCreator implements Parcelable.Creator<Message> {

    @Override
    public Message createFromParcel(Parcel in) {
        return new Message(in);
    }

    @Override
    public Message[] newArray(int size) {
        return new Message[size];
    }
}
