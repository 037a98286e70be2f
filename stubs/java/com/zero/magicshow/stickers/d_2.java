// Stand-in for MagicShow's sticker helper (obfuscated name d_2): adds a text sticker to a
// StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;
import android.util.TypedValue;

public final class d_2 {
    private d_2() {
    }

    public static void a(StickerView view, String text, int color, Typeface typeface, int alpha) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, view.getResources().getDisplayMetrics());
        e_2 sticker = new e_2(text, textSize);
        sticker.A(typeface);
        sticker.z(color);
        sticker.w(alpha);
        sticker.v();
        view.addSticker(sticker);
    }
}
