// Stand-in for MagicShow's MagicImageView: a SurfaceView that shows a bitmap through a filter. The
// adjustments are done in software: a ColorMatrix for brightness, contrast, exposure, hue and
// saturation, a 3x3 kernel for sharpening. The view draws a preview (long side at most 1280 px);
// renderFull() and getBitmap() work on the full picture.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.EnumMap;

import com.zero.magicshow.core.filter.MagicFilterType;

public class MagicImageView extends SurfaceView {
    private static final int PREVIEW_SIZE = 1280;

    private final EnumMap<MagicFilterType, Float> values = new EnumMap<>(MagicFilterType.class);
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private MagicFilterType filter = MagicFilterType.NONE;
    private Bitmap source;
    private Bitmap previewSource;
    private volatile Bitmap preview;
    private Bitmap output;

    public MagicImageView(Context context) {
        this(context, null);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        resetValues();
    }

    public synchronized void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        previewSource = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true)
                : bitmap;
        refresh();
    }

    /** Picks the filter; its adjustments start from their neutral values. */
    public synchronized void setFilter(MagicFilterType type) {
        filter = type;
        resetValues();
        refresh();
    }

    /** Sets one adjustment: brightness -0.5..0.5 (0), contrast 0..4 (1), exposure -2..2 stops (0), hue 0..360 degrees (0), saturation 0..2 (1), sharpen -4..4 (0). */
    public synchronized void setAdjustValue(float value, MagicFilterType type) {
        values.put(type, value);
        refresh();
    }

    /** Renders the full picture with the current adjustments. */
    public synchronized void renderFull() {
        if (source != null && output == null) {
            output = render(source);
        }
        postInvalidate();
    }

    /** The full picture with the current adjustments. */
    public synchronized Bitmap getBitmap() {
        renderFull();
        return output;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap shown = preview;
        if (shown != null) {
            canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    private void resetValues() {
        values.put(MagicFilterType.BRIGHTNESS, 0f);
        values.put(MagicFilterType.CONTRAST, 1f);
        values.put(MagicFilterType.EXPOSURE, 0f);
        values.put(MagicFilterType.HUE, 0f);
        values.put(MagicFilterType.SATURATION, 1f);
        values.put(MagicFilterType.SHARPEN, 0f);
    }

    private void refresh() {
        output = null;
        preview = previewSource == null ? null : render(previewSource);
        postInvalidate();
    }

    private boolean applies(MagicFilterType type) {
        return filter == type || filter == MagicFilterType.IMAGE_ADJUST;
    }

    private Bitmap render(Bitmap bitmap) {
        ColorMatrix matrix = new ColorMatrix();
        if (applies(MagicFilterType.BRIGHTNESS)) {
            float offset = values.get(MagicFilterType.BRIGHTNESS) * 255f;
            matrix.postConcat(new ColorMatrix(new float[]{
                    1, 0, 0, 0, offset,
                    0, 1, 0, 0, offset,
                    0, 0, 1, 0, offset,
                    0, 0, 0, 1, 0}));
        }
        if (applies(MagicFilterType.CONTRAST)) {
            float c = values.get(MagicFilterType.CONTRAST);
            float offset = 127.5f * (1 - c);
            matrix.postConcat(new ColorMatrix(new float[]{
                    c, 0, 0, 0, offset,
                    0, c, 0, 0, offset,
                    0, 0, c, 0, offset,
                    0, 0, 0, 1, 0}));
        }
        if (applies(MagicFilterType.EXPOSURE)) {
            float e = (float) Math.pow(2, values.get(MagicFilterType.EXPOSURE));
            matrix.postConcat(new ColorMatrix(new float[]{
                    e, 0, 0, 0, 0,
                    0, e, 0, 0, 0,
                    0, 0, e, 0, 0,
                    0, 0, 0, 1, 0}));
        }
        if (applies(MagicFilterType.SATURATION)) {
            ColorMatrix saturation = new ColorMatrix();
            saturation.setSaturation(values.get(MagicFilterType.SATURATION));
            matrix.postConcat(saturation);
        }
        if (applies(MagicFilterType.HUE)) {
            // Rotation of the hue around the grey axis, keeping luminance (weights 0.213, 0.715, 0.072).
            double radians = Math.toRadians(values.get(MagicFilterType.HUE));
            float cos = (float) Math.cos(radians);
            float sin = (float) Math.sin(radians);
            matrix.postConcat(new ColorMatrix(new float[]{
                    0.213f + cos * 0.787f - sin * 0.213f, 0.715f - cos * 0.715f - sin * 0.715f, 0.072f - cos * 0.072f + sin * 0.928f, 0, 0,
                    0.213f - cos * 0.213f + sin * 0.143f, 0.715f + cos * 0.285f + sin * 0.140f, 0.072f - cos * 0.072f - sin * 0.283f, 0, 0,
                    0.213f - cos * 0.213f - sin * 0.787f, 0.715f - cos * 0.715f + sin * 0.715f, 0.072f + cos * 0.928f + sin * 0.072f, 0, 0,
                    0, 0, 0, 1, 0}));
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint colorPaint = new Paint();
        colorPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, colorPaint);
        if (applies(MagicFilterType.SHARPEN) && values.get(MagicFilterType.SHARPEN) != 0f) {
            sharpen(result, values.get(MagicFilterType.SHARPEN));
        }
        return result;
    }

    /** Kernel [0 -s 0; -s 1+4s -s; 0 -s 0]; edge pixels reuse their nearest neighbour. Alpha is kept. */
    private static void sharpen(Bitmap bitmap, float s) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            int up = Math.max(y - 1, 0) * w;
            int down = Math.min(y + 1, h - 1) * w;
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int left = Math.max(x - 1, 0);
                int right = Math.min(x + 1, w - 1);
                int c = in[row + x];
                int n1 = in[up + x], n2 = in[down + x], n3 = in[row + left], n4 = in[row + right];
                int pixel = c & 0xff000000;
                for (int shift = 0; shift <= 16; shift += 8) {
                    float sum = (1 + 4 * s) * ((c >> shift) & 0xff)
                            - s * (((n1 >> shift) & 0xff) + ((n2 >> shift) & 0xff) + ((n3 >> shift) & 0xff) + ((n4 >> shift) & 0xff));
                    pixel |= Math.max(0, Math.min(255, Math.round(sum))) << shift;
                }
                out[row + x] = pixel;
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }
}
