// Stand-in for MagicShow's context holder: the context the app hands the library.
package com.zero.magicshow.common;

import android.content.Context;

public final class MagicParams {
    public static Context context;

    private MagicParams() {
    }
}
