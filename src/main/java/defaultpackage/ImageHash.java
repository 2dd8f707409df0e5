package defaultpackage;

/** The 8x8 average-gray hash of one picture, with the picture's row id, path, size and uri. */
public class ImageHash {
    public long id;
    public String path;
    public long size;
    public String uri;
    public String hash;
    public int averageGray;

    public ImageHash(String path, long size, String uri) {
        this.path = path;
        this.size = size;
        this.uri = uri;
    }
}
