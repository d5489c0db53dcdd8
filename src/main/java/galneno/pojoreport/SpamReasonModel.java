/*
 * Holds one server reply as a status code, a message and a list of selectable reasons, each a
 * numeric id with a title, bound to JSON keys by @SerializedName and filled field by field through
 * Gson reflection. It has no logic beyond getters and setters.
 */
package galneno.pojoreport;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SpamReasonModel {

    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null, not empty, when the key is missing or null, so callers check before iterating.
     */
    @SerializedName("spam_reason_list")
    @Expose
    private List<SpamReasonList> spamReasonList = null;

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

    public List<SpamReasonList> getSpamReasonList() {
        return spamReasonList;
    }

    public void setSpamReasonList(List<SpamReasonList> spamReasonList) {
        this.spamReasonList = spamReasonList;
    }


    /**
     * A non-static inner class, so each instance belongs to a SpamReasonModel, and code building
     * one directly must write model.new SpamReasonList(). Unlike SpamFeedList, it is not
     * Serializable.
     */
    @Keep
    public class SpamReasonList {

        @SerializedName("spam_reason_id")
        @Expose
        private Integer spamReasonId;
        @SerializedName("spam_title")
        @Expose
        private String spamTitle;

        public Integer getSpamReasonId() {
            return spamReasonId;
        }

        public void setSpamReasonId(Integer spamReasonId) {
            this.spamReasonId = spamReasonId;
        }

        public String getSpamTitle() {
            return spamTitle;
        }

        public void setSpamTitle(String spamTitle) {
            this.spamTitle = spamTitle;
        }

    }

}
