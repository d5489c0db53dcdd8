package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the answer to adding (commented 1) or deleting (commented 0) a comment: the post's
 * new comment count, whether the caller still has a comment on it, and the added comment row.
 */
public class DataCommentReturnModel {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("comment_count")
    @Expose
    private Integer commentCount;
    @SerializedName("is_you_commented")
    @Expose
    private Integer isYouCommented;
    @SerializedName("comment_list")
    @Expose
    private List<PostCommentedUsersModel.CommentList> commentList = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public Integer getIsYouCommented() {
        return isYouCommented;
    }

    public List<PostCommentedUsersModel.CommentList> getCommentList() {
        return commentList;
    }
}
