/*
 * Maps one followers-list answer from JSON. Gson fills msgcode, message and follower_list, and
 * each element of that list becomes a UserFollowers row of four strings. There are getters only,
 * no setters, so a parsed page is read as it came.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a page of the users who follow other_user_id.
 */
public class DataFollowers {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("follower_list")
    @Expose
    private List<UserFollowers> userFollowers = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserFollowers> getUserFollowers() {
        return userFollowers;
    }

    public static class UserFollowers {
        @SerializedName("follower_id")
        @Expose
        private String followerId;
        @SerializedName("follower_name")
        @Expose
        private String followerName;
        @SerializedName("follower_user_name")
        @Expose
        private String followerUserName;
        @SerializedName("follower_profile_img")
        @Expose
        private String followerProfileImg;

        public String getFollower_id() {
            return followerId;
        }

        public String getFollower_name() {
            return followerName;
        }

        public String getFollower_user_name() {
            return followerUserName;
        }

        public String getFollower_profile_img() {
            return followerProfileImg;
        }
    }
}
