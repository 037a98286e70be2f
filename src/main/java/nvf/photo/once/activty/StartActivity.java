/*
 * Entry screen that hands off to LauncherActivity after a permission check, then finishes itself.
 */
package nvf.photo.once.activty;

import android.content.Intent;

import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.base.BaseActivity;
import nvf.photo.once.view.PermissionHelper;

public class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initData() {
        // When check returns true, the outcome comes later through the callback: granted opens
        // LauncherActivity, and denied only closes this screen.
        if (!PermissionHelper.check(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startActivity(new Intent(activity, LauncherActivity.class));
                finish();
            }

            @Override
            public void onDenied() {
                finish();
            }
        })) {
            // A false return skips the wait, so LauncherActivity opens at once.
            startActivity(new Intent(this, LauncherActivity.class));
            finish();
        }
    }
}
