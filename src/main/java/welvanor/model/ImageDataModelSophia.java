package welvanor.model;

/**
 * One gallery image: its file path, the album (bucket) it belongs to and that album's image count.
 */
public class ImageDataModelSophia {
    public String imagePath;
    public String folderName;
    public int imageCount;
}
