// Stand-in for MagicShow's filter types (obfuscated name g.g.a.k.b.c.b). IMAGE_ADJUST combines all
// the single adjustments; NONE leaves the picture as it is.
package g.g.a.k.b.c;

public enum b {
    NONE,
    BRIGHTNESS,
    CONTRAST,
    EXPOSURE,
    HUE,
    SATURATION,
    SHARPEN,
    IMAGE_ADJUST
}
