/*
 * Maps one feed answer from JSON. Gson fills dashboard_list with DashboardList posts and userinfo
 * with Userinfo header rows, and both stay null when their keys are missing. A DashboardList is
 * either read from JSON or built by its full constructor. Its counters and its liked, commented,
 * share, following and favourite values have setters, so code can update one post in place while
 * the other fields keep the values they were parsed or built with. DadaPostdetails.DashboardList
 * extends this class and reuses all its keys.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a feed page: the posts (dashboard_list) and, for a user's own feed, that user's
 * header data in userinfo[0].
 */
public class DadaDashboardFeedMix {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when dashboard_list is absent; an empty JSON array parses to an empty list instead.
     */
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;
    /**
     * Null unless the answer has userinfo, so reading userinfo[0] needs both a null check and a
     * size check; an empty array gives size 0.
     */
    @SerializedName("userinfo")
    @Expose
    private List<Userinfo> userinfo = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    public List<Userinfo> getUserinfo() {
        return userinfo;
    }

    /**
     * One post. Serializable: it travels whole in extras and in ArrayList extras.
     */
    public static class DashboardList implements Serializable {
        /**
         * Each of the 29 fields below is an Integer, Long or String, all of which are
         * Serializable, so the whole post can be written into an extra. A field added later of any
         * other type would also have to be Serializable.
         */
        @SerializedName("music_data_id")
        @Expose
        private Integer musicDataId;
        @SerializedName("music_user_id")
        @Expose
        private String musicUserId;
        @SerializedName("music_title")
        @Expose
        private String musicTitle;
        @SerializedName("music_url")
        @Expose
        private String musicUrl;
        @SerializedName("music_user_name")
        @Expose
        private String musicUserName;
        @SerializedName("music_user_img")
        @Expose
        private String musicUserImg;
        /**
         * Integer, so a post parsed without module_data_id holds null here. Compare ids with
         * equals: == on Integer compares objects and fails outside the small cached range of -128
         * to 127.
         */
        @SerializedName("module_data_id")
        @Expose
        private Integer moduleDataId;
        /**
         * user_id is a String while module_data_id is an Integer, so owner ids are compared as
         * text with equals.
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("unique_user_name")
        @Expose
        private String uniqueUserName;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("file")
        @Expose
        private String file;
        /**
         * Held as a plain String, not a list. Gson does not read the tags inside it, so code that
         * needs them must parse this text into SimleHashTagModel rows itself.
         */
        @SerializedName("keyhash")
        @Expose
        private String keyhash;
        /**
         * Boxed Long, so each date is null when its key is missing and must be checked before
         * being unboxed to a long.
         */
        @SerializedName("created_unix_date")
        @Expose
        private Long createdUnixDate;
        @SerializedName("updated_unix_date")
        @Expose
        private Long updatedUnixDate;
        /**
         * The three counters have setters and change in place; the setters store any value given,
         * including null.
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
        /**
         * The is_* values are Integer flags, and this class enforces no fixed set of values for
         * them. Only isYouLiked, isYouCommented, isFollowing and isFavuorite have setters, so
         * isOnlyMe and the three *Allow flags keep their parsed or constructed values.
         */
        @SerializedName("is_only_me")
        @Expose
        private Integer isOnlyMe;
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
        @SerializedName("share_count")
        @Expose
        private Integer shareCount;
        @SerializedName("is_following")
        @Expose
        private Integer isFollowing;
        @SerializedName("is_comment_allow")
        @Expose
        private Integer isCommentAllow;
        @SerializedName("is_download_allow")
        @Expose
        private Integer isDownloadAllow;
        /**
         * The key and the getter both keep the spelling is_favuorite; the JSON key must match
         * exactly for Gson to fill this field.
         */
        @SerializedName("is_favuorite")
        @Expose
        private Integer isFavuorite;
        @SerializedName("is_message_allow")
        @Expose
        private Integer isMessageAllow;

        /**
         * Needed once the full constructor exists. Without it, DadaPostdetails.DashboardList,
         * whose implicit constructor calls super(), would not compile, and Gson would create
         * instances without running any constructor.
         */
        public DashboardList() {
        }

        /**
         * Takes all 29 fields by position, in declaration order. Many neighbours share a type
         * (visitCount, likeCount and commentCount are all Integer), so swapped arguments still
         * compile and land silently in the wrong fields.
         */
        public DashboardList(Integer musicDataId, String musicUserId, String musicTitle, String musicUrl, String musicUserName, String musicUserImg, Integer moduleDataId, String userId, String uniqueUserName, String text, String image, String file, String keyhash, Long createdUnixDate, Long updatedUnixDate, Integer visitCount, Integer likeCount, Integer commentCount, Integer isOnlyMe, Integer isYouLiked, Integer isYouCommented, String userProfileImg, String userName, Integer shareCount, Integer isFollowing, Integer isCommentAllow, Integer isDownloadAllow, Integer isFavuorite, Integer isMessageAllow) {
            this.musicDataId = musicDataId;
            this.musicUserId = musicUserId;
            this.musicTitle = musicTitle;
            this.musicUrl = musicUrl;
            this.musicUserName = musicUserName;
            this.musicUserImg = musicUserImg;
            this.moduleDataId = moduleDataId;
            this.userId = userId;
            this.uniqueUserName = uniqueUserName;
            this.text = text;
            this.image = image;
            this.file = file;
            this.keyhash = keyhash;
            this.createdUnixDate = createdUnixDate;
            this.updatedUnixDate = updatedUnixDate;
            this.visitCount = visitCount;
            this.likeCount = likeCount;
            this.commentCount = commentCount;
            this.isOnlyMe = isOnlyMe;
            this.isYouLiked = isYouLiked;
            this.isYouCommented = isYouCommented;
            this.userProfileImg = userProfileImg;
            this.userName = userName;
            this.shareCount = shareCount;
            this.isFollowing = isFollowing;
            this.isCommentAllow = isCommentAllow;
            this.isDownloadAllow = isDownloadAllow;
            this.isFavuorite = isFavuorite;
            this.isMessageAllow = isMessageAllow;
        }

