package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for QMUI arch's swipe-back activity manager (the arch module is not served). Swipe-back
 * is not rebuilt, so there is nothing to set up.
 */
public class QMUISwipeBackActivityManager {

    public static void init(Application application) {
    }
}
