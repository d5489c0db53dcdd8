/*
 * Models, for Gson, a reply with a status code, a message and the array spam_info, whose entries
 * hold a reason title, a user's id, name and picture, feedback text, an image, an identity string,
 * a city and two date numbers. Both classes are package-private, so only code in
 * galneno.pojoreport can refer to them, and @Keep keeps them through code shrinking for Gson's
 * reflection. Every accessor passes its value straight through with no checks.
 */
package galneno.pojoreport;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
class DataSpamDetail
{
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when spam_info is absent and empty for an empty array; getSpamInfo returns the stored
     * reference, not a copy.
     */
    @SerializedName("spam_info")
    @Expose
    private java.util.List<SpamInfo> spamInfo = null;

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

    public java.util.List<SpamInfo> getSpamInfo() {
        return spamInfo;
    }

    public void setSpamInfo(java.util.List<SpamInfo> spamInfo) {
        this.spamInfo = spamInfo;
    }

    @Keep
    static  class SpamInfo
    {
        @SerializedName("spam_reason_title")
        @Expose
        private String spam_reason_title;

        /**
         * String, so a JSON number here is stored as its text rather than failing to parse.
         */
        @SerializedName("spam_user_id")
        @Expose
        private String spamUserId;
        @SerializedName("spam_user_name")
        @Expose
        private String spamUserName;
        @SerializedName("user_profile_img")
        @Expose
        private String userProfileImg;
        @SerializedName("feedback")
        @Expose
        private String feedback;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("identity")
        @Expose
        private String identity;
        @SerializedName("user_city")
        @Expose
        private String userCity;
        /**
         * Integer here, while PostData in galneno.pojolocals reads created_unix_date as Long; a
         * value above 2147483647, e.g. 3000000000, makes parsing of this reply fail.
         */
        @SerializedName("created_unix_date")
        @Expose
        private Integer createdUnixDate;
        @SerializedName("updated_unix_date")
        @Expose
        private Integer updatedUnixDate;

        public String getSpam_reason_title() {
            return spam_reason_title;
        }

        public void setSpam_reason_title(String spam_reason_title) {
            this.spam_reason_title = spam_reason_title;
        }
        public String getSpamUserId() {
            return spamUserId;
        }

        public void setSpamUserId(String spamUserId) {
            this.spamUserId = spamUserId;
        }

        public String getSpamUserName() {
            return spamUserName;
        }

        public void setSpamUserName(String spamUserName) {
            this.spamUserName = spamUserName;
        }

        public String getUserProfileImg() {
            return userProfileImg;
        }

        public void setUserProfileImg(String userProfileImg) {
            this.userProfileImg = userProfileImg;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getUserCity() {
            return userCity;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public Integer getCreatedUnixDate() {
            return createdUnixDate;
        }

        public void setCreatedUnixDate(Integer createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }

        public Integer getUpdatedUnixDate() {
            return updatedUnixDate;
        }

        public void setUpdatedUnixDate(Integer updatedUnixDate) {
            this.updatedUnixDate = updatedUnixDate;
        }







    }
}
