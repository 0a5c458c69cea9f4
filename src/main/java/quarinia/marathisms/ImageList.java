/*
 * Holds a parsed image-list response for Gson: the image list, an unread count kept as text, an
 * error flag, and a map of any extra name/value pairs added through setAdditionalProperty.
 */
package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageList {

    /**
     * Stays null, not empty, when the response has no images key.
     */
    @SerializedName("images")
    public List<ImageMessage1> images = null;
    @SerializedName("unreadcnt")
    public String unreadcnt;
    /**
     * With no SerializedName, Gson matches this field to a key named error.
     */
    public Boolean error;

    /**
     * Returns the live map, so changes a caller makes to it change this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public Map<String, Object> additionalProperties = new HashMap<>();

    /**
     *
     * @return
     * The images
     */
    public List<ImageMessage1> getImages() {
        return images;
    }

    /**
     *
     * @param images
     * The images
     */
    public void setImages(List<ImageMessage1> images) {
        this.images = images;
    }

    public void setUnreadcnt(String unreadcnt) {
        this.unreadcnt = unreadcnt;
    }

    public String getUnreadcnt() {
        return unreadcnt;
    }

    /**
     *
     * @return
     * The error
     */
    public Boolean getError() {
        return error;
    }

    /**
     *
     * @param error
     * The error
     */
    public void setError(Boolean error) {
        this.error = error;
    }
}
