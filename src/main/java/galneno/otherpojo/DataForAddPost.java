/*
 * Maps the add-post form answer. master_cat_array lists the categories. hashtags_array gives, per
 * category, its id, name, image and a keyhash_list of tags. KeyhashList is the only mutable row:
 * setIsSelected changes a tag's selection in place, so a list held by a screen records the picks.
 * HashtagsArray and KeyhashList also have full constructors, so code can build rows without JSON.
 */
package galneno.otherpojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the add-post form data: the master categories and, per category, its hashtags.
 */
public class DataForAddPost {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("master_cat_array")
    @Expose
    private List<MasterCatArray> masterCatArray = null;
    @SerializedName("hashtags_array")
    @Expose
    private List<HashtagsArray> hashtagsArray = null;

    public Integer getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }

    public List<MasterCatArray> getMasterCatArray() {
        return masterCatArray;
    }

    public List<HashtagsArray> getHashtagsArray() {
        return hashtagsArray;
    }

    /**
     * Serializable: the list travels as the ArrMasterCatArray extra.
     */
    public static class MasterCatArray implements Serializable {
        /**
         * Every field here is an Integer or a String, both Serializable, so writing a
         * MasterCatArray into an extra does not fail on its fields.
         */
        @SerializedName("cat_module_id")
        @Expose
        private Integer catModuleId;
        @SerializedName("cat_module_name")
        @Expose
        private String catModuleName;

        public Integer getCatModuleId() {
            return catModuleId;
        }

        public String getCatModuleName() {
            return catModuleName;
        }
    }

    /**
     * Unlike MasterCatArray, this class is not Serializable, so these rows cannot go into an extra
     * as they are.
     */
    public static class HashtagsArray {
        @SerializedName("master_cat_id")
        @Expose
        private Integer masterCatId;
        @SerializedName("master_cat_name")
        @Expose
        private String masterCatName;
        @SerializedName("master_cat_image")
        @Expose
        private String masterCatImage;
        @SerializedName("keyhash_list")
        @Expose
        private List<KeyhashList> keyhashList = null;

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getKeyhashList.
         */
        public HashtagsArray(Integer masterCatId, String masterCatName, String masterCatImage, List<KeyhashList> keyhashList) {
            this.masterCatId = masterCatId;
            this.masterCatName = masterCatName;
            this.masterCatImage = masterCatImage;
            this.keyhashList = keyhashList;
        }

        public Integer getMasterCatId() {
            return masterCatId;
        }

        public String getMasterCatName() {
            return masterCatName;
        }

        public String getMasterCatImage() {
            return masterCatImage;
        }

        public List<KeyhashList> getKeyhashList() {
            return keyhashList;
        }
    }

    public static class KeyhashList {
        @SerializedName("keyhash_id")
        @Expose
        private Integer keyhashId;
        @SerializedName("keyhash_name")
        @Expose
        private String keyhashName;
        @SerializedName("keyhash_image")
        @Expose
        private String keyhashImage;
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;

        /**
         * Takes an int while the field is an Integer. The value is boxed here, so a row built this
         * way never has a null is_selected, unlike a row Gson parses without that key.
         */
        public KeyhashList(Integer keyhashId, String keyhashName, String keyhashImage, int isSelected) {
            this.keyhashId = keyhashId;
            this.keyhashName = keyhashName;
            this.keyhashImage = keyhashImage;
            this.isSelected = isSelected;
        }

        public Integer getKeyhashId() {
            return keyhashId;
        }

        public String getKeyhashName() {
            return keyhashName;
        }

        public String getKeyhashImage() {
            return keyhashImage;
        }

        public Integer getIsSelected() {
            return isSelected;
        }

        /**
         * This is the only setter in the file. It changes this row in place, so every list holding
         * the same KeyhashList object sees the new value.
         */
        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }
    }
}
