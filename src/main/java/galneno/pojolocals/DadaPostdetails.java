/*
 * Maps one post-details answer. Its DashboardList subclass adds nothing, and Gson also reads
 * inherited fields, so it fills the same keys as in the feed.
 */
package galneno.pojolocals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one post's details: dashboard_list holds that post, with the feed's keys.
 */
public class DadaPostdetails {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("dashboard_list")
    @Expose
    private List<DashboardList> dashboardList = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<DashboardList> getDashboardList() {
        return dashboardList;
    }

    /**
     * As a subtype, each row can be passed wherever a feed DashboardList is expected, and it is
     * Serializable through its parent.
     */
    public static class DashboardList extends DadaDashboardFeedMix.DashboardList {
    }
}
