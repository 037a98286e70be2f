/*
 * Reads the display's pixel sizes from the resources and converts pixels to dp.
 */
package nvf.photo.once.ad;

import android.content.Context;

/** Screen sizes for ad requests, in pixels or dp. */
public class AdScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return getHeightDp(context, getScreenWidth(context));
    }

    /**
     * Divides by the display density: 1080 px at density 3.0 gives 360 dp; getScreenWidthDp uses
     * this for the width.
     */
    public static float getHeightDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
