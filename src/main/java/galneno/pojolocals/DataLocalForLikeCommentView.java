package galneno.pojolocals;

import java.io.Serializable;

/**
 * The post data the like and comment screens need, passed as the like_model extra and the model
 * argument.
 */
public class DataLocalForLikeCommentView implements Serializable {
    private final Integer moduleDataId;
    private final String userId;
    private final Integer isYouLiked;
    private final Integer isYouCommented;
    private final Integer visitCount;
    private final Integer likeCount;
    private final Integer commentCount;

    public DataLocalForLikeCommentView(Integer moduleDataId, String userId, Integer isYouLiked, Integer isYouCommented, Integer visitCount, Integer likeCount, Integer commentCount) {
        this.moduleDataId = moduleDataId;
        this.userId = userId;
        this.isYouLiked = isYouLiked;
        this.isYouCommented = isYouCommented;
        this.visitCount = visitCount;
        this.likeCount = likeCount;
        this.commentCount = commentCount;
    }

    /**
     * The post id (module_data_id).
     */
    public Integer getDataId() {
        return moduleDataId;
    }

    /**
     * The id of the post's owner.
     */
    public String getUserId() {
        return userId;
    }

    public Integer getIsYouCommented() {
        return isYouCommented;
    }

    public Integer getCommentCount() {
        return commentCount;
    }
}
