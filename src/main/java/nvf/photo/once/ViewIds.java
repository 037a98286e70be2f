package nvf.photo.once;

import com.ynuahcz.zeiganh.jnoi.R;

/**
 * View ids the screens look up by name, the same values as R.id.
 */
public class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int fl = R.id.fl;
    public static final int rv1 = R.id.rv1;
    public static final int rv2 = R.id.rv2;
}
