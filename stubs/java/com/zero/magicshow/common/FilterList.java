// Stand-in for MagicShow's filter list: the filters a user can pick, the plain picture first.
package com.zero.magicshow.common;

import com.zero.magicshow.core.filter.MagicFilterType;

public final class FilterList {
    public static final MagicFilterType[] TYPES = {MagicFilterType.NONE, MagicFilterType.BRIGHTNESS, MagicFilterType.CONTRAST,
            MagicFilterType.EXPOSURE, MagicFilterType.HUE, MagicFilterType.SATURATION, MagicFilterType.SHARPEN};

    private FilterList() {
    }
}
