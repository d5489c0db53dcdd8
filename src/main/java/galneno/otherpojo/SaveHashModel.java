package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the add-post and spam-report answers: a code and a message.
 */
public class SaveHashModel {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }
}
