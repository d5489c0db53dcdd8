package matisseimage.internal.entity;

/**
 * Where a captured file would be stored: public or private storage, and the FileProvider authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
