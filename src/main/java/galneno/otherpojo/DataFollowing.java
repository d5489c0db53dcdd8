/*
 * Maps one following-list answer from JSON. Gson fills msgcode, message and following_list, and
 * each element becomes a UserFollowing row with four strings and an is_selected value. Nothing is
 * set after parsing.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a page of the users that other_user_id follows. follower_id is the id of the
 * followed user of the row.
 */
public class DataFollowing {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("following_list")
    @Expose
    private List<UserFollowing> userFollowing = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserFollowing> getUserFollowing() {
        return userFollowing;
    }

    public static class UserFollowing {
        /**
         * The key is follower_id even in this following list, unlike the following_* keys below.
         */
        @SerializedName("follower_id")
        @Expose
        private String followerId;
        @SerializedName("following_name")
        @Expose
        private String followingName;
        @SerializedName("following_user_name")
        @Expose
        private String followingUserName;
        @SerializedName("following_profile_img")
        @Expose
        private String followingProfileImg;
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;

        public String getFollower_id() {
            return followerId;
        }

        public String getFollowing_name() {
            return followingName;
        }

        public String getFollowing_user_name() {
            return followingUserName;
        }

        public String getFollowing_profile_img() {
            return followingProfileImg;
        }

        public Integer getIsSelected() {
            return isSelected;
        }
    }
}
