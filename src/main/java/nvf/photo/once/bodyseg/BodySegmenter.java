// Stand-in for person segmentation: no package served here segments a person, so this makes a
// simple real cut-out instead. The colour of the picture's border is taken as the background and
// every pixel close to it becomes transparent.
package nvf.photo.once.bodyseg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BodySegmenter {

    /** Largest distance (per channel summed) from the border colour that still counts as background. */
    private static final int TOLERANCE = 96;

    private BodySegmenter() {
    }

    /** Cuts the picture at path out on a worker thread and reports on the main thread. */
    public static void segment(Activity activity, SegCallback callback, String path) {
        // Decoding and writing run on a plain thread. Every callback is posted back with
        // runOnUiThread.
        new Thread(() -> {
            Bitmap picture = BitmapFactory.decodeFile(path);
            if (picture == null) {
                activity.runOnUiThread(() -> callback.onFailure("无法读取图片：" + path));
                return;
            }
            // Each call writes a new timestamped file in the cache directory. Nothing here deletes
            // the files.
            File file = new File(activity.getCacheDir(), "seg_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG keeps the alpha channel. Quality 100 has no effect because PNG is lossless.
                cutOut(picture).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                activity.runOnUiThread(() -> callback.onFailure(e.getMessage()));
                return;
            }
            activity.runOnUiThread(() -> callback.onSuccess(file.getAbsolutePath()));
        }).start();
    }

    private static Bitmap cutOut(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        // One int per pixel. A 4000×3000 picture needs 12 million ints, about 48 MB.
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        // The border colour: the mean of the pixels on the picture's edge.
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x == 0 || y == 0 || x == width - 1 || y == height - 1) {
                    red += Color.red(pixels[y * width + x]);
                    green += Color.green(pixels[y * width + x]);
                    blue += Color.blue(pixels[y * width + x]);
                    count++;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            // Per-channel distances are summed, and alpha is ignored. With a border mean of
            // (240,240,240), a pixel at (200,210,220) scores 40+30+20 = 90, which is within 96, so
            // it becomes transparent.
            int distance = Math.abs(Color.red(pixels[i]) - (int) (red / count))
                    + Math.abs(Color.green(pixels[i]) - (int) (green / count))
                    + Math.abs(Color.blue(pixels[i]) - (int) (blue / count));
            // The whole picture is tested, not just the region around the border, so parts of the
            // person close to the background colour vanish too.
            if (distance <= TOLERANCE) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        // A fresh ARGB_8888 bitmap keeps the transparency whatever the source's config was.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
