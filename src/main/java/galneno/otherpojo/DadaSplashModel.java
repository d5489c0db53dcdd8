/*
 * Holds the splash answer as Gson fills it. Boxed Integer and String fields stay null for keys the
 * JSON leaves out, and app_info stays null when it is absent, so callers must check before
 * unboxing or indexing. The nested AppInfo carries the ad limits, a version code, the store URL,
 * and the maintenance and update texts.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the start-up answer: the code, the update type and one app_info row.
 */
public class DadaSplashModel {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * A JSON array of objects; getAppInfo returns this list itself, so it can hold any number of
     * rows, including none.
     */
    @SerializedName("app_info")
    @Expose
    private List<AppInfo> appInfo = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public List<AppInfo> getAppInfo() {
        return appInfo;
    }

    public static class AppInfo {
        @SerializedName("is_premium")
        @Expose
        private Integer isPremium;
        @SerializedName("ad_activity_open_limit")
        @Expose
        private Integer adActivityOpenLimit;
        @SerializedName("ad_limit")
        @Expose
        private Integer adLimit;
        @SerializedName("show_splash")
        @Expose
        private Integer showSplash;
        @SerializedName("version_code")
        @Expose
        private Integer versionCode;
        @SerializedName("store_url")
        @Expose
        private String storeUrl;
        @SerializedName("ad_first")
        @Expose
        private String adFirst;
        /**
         * Unlike the numeric flags beside it, is_app_maintenance is held as a String, so it has to
         * be compared as text.
         */
        @SerializedName("is_app_maintenance")
        @Expose
        private String isAppMaintenance;
        /**
         * The key spelling maintainance_message has to match the server's key as it stands.
         */
        @SerializedName("maintainance_message")
        @Expose
        private String maintainanceMessage;
        @SerializedName("update_message")
        @Expose
        private String updateMessage;
        @SerializedName("is_compulsory_update")
        @Expose
        private Integer isCompulsoryUpdate;

        public Integer getIs_premium() {
            return isPremium;
        }

        public Integer getAdActivityOpenLimit() {
            return adActivityOpenLimit;
        }

        public Integer getAdLimit() {
            return adLimit;
        }

        public Integer getShowSplash() {
            return showSplash;
        }

        public Integer getVersionCode() {
            return versionCode;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public String getAdFirst() {
            return adFirst;
        }

        public String getIsAppMaintenance() {
            return isAppMaintenance;
        }

        public String getMaintainanceMessage() {
            return maintainanceMessage;
        }

        public String getUpdateMessage() {
            return updateMessage;
        }

        public Integer getIsCompulsoryUpdate() {
            return isCompulsoryUpdate;
        }
    }
}
