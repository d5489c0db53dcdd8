/*
 * Describes, for Gson, a reply that carries a status code, a message and a list of trending
 * hashtags, each with its category, images and a nested list of posts. Gson fills the private
 * fields by reflection, matching each JSON key named in @SerializedName, and every getter and
 * setter is a plain pass-through with no checks or defaults. A parsed reply is read top-down:
 * getTrendingTag() yields HashTagList entries, and each entry's getPostList() yields PostData
 * items. Any key missing from the reply leaves its field null, both lists included.
 */
package galneno.pojolocals;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataTrendingTagList
{
    /**
     * Boxed Integer, so a missing or null msgcode stays null; unboxing it into an int without a
     * null check throws NullPointerException.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgCode;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getMsgcode()
    {
        return msgCode;
    }

    public void setMsgcode(Integer msgCode)
    {
        this.msgCode = msgCode;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }




    @SerializedName("hashtags_list")
    @Expose
    private java.util.List<HashTagList> trendingTags = null;


    /**
     * Returns the stored list itself, not a copy, so edits made through it change this object.
     */
    public java.util.List<HashTagList> getTrendingTag()
    {
        return trendingTags;
    }

    /**
     * Sole setter of trendingTags, the field getTrendingTag() reads; it stores the caller's list
     * without copying and accepts null.
     */
    public void setUserFollowings(java.util.List<HashTagList> trendingTags)
    {
        this.trendingTags = trendingTags;
    }

    @Keep
    public static class HashTagList
    {

        @SerializedName("cat_module_id")
        @Expose
        private Integer cat_module_id;

        @SerializedName("keyhash_name")
        @Expose
        private String keyhash_name;

        @SerializedName("cat_module_name")
        @Expose
        private String cat_module_name;

        @SerializedName("keyhash_image")
        @Expose
        private String keyhash_image;

        @SerializedName("profile_img")
        @Expose
        private String profile_img;


        /**
         * Read as an int-range Integer: a JSON number above 2147483647, or one with a fraction
         * such as 1.5, makes parsing fail rather than being cut down.
         */
        @SerializedName("module_keyhash_id")
        @Expose
        private Integer module_keyhash_id;

        public Integer getModule_keyhash_id() {
            return module_keyhash_id;
        }

        public void setModule_keyhash_id(Integer module_keyhash_id) {
            this.module_keyhash_id = module_keyhash_id;
        }

        /**
         * Nested array post_data, parsed element by element into PostData; null when this hashtag
         * entry has no such key.
         */
        @SerializedName("post_data")
        @Expose
        private java.util.List<PostData> postList = null;

        public java.util.List<PostData> getPostList() {
            return postList;
        }

        public void setPostList(java.util.List<PostData> postList) {
            this.postList = postList;
        }


        public Integer getCat_module_id() {
            return cat_module_id;
        }

        public void setCat_module_id(Integer cat_module_id) {
            this.cat_module_id = cat_module_id;
        }

        public String getKeyhash_name() {
            return keyhash_name;
        }

        public void setKeyhash_name(String keyhash_name) {
            this.keyhash_name = keyhash_name;
        }

        public String getCat_module_name() {
            return cat_module_name;
        }

        public void setCat_module_name(String cat_module_name) {
            this.cat_module_name = cat_module_name;
        }

        public String getKeyhash_image() {
            return keyhash_image;
        }

        public void setKeyhash_image(String keyhash_image) {
            this.keyhash_image = keyhash_image;
        }

        public String getProfile_img() {
            return profile_img;
        }

        public void setProfile_img(String profile_img) {
            this.profile_img = profile_img;
        }




        /**
         * Implements Serializable, so a PostData can be written with Java serialization; every
         * field is a String, Integer or Long, all Serializable themselves. With no
         * serialVersionUID declared, the JVM derives one from the class shape, so adding or
         * changing members makes older serialized copies fail to read back.
         */
        public static class PostData implements Serializable
        {

            @SerializedName("module_data_id")
            @Expose
            private Integer moduleDataId;

            /**
             * Kept as String while moduleDataId is Integer; Gson's String handling also accepts a
             * JSON number here and stores its text, e.g. 42 becomes "42".
             */
            @SerializedName("user_id")
            @Expose
            private String userId;
            @SerializedName("unique_user_name")
            @Expose
            private String uniqueUserName;

            @SerializedName("keyhash")
            @Expose
            private String keyhash;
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

            public String getUniqueUserName() {
                return uniqueUserName;
            }

            public void setUniqueUserName(String uniqueUserName) {
                this.uniqueUserName = uniqueUserName;
            }



            /**
             * Music details sit in the same object as the post; each of these six fields is null
             * when the reply omits its key.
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
             * Reads isMessageAllow, declared further down; Java lets methods use fields declared
             * later, and Gson matches by the key is_message_allow, not by position in the class.
             */
            public Integer getIs_message_allow() {
                return isMessageAllow;
            }

            public void setIs_message_allow(Integer isMessageAllow) {
                this.isMessageAllow = isMessageAllow;
            }
            /**
             * Getter and setter keep the spelling favuorite of the JSON key is_favuorite, while
             * the field they use is isFavourite.
             */
            public Integer getIs_favuorite() {
                return isFavourite;
            }

            public void setIs_favuorite(Integer isFavourite) {
                this.isFavourite = isFavourite;
            } @SerializedName("is_favuorite")
            @Expose
            private Integer isFavourite;


            @SerializedName("is_message_allow")
            @Expose
            private Integer isMessageAllow;


            /**
             * The is_ flags are Integer, not Boolean, so the reply must send JSON numbers; a JSON
             * true or false here makes parsing fail, and an absent key leaves null.
             */
            public Integer getIs_comment_allow() {
                return isCommentAllow;
            }

            public void setIs_comment_allow(Integer isCommentAllow) {
                this.isCommentAllow = isCommentAllow;
            }

            @SerializedName("is_comment_allow")
            @Expose
            private Integer isCommentAllow;

            public Integer getIs_download_allow() {
                return isDownloadAllow;
            }

            public void setIs_download_allow(Integer isDownloadAllow) {
                this.isDownloadAllow = isDownloadAllow;
            }

            @SerializedName("is_download_allow")
            @Expose
            private Integer isDownloadAllow;

            public Integer getIs_following() {
                return isFollowing;
            }

            public void setIs_following(Integer isFollowing) {
                this.isFollowing = isFollowing;
            }

            @SerializedName("is_following")
            @Expose
            private Integer isFollowing;


            /**
             * Counts are boxed like the flags and null when absent, so arithmetic needs a null
             * check first; getShare_count() + 1 throws NullPointerException when the value is
             * null.
             */
            @SerializedName("share_count")
            @Expose
            private Integer shareCount;

            public Integer getShare_count() {
                return shareCount;
            }

            public void setShare_count(Integer shareCount) {
                this.shareCount = shareCount;
            }

            public Integer getMusic_data_id() {
                return musicDataId;
            }

            public void setMusic_data_id(Integer musicDataId) {
                this.musicDataId = musicDataId;
            }

            public String getMusic_user_id() {
                return musicUserId;
            }

            public void setMusic_user_id(String musicUserId) {
                this.musicUserId = musicUserId;
            }

            public String getMusic_title() {
                return musicTitle;
            }

            public void setMusic_title(String musicTitle) {
                this.musicTitle = musicTitle;
            }

            public String getMusic_url() {
                return musicUrl;
            }

            public void setMusic_url(String musicUrl) {
                this.musicUrl = musicUrl;
            }

            public String getMusic_user_name() {
                return musicUserName;
            }

            public void setMusic_user_name(String musicUserName) {
                this.musicUserName = musicUserName;
            }

            public String getMusic_user_img() {
                return musicUserImg;
            }

            public void setMusic_user_img(String musicUserImg) {
                this.musicUserImg = musicUserImg;
            }

            @SerializedName("text")
            @Expose
            private String text;
            @SerializedName("image")
            @Expose
            private String image;
            @SerializedName("file")
            @Expose
            private String file;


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


            public Long getCreatedUnixDate() {
                return createdUnixDate;
            }

            public void setCreatedUnixDate(Long createdUnixDate) {
                this.createdUnixDate = createdUnixDate;
            }


            /**
             * Long, not Integer, so values above 2147483647, such as 3000000000, still parse; Gson
             * stores the number exactly as the reply sends it, with no conversion.
             */
            @SerializedName("created_unix_date")
            @Expose
            private Long createdUnixDate;


            @SerializedName("updated_unix_date")
            @Expose
            private Long updatedUnixDate;

            public Long getUpdatedUnixDate() {
                return updatedUnixDate;
            }

            public void setUpdatedUnixDate(Long updatedUnixDate) {
                this.updatedUnixDate = updatedUnixDate;
            }





            /**
             * visit_count, like_count and comment_count are stored apart from the is_you flags;
             * setLikeCount does not touch isYouLiked, so code that toggles a like has to update
             * both itself.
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
            @SerializedName("is_only_me")
            @Expose
            private Integer isOnlyMe;
            @SerializedName("is_you_liked")
            @Expose
            private Integer isYouLiked;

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

            public Integer getIsOnlyMe() {
                return isOnlyMe;
            }

            public void setIsOnlyMe(Integer isOnlyMe) {
                this.isOnlyMe = isOnlyMe;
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

            /**
             * Read and written by getIsYouCommented and setIsYouCommented above; like isYouLiked,
             * it is null when the key is absent.
             */
            @SerializedName("is_you_commented")
            @Expose
            private Integer isYouCommented;




            /**
             * The key here is user_profile_img, unlike profile_img on HashTagList, so the two
             * pictures are filled from different keys of the reply.
             */
            @SerializedName("user_profile_img")
            @Expose
            private String userProfileImg;


            public String getUserProfileImg() {
                return userProfileImg;
            }

            public void setUserProfileImg(String userProfileImg) {
                this.userProfileImg = userProfileImg;
            }

            /**
             * user_name is separate from unique_user_name; both are plain Strings, each filled
             * only if its own key appears.
             */
            @SerializedName("user_name")
            @Expose
            private String userName;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }



        }
    }

}
