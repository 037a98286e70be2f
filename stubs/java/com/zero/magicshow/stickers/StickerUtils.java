// Stand-in for MagicShow's sticker helper: adds a text sticker to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;

public final class StickerUtils {
    private StickerUtils() {
    }

    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, view.getResources().getDisplayMetrics());
        TextSticker sticker = new TextSticker(text, textSize);
        sticker.setTypeface(typeface);
        sticker.setTextColor(color);
        sticker.setTextAlpha(alpha);
        sticker.resizeText();
        view.addSticker(sticker);
    }
}
