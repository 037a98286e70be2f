// Stand-in for MagicShow's text sticker (obfuscated name e_2): a line or lines of text with a
// colour, typeface and alpha, placed by its top-left corner in its StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class e_2 {
    private final String[] lines;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Typeface typeface;
    private int color;
    private int alpha = 255;
    final RectF bounds = new RectF();

    public e_2(String text, float textSize) {
        lines = text.split("\n");
        paint.setTextSize(textSize);
        v();
    }

    /** Sets the typeface; call v() after it. */
    public void A(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    /** Measures the text again, keeping the top-left corner. */
    public void v() {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.top + lineHeight() * lines.length);
    }

    /** Sets the text colour. */
    public void z(int color) {
        this.color = color;
    }

    /** Sets the alpha, 0..255. */
    public void w(int alpha) {
        this.alpha = alpha;
    }

    /** The typeface. */
    public Typeface u() {
        return typeface;
    }

    /** The alpha, 0..255. */
    public int r() {
        return alpha;
    }

    void draw(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        float baseline = bounds.top - paint.getFontMetrics().ascent;
        for (String line : lines) {
            canvas.drawText(line, bounds.left, baseline, paint);
            baseline += lineHeight();
        }
    }

    private float lineHeight() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
