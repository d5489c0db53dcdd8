/*
 * Maps a JSON reply to a mobile OTP request through Gson: a status code, a message, the user's
 * name and id, and the OTP as a number. It only holds values and checks none of them.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataMobileOtp {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("user_id")
    @Expose
    private String userId;
    /**
     * Held as Integer rather than text, so getOtp returns null when the key is absent, and
     * unboxing that null throws NullPointerException.
     */
    @SerializedName("otp")
    @Expose
    private Integer otp;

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getOtp() {
        return otp;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }
}
