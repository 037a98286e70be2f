// Stand-in for MagicShow's context holder (obfuscated name g.g.a.j.b.c): the context the app hands
// the library.
package g.g.a.j.b;

import android.content.Context;

public final class c {
    public static Context a;

    private c() {
    }
}