        public Integer getMusic_data_id() {
            return musicDataId;
        }

        public String getMusic_user_id() {
            return musicUserId;
        }

        public String getMusic_title() {
            return musicTitle;
        }

        public String getMusic_url() {
            return musicUrl;
        }

        public String getMusic_user_name() {
            return musicUserName;
        }

        public String getMusic_user_img() {
            return musicUserImg;
        }

        public Integer getModuleDataId() {
            return moduleDataId;
        }

        public String getUserId() {
            return userId;
        }

        public String getUniqueUserName() {
            return uniqueUserName;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getFile() {
            return file;
        }

        public String getKeyhash() {
            return keyhash;
        }

        public Long getCreatedUnixDate() {
            return createdUnixDate;
        }

        public Long getUpdatedUnixDate() {
            return updatedUnixDate;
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

        /**
         * Stores the given count as it is and does no arithmetic. A caller raising 5 likes to 6
         * reads getLikeCount(), adds one and passes 6.
         */
        public void setLikeCount(Integer likeCount) {
            this.likeCount = likeCount;
        }

        public Integer getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(Integer commentCount) {
            this.commentCount = commentCount;
        }

        public Integer getIsOnlyMe() {
            return isOnlyMe;
        }

        public Integer getIsYouLiked() {
            return isYouLiked;
        }

        /**
         * Changes only this object. Other DashboardList objects for the same post, such as a copy
         * made by serialization, keep their old value.
         */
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

        public String getUserName() {
            return userName;
        }

        public Integer getShare_count() {
            return shareCount;
        }

        public void setShare_count(Integer shareCount) {
            this.shareCount = shareCount;
        }

        public Integer getIs_following() {
            return isFollowing;
        }

        public void setIs_following(Integer isFollowing) {
            this.isFollowing = isFollowing;
        }

        public Integer getIs_comment_allow() {
            return isCommentAllow;
        }

        public Integer getIs_download_allow() {
            return isDownloadAllow;
        }

        public Integer getIs_favuorite() {
            return isFavuorite;
        }

        public void setIs_favuorite(Integer isFavuorite) {
            this.isFavuorite = isFavuorite;
        }

        public Integer getIs_message_allow() {
            return isMessageAllow;
        }
    }

    /**
     * Header data of the user whose posts the feed shows.
     */
    public static class Userinfo {
        @SerializedName("user_profile")
        @Expose
        private String user_profile;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        @SerializedName("unique_user_name")
        @Expose
        private String unique_user_name;
        @SerializedName("short_info")
        @Expose
        private String short_info;
        @SerializedName("contact_no")
        @Expose
        private String contact_no;
        @SerializedName("intagram_url")
        @Expose
        private String intagram_url;
        @SerializedName("website_url")
        @Expose
        private String website_url;
        @SerializedName("twitter_url")
        @Expose
        private String twitter_url;
        @SerializedName("youtube_url")
        @Expose
        private String youtube_url;
        /**
         * Counts are boxed Integer values, null when their key is missing, so unboxing one into an
         * int before a null check throws NullPointerException.
         */
        @SerializedName("followers_count")
        @Expose
        private Integer followers_count;
        @SerializedName("following_count")
        @Expose
        private Integer following_count;
        /**
         * An Integer flag, not a boolean; this class does not fix which numbers mean following.
         */
        @SerializedName("i_am_following")
        @Expose
        private Integer i_am_following;
        @SerializedName("total_posts")
        @Expose
        private Integer total_posts;
        @SerializedName("total_liked")
        @Expose
        private Integer total_liked;
        @SerializedName("user_rank")
        @Expose
        private Integer user_rank;
        @SerializedName("private_count")
        @Expose
        private Integer private_count;
        @SerializedName("favourite_count")
        @Expose
        private Integer favourite_count;

        /**
         * Only getters: a parsed Userinfo never changes, unlike DashboardList with its setters.
         */
        public String getUser_profile() {
            return user_profile;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUnique_user_name() {
            return unique_user_name;
        }

        public String getShort_info() {
            return short_info;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getIntagram_url() {
            return intagram_url;
        }

        public String getWebsite_url() {
            return website_url;
        }

        public String getTwitter_url() {
            return twitter_url;
        }

        public String getYoutube_url() {
            return youtube_url;
        }

        public Integer getFollowers_count() {
            return followers_count;
        }

        public Integer getFollowing_count() {
            return following_count;
        }

        public Integer getI_am_following() {
            return i_am_following;
        }

        public Integer getTotal_posts() {
            return total_posts;
        }

        public Integer getTotal_liked() {
            return total_liked;
        }

        public Integer getUser_rank() {
            return user_rank;
        }

        public Integer getPrivate_count() {
            return private_count;
        }

        public Integer getFavourite_count() {
            return favourite_count;
        }
    }
}
