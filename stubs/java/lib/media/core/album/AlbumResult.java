// Stand-in for the media library's album picker result.
package lib.media.core.album;

import java.util.List;

public final class AlbumResult {
    private final List<AlbumItem> items;

    public AlbumResult(List<AlbumItem> items) {
        this.items = items;
    }

    /** True when something was picked. */
    public boolean isPicked() {
        return !items.isEmpty();
    }

    /** The picked items. */
    public List<AlbumItem> getItems() {
        return items;
    }
}
