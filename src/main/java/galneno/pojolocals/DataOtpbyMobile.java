/*
 * Maps a JSON reply carrying an OTP, a status code and a message through Gson, with plain getters
 * and setters.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataOtpbyMobile  {
    @SerializedName("otp")
    @Expose
    private Integer otp;
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;

    public Integer getOTP() {
        return otp;
    }

    public void setOTP(Integer otp) {
        this.otp = otp;
    }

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

}
