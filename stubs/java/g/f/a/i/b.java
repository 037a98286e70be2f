// Stand-in for the media library's picked album item (obfuscated name g.f.a.i.b): a local copy of
// the picked file.
package g.f.a.i;

public final class b {
    private final String path;

    public b(String path) {
        this.path = path;
    }

    /** Path of the picked file. */
    public String n() {
        return path;
    }
}
