/*
 * Models, for Gson, a reply holding a status code, a message and an array of users, each with an
 * id, user name, name, short info text, picture, post count and a selection flag. Gson fills the
 * private fields by reflection through their @SerializedName keys, and @Keep on UserSuggestionList
 * keeps that class through code shrinking; the accessors only read and write fields.
 */
package galneno.pojolocals;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataUnFollowerList
{

    @SerializedName("msgcode")
    @Expose
    private Integer msgCode;
    @SerializedName("message")
    @Expose
    private String message;


    public Integer getMsgcode() {
        return msgCode;
    }
    public void setMsgcode(Integer msgCode) {
        this.msgCode = msgCode;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Null when suggestion_list is absent and empty for an empty array; getUserFollowings and
     * setUserFollowings are this field's only accessors and pass the list reference through
     * uncopied.
     */
    @SerializedName("suggestion_list")
    @Expose
    private java.util.List<UserSuggestionList> suggestionList = null;


    public java.util.List<UserSuggestionList> getUserFollowings() {
        return suggestionList;
    }

    public void setUserFollowings(java.util.List<UserSuggestionList> suggestionList) {
        this.suggestionList = suggestionList;
    }

    @Keep
    public static class UserSuggestionList
    {

        /**
         * Has a setter like every field, so the value can change after parsing; it is null unless
         * the reply sends a number for it.
         */
        @SerializedName("is_selected")
        @Expose
        private Integer is_selected;

        public Integer getIs_selected() {
            return is_selected;
        }

        public void setIs_selected(Integer is_selected) {
            this.is_selected = is_selected;
        }

        /**
         * Stored as String, so a JSON number here becomes its text, e.g. 7 becomes "7".
         */
        @SerializedName("user_master_id")
        @Expose
        private String user_master_id;


        public String getUser_master_id() {
            return user_master_id;
        }

        public void setUser_master_id(String user_master_id) {
            this.user_master_id = user_master_id;
        }

        @SerializedName("post_counts")
        @Expose
        private Integer post_counts;

        public Integer getPost_counts() {
            return post_counts;
        }

        public void setPost_counts(Integer post_counts) {
            this.post_counts = post_counts;
        }


        @SerializedName("user_name")
        @Expose
        private String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        @SerializedName("name")
        @Expose
        private String name;

        /**
         * Declared before the profile_img field it reads; order matters neither to Java nor to
         * Gson, which matches by the key.
         */
        public String getProfile_img() {
            return profile_img;
        }

        public void setProfile_img(String profile_img) {
            this.profile_img = profile_img;
        }

        @SerializedName("profile_img")
        @Expose
        private String profile_img;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @SerializedName("short_info")
        @Expose
        private String short_info;

        public String getShort_info() {
            return short_info;
        }

        public void setShort_info(String short_info) {
            this.short_info = short_info;
        }

        }
}
