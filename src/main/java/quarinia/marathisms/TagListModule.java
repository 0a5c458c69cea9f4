/*
 * Gson data holder whose "tagList" JSON array maps to a list of TagModule. Other named values can
 * be kept in additionalProperties through setAdditionalProperty.
 */
package quarinia.marathisms;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagListModule {
    @SerializedName("tagList")
    public List<TagModule> tagList = null;
    public Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public List<TagModule> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagModule> tagList) {
        this.tagList = tagList;
    }
}
