// Stand-in for the media library's album picker request (obfuscated name g.f.a.i.c): what to pick
// and how many.
package g.f.a.i;

public final class c {
    String mimeType = "*/*";
    int maxCount = 1;

    /** Images only. */
    public c P() {
        mimeType = "image/*";
        return this;
    }

    /** At most count items. */
    public c S(int count) {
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
