package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a text message list response: the messages, the unread count kept as a string,
 * and an error code (0 when the request was served).
 */
public class MsgListModule {
    @SerializedName("msgList")
    public List<Message1> msgList = null;
    @SerializedName("unreadCnt")
    public String unreadCnt;
    @SerializedName("error")
    public int error;

    public List<Message1> getMsgList() {
        return msgList;
    }

    public String getUnreadCnt() {
        return unreadCnt;
    }

    public int getError() {
        return error;
    }
}
