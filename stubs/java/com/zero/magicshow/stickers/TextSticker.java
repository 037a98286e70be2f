// Stand-in for MagicShow's text sticker: a line or lines of text with a
// colour, typeface and alpha, placed by its top-left corner in its StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class TextSticker {
    private final String[] lines;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Typeface typeface;
    private int color;
    private int alpha = 255;
    final RectF bounds = new RectF();

    public TextSticker(String text, float textSize) {
        lines = text.split("\n");
        paint.setTextSize(textSize);
        resizeText();
    }

    /** Sets the typeface; call resizeText() after it. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        paint.setTypeface(typeface);
    }

    /** Measures the text again, keeping the top-left corner. */
    public void resizeText() {
        float width = 0;
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        bounds.set(bounds.left, bounds.top, bounds.left + width, bounds.top + lineHeight() * lines.length);
    }

    /** Sets the text colour. */
    public void setTextColor(int color) {
        this.color = color;
    }

    /** Sets the alpha, 0..255. */
    public void setTextAlpha(int alpha) {
        this.alpha = alpha;
    }

    /** The typeface. */
    public Typeface getTypeface() {
        return typeface;
    }

    /** The alpha, 0..255. */
    public int getTextAlpha() {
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
