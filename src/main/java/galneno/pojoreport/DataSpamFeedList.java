/*
 * Holds one server reply as a status code, a message and a list of nested SpamFeedList records,
 * each field bound to the JSON key named in its @SerializedName. Gson, whose annotations these
 * are, reads and writes the private fields directly, so the getters and setters serve only the
 * app's own code and play no part in parsing. Every field carries @Expose, so all of them map
 * whether or not the Gson instance ignores unexposed fields. Nothing here validates or converts
 * values, and no call has to come before another.
 */
package galneno.pojoreport;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
class DataSpamFeedList {

    /**
     * Boxed, so it stays null when the reply lacks the key; assigning it to an int or switching on
     * it then throws NullPointerException.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The explicit null means a missing or JSON-null key leaves this null rather than empty, while
     * an empty JSON array gives an empty list; callers must handle both before iterating.
     */
    @SerializedName("spam_feed_list")
    @Expose
    private List<SpamFeedList> spamFeedList = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public void setMsgcode(Integer msgcode) {
        this.msgcode = msgcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this object.
     */
    public List<SpamFeedList> getSpamFeedList() {
        return spamFeedList;
    }

    /**
     * Keeps the caller's list without copying; later edits to that list show through the getter.
     */
    public void setSpamFeedList(List<SpamFeedList> spamFeedList) {
        this.spamFeedList = spamFeedList;
    }

    /**
     * Static nested and Serializable, so entries can travel on their own, for example in a Bundle,
     * without the outer reply. No serialVersionUID is declared, so the JVM derives one from the
     * class shape, and adding or removing a field makes previously serialized data unreadable.
     */
    @Keep
    static class SpamFeedList implements Serializable {

        /**
         * All id fields are boxed Integer and stay null when their key is absent.
         */
        @SerializedName("feed_id")
        @Expose
        private Integer feedId;
        @SerializedName("data_id")
        @Expose
        private Integer dataId;
        @SerializedName("group_id")
        @Expose
        private Integer groupId;
        @SerializedName("post_type_id")
        @Expose
        private Integer postTypeId;
        @SerializedName("share_parent_group_id")
        @Expose
        private Integer shareParentGroupId;
        /**
         * Keeps the snake_case name, so its accessors are getCat_module_id and setCat_module_id,
         * unlike the camelCase siblings; the JSON key is fixed by the annotation either way.
         */
        @SerializedName("cat_module_id")
        @Expose
        private Integer cat_module_id;
        @SerializedName("group_subgroup_id")
        @Expose
        private Integer groupSubgroupId;
        @SerializedName("portfolio_id")
        @Expose
        private Integer portfolioId;
        @SerializedName("module_id")
        @Expose
        private Integer moduleId;
        @SerializedName("screen_design_view_id")
        @Expose
        private Integer screenDesignViewId;

        /**
         * The text_ and _url fields follow the same snake_case naming, which the accessor names
         * copy, as in getText_one and getImg_url.
         */
        @SerializedName("text_one")
        @Expose
        private String text_one;

        @SerializedName("text_two")
        @Expose
        private String text_two;

        @SerializedName("text_three")
        @Expose
        private String text_three;

        @SerializedName("img_url")
        @Expose
        private String img_url;

        @SerializedName("file_url")
        @Expose
        private String file_url;

        /**
         * Stored as String although most other ids are Integer; Gson reads a JSON number into a
         * String field as its text, so 12 arrives as "12".
         */
        @SerializedName("design_id")
        @Expose
        private String designId;
        @SerializedName("title")
        @Expose
        private String title;

        @SerializedName("keyhash")
        @Expose
        private String keyhash;

        @SerializedName("spam_id")
        @Expose
        private Integer spamId;

        @SerializedName("spam_reason_title")
        @Expose
        private String spamReasonTitle;
        @SerializedName("cat_module_name")
        @Expose
        private String catModuleName;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * Also a String, so a numeric id from the server comes through as text and must be parsed
         * before numeric comparison.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("user_city")
        @Expose
        private String userCity;
        @SerializedName("user_profile_img")
        @Expose
        private String userProfileImg;
        /**
         * Boxed Integer, so it can be null, and it is capped at 2147483647, unlike
         * updatedUnixDate, which is a primitive long.
         */
        @SerializedName("created_unix_date")
        @Expose
        private Integer createdUnixDate;
        /**
         * Primitive, so it defaults to 0 and stays 0 when the key is absent or null, because Gson
         * does not assign null to a primitive field.
         */
        @SerializedName("updated_unix_date")
        @Expose
        private long updatedUnixDate;
        /**
         * The is_ fields are boxed Integer flags; their meaning is not fixed here, and a missing
         * key leaves null, so compare with equals or check for null before unboxing.
         */
        @SerializedName("is_you_liked")
        @Expose
        private Integer isYouLiked;
        @SerializedName("is_you_commented")
        @Expose
        private Integer isYouCommented;
        /**
         * Counters are plain stored values, and nothing here keeps them in step with the flags
         * above.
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
        @SerializedName("is_followable")
        @Expose
        private Integer isFollowable;
        @SerializedName("is_high_priority")
        @Expose
        private Integer isHighPriority;
        /**
         * Kept as raw text with no parsing, so its format is whatever the server sends.
         */
        @SerializedName("expiry_time")
        @Expose
        private String expiryTime;
        @SerializedName("is_expire")
        @Expose
        private Integer isExpire;
        @SerializedName("is_disable")
        @Expose
        private Integer isDisable;
        @SerializedName("is_like_allow")
        @Expose
        private Integer isLikeAllow;
        @SerializedName("is_comment_allow")
        @Expose
        private Integer isCommentAllow;
        @SerializedName("is_view_allow")
        @Expose
        private Integer isViewAllow;
        @SerializedName("is_share_allow")
        @Expose
        private Integer isShareAllow;

        /**
         * Each getter returns the field as stored, and each setter assigns without any check.
         */
        public Integer getFeedId() {
            return feedId;
        }

        public void setFeedId(Integer feedId) {
            this.feedId = feedId;
        }

        public Integer getDataId() {
            return dataId;
        }

        public void setDataId(Integer dataId) {
            this.dataId = dataId;
        }

        public Integer getGroupId() {
            return groupId;
        }

        public void setGroupId(Integer groupId) {
            this.groupId = groupId;
        }

        public Integer getShareParentGroupId() {
            return shareParentGroupId;
        }

        public Integer getPostTypeId() {
            return postTypeId;
        }

        public void setPostTypeId(Integer postTypeId) {
            this.postTypeId = postTypeId;
        }

        public void setShareParentGroupId(Integer shareParentGroupId) {
            this.shareParentGroupId = shareParentGroupId;
        }

        public Integer getCat_module_id() {
            return cat_module_id;
        }

        public void setCat_module_id(Integer cat_module_id) {
            this.cat_module_id = cat_module_id;
        }

        /**
         * One of two setter overloads; Java prefers widening over boxing, so setUpdatedUnixDate(5)
         * with an int literal resolves here, not to the Integer version.
         */
        public void setUpdatedUnixDate(long updatedUnixDate) {
            this.updatedUnixDate = updatedUnixDate;
        }

        public Integer getGroupSubgroupId() {
            return groupSubgroupId;
        }

        public void setGroupSubgroupId(Integer groupSubgroupId) {
            this.groupSubgroupId = groupSubgroupId;
        }

        public Integer getPortfolioId() {
            return portfolioId;
        }

        public void setPortfolioId(Integer portfolioId) {
            this.portfolioId = portfolioId;
        }

        public Integer getModuleId() {
            return moduleId;
        }

        public void setModuleId(Integer moduleId) {
            this.moduleId = moduleId;
        }

        public Integer getScreenDesignViewId() {
            return screenDesignViewId;
        }

        public void setScreenDesignViewId(Integer screenDesignViewId) {
            this.screenDesignViewId = screenDesignViewId;
        }

        public String getText_one() {
            return text_one;
        }

        public void setText_one(String text_one) {
            this.text_one = text_one;
        }

        public String getText_two() {
            return text_two;
        }

        public void setText_two(String text_two) {
            this.text_two = text_two;
        }

        public String getText_three() {
            return text_three;
        }

        public void setText_three(String text_three) {
            this.text_three = text_three;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getDesignId() {
            return designId;
        }

        public void setDesignId(String designId) {
            this.designId = designId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getKeyhash() {
            return keyhash;
        }

        public void setKeyhash(String keyhash) {
            this.keyhash = keyhash;
        }

        public Integer getSpamId() {
            return spamId;
        }

        public void setSpamId(Integer spamId) {
            this.spamId = spamId;
        }

        public String getSpamReasonTitle() {
            return spamReasonTitle;
        }

        public void setSpamReasonTitle(String spamReasonTitle) {
            this.spamReasonTitle = spamReasonTitle;
        }

        public String getCatModuleName() {
            return catModuleName;
        }

        public void setCatModuleName(String catModuleName) {
            this.catModuleName = catModuleName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserCity() {
            return userCity;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }

        public Integer getCreatedUnixDate() {
            return createdUnixDate;
        }

        public void setCreatedUnixDate(Integer createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }

        /**
         * Returns 0 when the value was never set or parsed, which callers cannot tell apart from a
         * real zero.
         */
        public long getUpdatedUnixDate() {
            return updatedUnixDate;
        }

        /**
         * Chosen only for an Integer argument; the value is unboxed and widened to long, so
         * passing null throws NullPointerException.
         */
        public void setUpdatedUnixDate(Integer updatedUnixDate) {
            this.updatedUnixDate = updatedUnixDate;
        }

        /**
         * May return null for any reason given on the matching field.
         */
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

        public Integer getIsFollowable() {
            return isFollowable;
        }

        public void setIsFollowable(Integer isFollowable) {
            this.isFollowable = isFollowable;
        }

        public Integer getIsHighPriority() {
            return isHighPriority;
        }

        public void setIsHighPriority(Integer isHighPriority) {
            this.isHighPriority = isHighPriority;
        }

        /**
         * Returns the unparsed string exactly as received.
         */
        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }

        public Integer getIsExpire() {
            return isExpire;
        }

        public void setIsExpire(Integer isExpire) {
            this.isExpire = isExpire;
        }

        public Integer getIsDisable() {
            return isDisable;
        }

        public void setIsDisable(Integer isDisable) {
            this.isDisable = isDisable;
        }

        /**
         * The four _allow flags are independent values; this class never combines them or checks
         * them against isDisable or isExpire.
         */
        public Integer getIsLikeAllow() {
            return isLikeAllow;
        }

        public void setIsLikeAllow(Integer isLikeAllow) {
            this.isLikeAllow = isLikeAllow;
        }

        public Integer getIsCommentAllow() {
            return isCommentAllow;
        }

        public void setIsCommentAllow(Integer isCommentAllow) {
            this.isCommentAllow = isCommentAllow;
        }

        public Integer getIsViewAllow() {
            return isViewAllow;
        }

        public void setIsViewAllow(Integer isViewAllow) {
            this.isViewAllow = isViewAllow;
        }

        public Integer getIsShareAllow() {
            return isShareAllow;
        }

        /**
         * Last setter; like the rest, it leaves every other field unchanged.
         */
        public void setIsShareAllow(Integer isShareAllow) {
            this.isShareAllow = isShareAllow;
        }

    }

}
