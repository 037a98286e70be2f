/*
 * Binds LauncherActivity's splash container field to its view in the given root view.
 */
package nvf.photo.once.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ynuahcz.zeiganh.jnoi.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        super();
        // Throws if the view is missing or is not a FrameLayout; unbind leaves the field set.
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field \'mSplashContainer\'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
