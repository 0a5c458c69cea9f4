/*
 * A plain data holder for one text message. Gson fills the public fields from the JSON keys named
 * in their annotations, and other code can build one with the no-argument constructor and the
 * setters. Ids, tags and time are strings, while the favourite flag and the three counts are ints.
 * When a key is missing from the JSON, Gson leaves its field at the default: null for strings and
 * 0 for ints.
 */
package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one text message from the server, also filled from the txtMsg_dtls table by
 * DBHandler. msgTime is Unix seconds kept as a string.
 */
public class Message1 {
    /**
     * The id is a string, so sorting ids as text would put "9" after "10". DBHandlerTest checks
     * that the cache orders ids as numbers.
     */
    @SerializedName("msgId")
    public String msgId;
    @SerializedName("subId")
    public String subId;
    @SerializedName("message")
    public String message;
    /**
     * This is 0 when the server leaves the key out. The setter stores any int without checking it.
     */
    @SerializedName("isFav")
    public int isFav;
    @SerializedName("msgTime")
    public String msgTime;
    @SerializedName("msgTag")
    public String msgTag;
    @SerializedName("msgType")
    public String msgType;
    /**
     * Each of these three counters is 0 when its key is absent.
     */
    @SerializedName("likeCnt")
    public int likeCnt;
    @SerializedName("shareCnt")
    public int shareCnt;
    @SerializedName("commentsCnt")
    public int commentsCnt;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(String msgTag) {
        this.msgTag = msgTag;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }

    public int getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(int shareCnt) {
        this.shareCnt = shareCnt;
    }

    public int getCommentsCnt() {
        return commentsCnt;
    }

    public void setCommentsCnt(int commentsCnt) {
        this.commentsCnt = commentsCnt;
    }
}
