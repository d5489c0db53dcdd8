package welvanor.model;

/**
 * One device audio track as read from MediaStore. track_duration is in milliseconds.
 */
public class MusicDataModelCharlotte {
    public long track_Id;
    public String track_Title;
    public String track_data;
    public long track_duration;
    public String track_displayName;

    public String getTrack_data() {
        return track_data;
    }

    public void setTrack_data(String track_data) {
        this.track_data = track_data;
    }

    public String getTrack_Title() {
        return track_Title;
    }

    public long getTrack_Id() {
        return track_Id;
    }
}
