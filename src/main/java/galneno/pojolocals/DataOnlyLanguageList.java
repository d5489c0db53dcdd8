/*
 * Maps a language list reply from Gson into a status code, a message and a list of LngList
 * entries. Each entry holds a language code, a color code, a title in two forms, a logo and a
 * checked flag. The values are only stored; nothing parses the color code or checks the language
 * code.
 */
package galneno.pojolocals;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class DataOnlyLanguageList {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Stays null when lng_list is absent; getLngList returns this list object itself, so changes
     * made through it show here.
     */
    @SerializedName("lng_list")
    @Expose
    private List<LngList> lngList = null;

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

    public List<LngList> getLngList() {
        return lngList;
    }

    public void setLngList(List<LngList> lngList) {
        this.lngList = lngList;
    }

    /**
     * Package-private: code outside galneno.pojolocals can call getLngList but cannot refer to
     * LngList by name.
     */
    @Keep
    static class LngList {
        @SerializedName("lng_code")
        @Expose
        private String lngCode;
        @SerializedName("color_code")
        @Expose
        private String colorCode;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("regional_title")
        @Expose
        private String regionalTitle;
        @SerializedName("lng_logo")
        @Expose
        private String lngLogo;
        /**
         * is_checked is held as a nullable Integer, so a caller testing it as a flag must handle
         * null before unboxing.
         */
        @SerializedName("is_checked")
        @Expose
        private Integer isChecked;

        public String getLngCode() {
            return lngCode;
        }

        public void setLngCode(String lngCode) {
            this.lngCode = lngCode;
        }

        public String getColorCode() {
            return colorCode;
        }

        public void setColorCode(String colorCode) {
            this.colorCode = colorCode;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRegionalTitle() {
            return regionalTitle;
        }

        public void setRegionalTitle(String regionalTitle) {
            this.regionalTitle = regionalTitle;
        }

        public String getLngLogo() {
            return lngLogo;
        }

        public void setLngLogo(String lngLogo) {
            this.lngLogo = lngLogo;
        }

        public Integer getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(Integer isChecked) {
            this.isChecked = isChecked;
        }

    }
}
