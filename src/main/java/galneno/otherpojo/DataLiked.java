/*
 * Maps one page of the liked-by answer. Gson fills msgcode, message and like_user_list, and each
 * element is a UserListLike holding a user id, name, user name and profile image. Read-only after
 * parsing.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a page of the users who liked a post. An empty list ends the paging.
 */
public class DataLiked {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("like_user_list")
    @Expose
    private List<UserListLike> userListLikes = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserListLike> getUserListLikes() {
        return userListLikes;
    }

    public static class UserListLike {
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("user_name")
        @Expose
        private String user_name;
        @SerializedName("profile_img")
        @Expose
        private String profile_img;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getProfile_img() {
            return profile_img;
        }
    }
}
