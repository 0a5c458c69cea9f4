package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson model of one image entry. Every field, counts included, is kept as the string the JSON
 * carries, so any arithmetic on a count needs a parse first.
 */
public class ImageMessage1 {
    @SerializedName("img_id")
    public String img_id;
    @SerializedName("imgNm")
    public String imgNm;
    @SerializedName("imgCmt")
    public String imgCmt;
    @SerializedName("imgshare")
    public String imgshare;
    @SerializedName("imglike")
    public String imglike;
    /**
     * is_fav is a String, not a Boolean, so any test of it is a text comparison.
     */
    @SerializedName("is_fav")
    public String is_fav;
    @SerializedName("img_url")
    public String img_url;
    @SerializedName("img_type")
    public String img_type;
    @SerializedName("msgTime")
    public String msgTime;
    /**
     * Because the type is Object, Gson keeps whatever JSON shape arrives. A string becomes a
     * String, an array a List, an object a LinkedTreeMap, and the number 3 becomes the Double 3.0.
     */
    @SerializedName("imgTag")
    public Object imgTag;

    /**
     * Values stored here are never written to the named fields above.
     */
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * 
     * @return
     *     The imageId
     */
    public String getImgId() {
        return img_id;
    }

    /**
     * 
     * @param imageId
     *     The imageId
     */
    public void setImgId(String imageId) {
        this.img_id = imageId;
    }

    /**
     * 
     * @return
     *     The imgNm
     */
    public String getImgNm() {
        return imgNm;
    }

    /**
     * 
     * @param imgNm
     *     The imgNm
     */
    public void setImgNm(String imgNm) {
        this.imgNm = imgNm;
    }

    /**
     * 
     * @return
     *     The imgCmt
     */
    public String getImgCmt() {
        return imgCmt;
    }

    /**
     * 
     * @param imgCmt
     *     The imgCmt
     */
    public void setImgCmt(String imgCmt) {
        this.imgCmt = imgCmt;
    }

    /**
     * 
     * @return
     *     The imgshare
     */
    public String getImgshare() {
        return imgshare;
    }

    /**
     * 
     * @param imgshare
     *     The imgshare
     */
    public void setImgshare(String imgshare) {
        this.imgshare = imgshare;
    }

    /**
     * 
     * @return
     *     The imglike
     */
    public String getImglike() {
        return imglike;
    }

    /**
     * 
     * @param imglike
     *     The imglike
     */
    public void setImglike(String imglike) {
        this.imglike = imglike;
    }

    /**
     * 
     * @return
     *     The isFav
     */
    public String getIsFav() {
        return is_fav;
    }

    /**
     * 
     * @param isFav
     *     The is_fav
     */
    public void setIsFav(String isFav) {
        this.is_fav = isFav;
    }

    /**
     * 
     * @return
     *     The imgUrl
     */
    public String getImgUrl() {
        return img_url;
    }

    /**
     * 
     * @param imgUrl
     *     The img_url
     */
    public void setImgUrl(String imgUrl) {
        this.img_url = imgUrl;
    }

    /**
     * 
     * @return
     *     The imgType
     */
    public String getImgType() {
        return img_type;
    }

    /**
     * 
     * @param imgType
     *     The img_type
     */
    public void setImgType(String imgType) {
        this.img_type = imgType;
    }

    /**
     * 
     * @return
     *     The msgTime
     */
    public String getMsgTime() {
        return msgTime;
    }

    /**
     * 
     * @param msgTime
     *     The msgTime
     */
    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * 
     * @return
     *     The imgTag
     */
    public Object getImgTag() {
        return imgTag;
    }

    /**
     * 
     * @param imgTag
     *     The imgTag
     */
    public void setImgTag(Object imgTag) {
        this.imgTag = imgTag;
    }

}
