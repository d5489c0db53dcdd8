/*
 * Holds a notification history reply from Gson: a status code, a message and a list of entries.
 * Each NotificationHistory entry keeps the post id, text, type, title, the acting user's id and
 * profile, an image URL and a creation time. The outer accessors for the list are named
 * getNotificationHist and setEarningHistory, and callers must use those names.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataMyNotificationTransaction {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the JSON lacks notification_history; the getter returns this same list object.
     */
    @SerializedName("notification_history")
    @Expose
    private List<NotificationHistory> notificationHistory = null;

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

    public List<NotificationHistory> getNotificationHist() {
        return notificationHistory;
    }

    /**
     * Writes notificationHistory, the field that getNotificationHist returns.
     */
    public void setEarningHistory(List<NotificationHistory> notificationHistory) {
        this.notificationHistory = notificationHistory;
    }
    /**
     * Static, so Gson can create entries without an enclosing DataMyNotificationTransaction
     * instance.
     */
    public static class NotificationHistory {
        @SerializedName("post_id")
        @Expose
        private Integer postId;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("action_user_id")
        @Expose
        private String actionUserId;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * Held as a String here, so it must be parsed before any numeric arithmetic or comparison;
         * a missing key gives null.
         */
        @SerializedName("created_unix_date")
        @Expose
        private String createdUnixDate;

        @SerializedName("action_user_profile")
        @Expose
        private String actionUserProfile;
        @SerializedName("img_url")
        @Expose
        private String imgUrl;

        public String getAction_user_id() {
            return actionUserId;
        }

        public void setAction_user_id(String actionUserId) {
            this.actionUserId = actionUserId;
        }

        public String getAction_user_profile() {
            return actionUserProfile;
        }

        public void setAction_user_profile(String actionUserProfile) {
            this.actionUserProfile = actionUserProfile;
        }

        public String getImg_url() {
            return imgUrl;
        }

        public void setImg_url(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * postId is Integer, so it is null when absent, and unboxing that null throws
         * NullPointerException.
         */
        public Integer getPostId() {
            return postId;
        }

        public void setPostId(Integer postId) {
            this.postId = postId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * getAction_user_id and getUserId, and their setters, all use the single field
         * actionUserId, so a write through either pair is seen by both.
         */
        public String getUserId() {
            return actionUserId;
        }

        public void setUserId(String actionUserId) {
            this.actionUserId = actionUserId;
        }
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreatedUnixDate() {
            return createdUnixDate;
        }

        public void setCreatedUnixDate(String createdUnixDate) {
            this.createdUnixDate = createdUnixDate;
        }
    }
}
