// Stand-in for the media library's album picker result (obfuscated name g.f.a.j.a).
package g.f.a.j;

import java.util.List;

public final class a {
    private final List<g.f.a.i.b> items;

    public a(List<g.f.a.i.b> items) {
        this.items = items;
    }

    /** True when something was picked. */
    public boolean d() {
        return !items.isEmpty();
    }

    /** The picked items. */
    public List<g.f.a.i.b> b() {
        return items;
    }
}
