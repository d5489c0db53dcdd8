/*
 * Maps one page of a post's comments. Gson fills msgcode, message and comment_list, and each
 * element is a CommentList holding the comment id, the author's ids and names, the text and the
 * creation time. There are no setters, so a page is read exactly as parsed.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a page of the comments on a post, newest first. An empty list ends the paging.
 */
public class PostCommentedUsersModel {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("comment_list")
    @Expose
    private List<CommentList> commentList = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public static class CommentList {
        @SerializedName("post_comment_id")
        @Expose
        private String postCommentId;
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
        @SerializedName("text")
        @Expose
        private String text;
        /**
         * Boxed Long: null when created_unix_date is absent, so unboxing it before a null check
         * throws NullPointerException.
         */
        @SerializedName("created_unix_date")
        @Expose
        private Long createdUnixDate;

        /**
         * Returns the post_comment_id value as a String, not a number, so compare ids with equals.
         */
        public String getPost_comment_id() {
            return postCommentId;
        }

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

        public String getText() {
            return text;
        }

        public Long getCreatedUnixDate() {
            return createdUnixDate;
        }
    }
}
