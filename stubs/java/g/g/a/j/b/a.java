// Stand-in for MagicShow's filter list (obfuscated name g.g.a.j.b.a): the filters a user can pick,
// the plain picture first.
package g.g.a.j.b;

import g.g.a.k.b.c.b;

public final class a {
    public static final b[] a = {b.NONE, b.BRIGHTNESS, b.CONTRAST, b.EXPOSURE, b.HUE, b.SATURATION, b.SHARPEN};

    private a() {
    }
}
