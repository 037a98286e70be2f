// Stand-in for the media library's album folder helper (obfuscated name g.f.a.a).
package g.f.a;

import java.io.File;

public final class a {
    private a() {
    }

    /** Makes the folder exist; true when it does afterwards. */
    public static boolean a(String dir) {
        File folder = new File(dir);
        return folder.isDirectory() || folder.mkdirs();
    }
}
