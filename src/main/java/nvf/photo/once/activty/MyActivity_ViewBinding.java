/*
 * Binds MyActivity's frame field to its view in the given root view, throwing if it is absent.
 */
package nvf.photo.once.activty;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ynuahcz.zeiganh.jnoi.R;

public class MyActivity_ViewBinding implements Unbinder {
    public MyActivity_ViewBinding(MyActivity activity, View view) {
        super();
        activity.frame = Utils.findRequiredViewAsType(view, R.id.frame, "field \'frame\'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
