// Stand-in for the media library's picked album item: a local copy of the picked file.
package lib.media.core.album;

public final class AlbumItem {
    private final String path;

    public AlbumItem(String path) {
        this.path = path;
    }

    /** Path of the picked file. */
    public String getPath() {
        return path;
    }
}
