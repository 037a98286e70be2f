package nvf.photo.once;

import com.ynuahcz.zeiganh.jnoi.R;

/**
 * View ids the screens look up by name, the same values as R.id.
 */
public class ViewIds {
    public static final int frame_back = R.id.frame_back;
    public static final int auto_fit_texture_view = R.id.auto_fit_texture_view;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_switch_camera = R.id.qib_switch_camera;
    public static final int qib_take_picture = R.id.qib_take_picture;
    public static final int hint = R.id.hint;
    public static final int topBar = R.id.topBar;
    public static final int fl = R.id.fl;
    public static final int rv1 = R.id.rv1;
    public static final int rv2 = R.id.rv2;
}
