/*
 * Maps the login and profile answers with Gson. ActivityAddEditUserProfileLukeChinchilla reads
 * msgcode to pick a branch and, on code 1, copies the first UserProfile into app_pref key by key.
 * Every field is boxed or a reference, so keys the server leaves out become null rather than 0 or
 * empty.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the login and sign-up answers. type "home" means the account exists and
 * user_profile holds it.
 */
public class DadaUserLoginModel {
    /**
     * The profile editor acts on 1, 99 and 100; for any other code it only shows message.
     */
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Only element 0 is read by the editor; an empty or missing list makes that read throw.
     */
    @SerializedName("user_profile")
    @Expose
    private List<UserProfile> userProfile = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public List<UserProfile> getUserProfile() {
        return userProfile;
    }

    public static class UserProfile {
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Saved under extra_access_token, which the profile editor reads back as its accessToken.
         */
        @SerializedName("token")
        @Expose
        private String token;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("profile_img")
        @Expose
        private String profileImg;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("birthdate")
        @Expose
        private String birthdate;
        @SerializedName("short_info")
        @Expose
        private String shortInfo;
        /**
         * These Integer flags are passed to putInt, which unboxes them, so a null value here
         * throws while saving.
         */
        @SerializedName("is_email_verify")
        @Expose
        private Integer isEmailVerify;
        @SerializedName("is_mobile_verify")
        @Expose
        private Integer isMobileVerify;
        @SerializedName("is_find_me")
        @Expose
        private Integer isFindMe;
        /**
         * The privacy flags are stored under other names: is_comment_allow as extra_post_cmt,
         * is_message_allow as extra_sent_msg and is_download_allow as extra_download_video.
         */
        @SerializedName("is_comment_allow")
        @Expose
        private Integer isCommentAllow;
        @SerializedName("is_message_allow")
        @Expose
        private Integer isMessageAllow;
        @SerializedName("is_download_allow")
        @Expose
        private Integer isDownloadAllow;

        public String getUserID() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthdate() {
            return birthdate;
        }

        public String getShort_info() {
            return shortInfo;
        }

        public Integer getIsEmailVerify() {
            return isEmailVerify;
        }

        public Integer getIsMobileVerify() {
            return isMobileVerify;
        }

        public Integer getIs_find_me() {
            return isFindMe;
        }

        public Integer getIs_comment_allow() {
            return isCommentAllow;
        }

        public Integer getIs_message_allow() {
            return isMessageAllow;
        }

        public Integer getIs_download_allow() {
            return isDownloadAllow;
        }
    }
}
