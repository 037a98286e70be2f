// Stand-in for the media library's bitmap helpers (obfuscated name g.f.a.b): reads a bitmap from a
// file and draws a layer over a picture.
package g.f.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class b {
    private b() {
    }

    /** Draws layer over picture, stretched to the picture's size; returns a new bitmap. */
    public static Bitmap b(Bitmap picture, Bitmap layer) {
        Bitmap result = picture.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(layer, null, new Rect(0, 0, result.getWidth(), result.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** Decodes the image file at path; null when it cannot be read. */
    public static Bitmap l(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
