package galneno.otherpojo;

/**
 * One hashtag picked for a new post. hashtag_id 0 is a new tag typed by the user under
 * master_cat_id.
 */
public class DataLocalForSaveHashTag {
    private final Integer hashtagId;
    private final String hashtagName;
    private final Integer masterCatId;

    public DataLocalForSaveHashTag(Integer hashtagId, String hashtagName, Integer masterCatId) {
        this.hashtagId = hashtagId;
        this.hashtagName = hashtagName;
        this.masterCatId = masterCatId;
    }

    public Integer getHashtag_id() {
        return hashtagId;
    }

    public String getHashtag_name() {
        return hashtagName;
    }

    public Integer getMaster_cat_id() {
        return masterCatId;
    }
}
