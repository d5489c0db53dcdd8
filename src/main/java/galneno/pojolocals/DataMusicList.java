/*
 * Models a music list reply: a status code and message plus two lists, one of categories and one
 * of tracks, each entry bound from JSON by Gson. The two static nested classes are full
 * Parcelables. Their writeToParcel and CREATOR.createFromParcel walk the fields in matching order,
 * writing an Integer as a presence byte followed by the int when present, and writing a String
 * directly. The outer class has no CREATOR field of its own.
 */
package galneno.pojolocals;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Silences the lint check that every Parcelable declares a CREATOR, which this outer class does
 * not.
 */
@SuppressLint("ParcelCreator")
public class DataMusicList implements Parcelable {
    @SerializedName("msgcode")
    @Expose
    private Integer msgcode;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Initialised to null and left null when the key is missing from the JSON, so callers check
     * before iterating; the getters hand back the same list object, not a copy.
     */
    @SerializedName("music_cat_list")
    @Expose
    private List<MusicCatList> musicCatList = null;
    @SerializedName("music_data_list")
    @Expose
    private List<MusicDataList> musicDataList = null;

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

    public List<MusicCatList> getMusicCatList() {
        return musicCatList;
    }

    public void setMusicCatList(List<MusicCatList> musicCatList) {
        this.musicCatList = musicCatList;
    }

    public List<MusicDataList> getMusicDataList() {
        return musicDataList;
    }

    public void setMusicDataList(List<MusicDataList> musicDataList) {
        this.musicDataList = musicDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
    /**
     * Static nested class, so the platform can rebuild an item from a parcel through CREATOR.
     */
    public static class MusicDataList implements Parcelable {

        /** Reads back exactly what writeToParcel writes, in the same order. */
        public static final Parcelable.Creator<DataMusicList.MusicDataList> CREATOR = new Parcelable.Creator<DataMusicList.MusicDataList>() {
            // Builds the item with the implicit no-argument constructor and fills its private
            // fields directly, which the enclosing scope allows. Example: musicId 12, musicCatId
            // null and isTrending 1 are read as byte 1 and int 12, then byte 0, then byte 1 and
            // int 1. Next come title, userId, userName, userProfile and url, and last usedCount's
            // byte and int.
            @Override
            public DataMusicList.MusicDataList createFromParcel(Parcel in) {
                MusicDataList item = new MusicDataList();
                item.musicId = in.readByte() == 0 ? null : in.readInt();
                item.musicCatId = in.readByte() == 0 ? null : in.readInt();
                item.isTrending = in.readByte() == 0 ? null : in.readInt();
                item.title = in.readString();
                item.userId = in.readString();
                item.userName = in.readString();
                item.userProfile = in.readString();
                item.url = in.readString();
                item.usedCount = in.readByte() == 0 ? null : in.readInt();
                return item;
            }

            @Override
            public DataMusicList.MusicDataList[] newArray(int size) {
                return new DataMusicList.MusicDataList[size];
            }
        };

        @SerializedName("music_id")
        @Expose
        private Integer musicId;
        @SerializedName("music_cat_id")
        @Expose
        private Integer musicCatId;
        @SerializedName("is_trending")
        @Expose
        private Integer isTrending;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("user_profile")
        @Expose
        private String userProfile;
        @SerializedName("url")
        @Expose
        private String url;
        /**
         * usedCount is declared last and also parcelled last, after the five strings.
         */
        @SerializedName("used_count")
        @Expose
        private Integer usedCount;

        public Integer getMusicId() {
            return musicId;
        }

        public void setMusicId(Integer musicId) {
            this.musicId = musicId;
        }

        public Integer getMusicCatId() {
            return musicCatId;
        }

        public void setMusicCatId(Integer musicCatId) {
            this.musicCatId = musicCatId;
        }

        /**
         * isTrending is passed through unchanged as an Integer; nothing here turns it into a
         * boolean.
         */
        public Integer getIsTrending() {
            return isTrending;
        }

        public void setIsTrending(Integer isTrending) {
            this.isTrending = isTrending;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserProfile() {
            return userProfile;
        }

        public void setUserProfile(String userProfile) {
            this.userProfile = userProfile;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getUsedCount() {
            return usedCount;
        }

        public void setUsedCount(Integer usedCount) {
            this.usedCount = usedCount;
        }




        /**
         * Each Integer is written as a presence byte, 0 for null or 1 followed by the int, because
         * Parcel.writeInt cannot carry null and unboxing a null would throw. Adding, removing or
         * reordering a field here needs the same change in createFromParcel, or every later field
         * is read from the wrong position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (musicId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(musicId);
            }
            if (musicCatId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(musicCatId);
            }
            if (isTrending == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(isTrending);
            }
            dest.writeString(title);
            dest.writeString(userId);
            dest.writeString(userName);
            dest.writeString(userProfile);
            dest.writeString(url);
            if (usedCount == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(usedCount);
            }
        }


        /**
         * Returns 0 because neither nested type writes file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Static nested class like MusicDataList, rebuilt from a parcel through CREATOR. Each
     * instance is one entry of music_cat_list.
     */
    public static class MusicCatList  implements Parcelable {

        /** Reads back exactly what writeToParcel writes, in the same order. */
        public static final Parcelable.Creator<DataMusicList.MusicCatList> CREATOR = new Parcelable.Creator<DataMusicList.MusicCatList>() {
            // Reads the category id's presence byte and int, then the title, then isSelected's
            // presence byte and int. Example: id 3, a title and isSelected null arrive as byte 1
            // and int 3, the string, then byte 0.
            @Override
            public DataMusicList.MusicCatList createFromParcel(Parcel in) {
                MusicCatList item = new MusicCatList();
                item.musicCatId = in.readByte() == 0 ? null : in.readInt();
                item.title = in.readString();
                item.isSelected = in.readByte() == 0 ? null : in.readInt();
                return item;
            }

            @Override
            public DataMusicList.MusicCatList[] newArray(int size) {
                return new DataMusicList.MusicCatList[size];
            }
        };

        @SerializedName("music_cat_id")
        @Expose
        private Integer musicCatId;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("is_selected")
        @Expose
        private Integer isSelected;

        public Integer getMusicCatId() {
            return musicCatId;
        }

        public void setMusicCatId(Integer musicCatId) {
            this.musicCatId = musicCatId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * isSelected is a raw Integer taken from the JSON or set through the setter; no value in
         * it is checked here.
         */
        public Integer getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(Integer isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * Mirrors the CREATOR above: the title sits between the two nullable Integers, so the
         * reader must keep that order too.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (musicCatId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(musicCatId);
            }
            dest.writeString(title);
            if (isSelected == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(isSelected);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
