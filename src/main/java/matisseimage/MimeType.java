/*
 * Video MIME types for the picker; toString returns the type string, so MP4 prints as video/mp4.
 */
package matisseimage;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /**
     * Names every constant by hand, so a new constant must be added here too. Each call returns a
     * fresh, mutable set.
     */
    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
