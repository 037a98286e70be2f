package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI arch's swipe-back activity manager (the arch module is not served). Swipe-back
 * is not rebuilt, so there is nothing to set up.
 */
public class e_2 {

    public static void d(Application application) {
    }
}
