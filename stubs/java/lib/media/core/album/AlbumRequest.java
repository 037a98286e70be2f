// Stand-in for the media library's album picker request: what to pick and how many.
package lib.media.core.album;

public final class AlbumRequest {
    String mimeType = "*/*";
    int maxCount = 1;

    /** Images only. */
    public AlbumRequest onlyImages() {
        mimeType = "image/*";
        return this;
    }

    /** At most count items. */
    public AlbumRequest maxCount(int count) {
        maxCount = count;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getMaxCount() {
        return maxCount;
    }
}
