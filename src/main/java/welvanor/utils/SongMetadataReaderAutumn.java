package welvanor.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Reads a track's title and artist from its tags. A track without a title tag is titled by its
 * file name without the extension; mArtist stays empty when there is no artist tag.
 */
public class SongMetadataReaderAutumn {
    public String mTitle;
    public String mArtist = "";

    public SongMetadataReaderAutumn(Activity activity, String filename) {
        String name = new File(filename).getName();
        mTitle = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filename);
            String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (title != null && title.length() > 0) {
                mTitle = title;
            }
            if (artist != null) {
                mArtist = artist;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
