// Stand-in for MagicShow's filter types. IMAGE_ADJUST combines all the single adjustments; NONE
// leaves the picture as it is.
package com.zero.magicshow.core.filter;

public enum MagicFilterType {
    NONE,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    IMAGE_ADJUST
}
