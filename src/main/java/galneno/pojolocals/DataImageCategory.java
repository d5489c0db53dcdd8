/*
 * Holds one image category read from JSON by Gson and lets it move between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must keep the same field order: two
 * nullable integers, each behind a presence byte, then the name and image strings. CREATOR is the
 * entry point the platform uses to rebuild instances.
 */
package galneno.pojolocals;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataImageCategory implements Parcelable {
    @SerializedName("is_selected")
    @Expose
    private Integer isSelected;
    @SerializedName("cat_id")
    @Expose
    private Integer catId;
    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_image")
    @Expose
    private String catImage;

    public DataImageCategory(Integer isSelected, Integer catId, String catName, String catImage) {
        this.isSelected = isSelected;
        this.catId = catId;
        this.catName = catName;
        this.catImage = catImage;
    }

    public Integer getIs_selected() {
        return isSelected;
    }

    public void setIs_selected(Integer isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getCat_id() {
        return catId;
    }

    public void setCat_id(Integer catId) {
        this.catId = catId;
    }

    public String getCat_name() {
        return catName;
    }

    public void setCat_name(String catName) {
        this.catName = catName;
    }

    public String getCat_image() {
        return catImage;
    }

    public void setCat_image(String catImage) {
        this.catImage = catImage;
    }

    /**
     * Mirrors writeToParcel step by step: a presence byte of 0 restores null, and any other value
     * is followed by the int. For example, isSelected null and catId 7 arrive as byte 0, then byte
     * 1 and int 7, then the two strings.
     */
    private DataImageCategory(Parcel in) {
        if (in.readByte() == 0) {
            isSelected = null;
        } else {
            isSelected = in.readInt();
        }
        if (in.readByte() == 0) {
            catId = null;
        } else {
            catId = in.readInt();
        }
        catName = in.readString();
        catImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (isSelected == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isSelected);
        }
        if (catId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(catId);
        }
        dest.writeString(catName);
        dest.writeString(catImage);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DataImageCategory> CREATOR = new Creator<DataImageCategory>() {
        @Override
        public DataImageCategory createFromParcel(Parcel in) {
            return new DataImageCategory(in);
        }

        @Override
        public DataImageCategory[] newArray(int size) {
            return new DataImageCategory[size];
        }
    };
}
