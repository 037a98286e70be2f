// Stand-in for the media library's album folder helper.
package lib.media.core;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    /** Makes the folder exist; true when it does afterwards. */
    public static boolean makeDirs(String dir) {
        File folder = new File(dir);
        return folder.isDirectory() || folder.mkdirs();
    }
}
