/*
 * Carries one feed or module post together with its author's name and picture, its counters and
 * the current user's like, comment and follow flags. It is filled from JSON by Gson or built
 * through the constructor. Being Serializable, the whole object can be put into an Intent or
 * Bundle, which works because every field is a String, Integer or long. Apart from the constructor
 * it is plain getters and setters, with no checks on any value.
 */
package galneno.pojolocals;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class DataLocalForStoreModuleAndFeedDetails implements Serializable {

    @SerializedName("module_data_id")
    @Expose
    private Integer moduleDataId;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("file")
    @Expose
    private String file;
    @SerializedName("keyhash")
    @Expose
    private String keyhash;
    /**
     * Primitive long, so a key missing from the JSON leaves 0 here, while the Integer fields below
     * stay null.
     */
    @SerializedName("created_unix_date")
    @Expose
    private long createdUnixDate;
    @SerializedName("updated_unix_date")
    @Expose
    private long updatedUnixDate;
    /**
     * Counts are Integer, so unboxing a null from getVisitCount, getLikeCount and the like into an
     * int throws NullPointerException.
     */
    @SerializedName("visit_count")
    @Expose
    private Integer visitCount;
    @SerializedName("like_count")
    @Expose
    private Integer likeCount;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
   @SerializedName("share_count")
    @Expose
    private Integer share_count;

   /**
    * Flags such as isYouLiked and is_following are kept as the raw integers from the JSON; this
    * class gives no meaning to particular values.
    */
   @SerializedName("is_you_liked")
    @Expose
    private Integer isYouLiked;
    @SerializedName("is_you_commented")
    @Expose
    private Integer isYouCommented;
    @SerializedName("user_profile_img")
    @Expose
    private String userProfileImg;
    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * isDisable is not a constructor parameter, so objects built with the constructor hold null
     * here until setIsDisable is called.
     */
    @SerializedName("is_disable")
    @Expose
    private Integer isDisable;
    @SerializedName("is_following")
    @Expose
    private Integer is_following;

    /**
     * Arguments are assigned by position to the field of the same name. Many neighbours share the
     * type Integer, so swapping share_count, isYouLiked or isYouCommented at a call site still
     * compiles but stores values in the wrong fields. is_following is the last argument.
     */
    public DataLocalForStoreModuleAndFeedDetails(Integer moduleDataId, String userId, String text,
                                                 String image, String file, String keyhash, long createdUnixDate,
                                                 long updatedUnixDate, Integer visitCount, Integer likeCount,
                                                 Integer commentCount,Integer share_count, Integer isYouLiked,
                                                 Integer isYouCommented, String userProfileImg, String userName,Integer is_following) {
        this.moduleDataId = moduleDataId;
        this.userId = userId;
        this.text = text;
        this.image = image;
        this.file = file;
        this.keyhash = keyhash;
        this.createdUnixDate = createdUnixDate;
        this.updatedUnixDate = updatedUnixDate;
        this.visitCount = visitCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
        this.share_count = share_count;
        this.isYouLiked = isYouLiked;
        this.isYouCommented = isYouCommented;
        this.userProfileImg = userProfileImg;
        this.userName = userName;
        this.is_following=is_following;
    }
    public Integer getIs_following() {
        return is_following;
    }

    public void setIs_following(Integer is_following) {
        this.is_following = is_following;
    }

    public Integer getModuleDataId() {
        return moduleDataId;
    }

    public void setModuleDataId(Integer moduleDataId) {
        this.moduleDataId = moduleDataId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getKeyhash() {
        return keyhash;
    }

    public void setKeyhash(String keyhash) {
        this.keyhash = keyhash;
    }

    /**
     * Returned exactly as stored; nothing here converts the value's unit.
     */
    public long getCreatedUnixDate() {
        return createdUnixDate;
    }

    public void setCreatedUnixDate(long createdUnixDate) {
        this.createdUnixDate = createdUnixDate;
    }

    public long getUpdatedUnixDate() {
        return updatedUnixDate;
    }

    public void setUpdatedUnixDate(long updatedUnixDate) {
        this.updatedUnixDate = updatedUnixDate;
    }

    public Integer getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(Integer visitCount) {
        this.visitCount = visitCount;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public Integer getShare_count() {
        return share_count;
    }

    public void setShare_count(Integer share_count) {
        this.share_count = share_count;
    }

    public Integer getIsYouLiked() {
        return isYouLiked;
    }

    public void setIsYouLiked(Integer isYouLiked) {
        this.isYouLiked = isYouLiked;
    }

    public Integer getIsYouCommented() {
        return isYouCommented;
    }

    public void setIsYouCommented(Integer isYouCommented) {
        this.isYouCommented = isYouCommented;
    }

    public String getUserProfileImg() {
        return userProfileImg;
    }

    public void setUserProfileImg(String userProfileImg) {
        this.userProfileImg = userProfileImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(Integer isDisable) {
        this.isDisable = isDisable;
    }

}
