package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI arch's base activity (the arch module is not served). Swipe-back is not
 * rebuilt: subclasses may still say whether they would allow it.
 */
public class QMUIActivity extends AppCompatActivity {

    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
