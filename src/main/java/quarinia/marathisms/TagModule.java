package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one tag: tagNm is the key sent with tag requests, tagTitle the text shown.
 */
public class TagModule {
    @SerializedName("tagNm")
    public String tagNm;
    @SerializedName("tagTitle")
    public String tagTitle;

    public String getTagNm() {
        return tagNm;
    }

    public String getTagTitle() {
        return tagTitle;
    }
}
