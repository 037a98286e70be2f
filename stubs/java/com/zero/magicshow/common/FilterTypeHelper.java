// Stand-in for MagicShow's filter labels: a filter's name and thumbnail. The thumbnail is a
// framework placeholder icon, the library's art not being here.
package com.zero.magicshow.common;

import com.zero.magicshow.core.filter.MagicFilterType;

public final class FilterTypeHelper {
    private FilterTypeHelper() {
    }

    public static String name(MagicFilterType filter) {
        switch (filter) {
            case BRIGHTNESS: return "亮度";
            case CONTRAST: return "对比度";
            case EXPOSURE: return "曝光";
            case HUE: return "色相";
            case SATURATION: return "饱和度";
            case SHARPEN: return "锐化";
            case IMAGE_ADJUST: return "调整";
            default: return "原图";
        }
    }

    public static int thumbnail(MagicFilterType filter) {
        return android.R.drawable.ic_menu_gallery;
    }
}
