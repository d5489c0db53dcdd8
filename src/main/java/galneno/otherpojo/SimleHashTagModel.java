package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hashtag of a post. A post's keyhash is a JSON array of these objects, e.g.
 * [{"id":"12","title":"dance","is_verify":"1"}].
 */
public class SimleHashTagModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("is_verify")
    @Expose
    private String isVerify;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIs_verify() {
        return isVerify;
    }
}
