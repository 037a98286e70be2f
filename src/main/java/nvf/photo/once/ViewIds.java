/*
 * Constant holders for view ids, each field copying its R.id entry, so a lookup by one of these
 * names finds the same view as the R.id reference it mirrors.
 */
package nvf.photo.once;

import com.ynuahcz.zeiganh.jnoi.R;

/**
 * View ids the screens look up by name, the same values as R.id.
 */
public class ViewIds {
    /**
     * Each value equals its R.id counterpart, so it compares equal to View.getId() of the inflated
     * view and can be passed straight to findViewById.
     */
    public static final int frame_back = R.id.frame_back;
    public static final int auto_fit_texture_view = R.id.auto_fit_texture_view;
    public static final int qib_back = R.id.qib_back;
    public static final int qib_flash = R.id.qib_flash;
    public static final int qib_switch_camera = R.id.qib_switch_camera;
    public static final int qib_take_picture = R.id.qib_take_picture;
    public static final int hint = R.id.hint;
    /**
     * topBar and topbar below are two distinct ids that differ only in case; each copies its own
     * R.id entry, so swapping them looks up a different view.
     */
    public static final int topBar = R.id.topBar;
    public static final int fl = R.id.fl;
    public static final int rv1 = R.id.rv1;
    public static final int rv2 = R.id.rv2;
    public static final int topbar = R.id.topbar;
    /**
     * fl_picture and flPicture likewise copy two separate R.id entries.
     */
    public static final int fl_picture = R.id.fl_picture;
    public static final int crop_image = R.id.crop_image;
    public static final int rg_crop = R.id.rg_crop;
    public static final int bannerView = R.id.bannerView;
    public static final int magic_image = R.id.magic_image;
    public static final int rg_adjust = R.id.rg_adjust;
    public static final int two_line_seek_bar = R.id.two_line_seek_bar;
    public static final int tv_adjust = R.id.tv_adjust;
    public static final int flPicture = R.id.flPicture;
    public static final int image = R.id.image;
    public static final int sticker = R.id.sticker;
    public static final int recyclerTypeface = R.id.recyclerTypeface;
    public static final int colorPicker = R.id.colorPicker;
    public static final int colorList = R.id.colorList;
    public static final int llTxt = R.id.llTxt;
    public static final int sbAlpha = R.id.sbAlpha;
    public static final int tvAlpha = R.id.tvAlpha;
    public static final int btnAddText = R.id.btnAddText;
    public static final int rgTxt = R.id.rgTxt;
    public static final int picture = R.id.picture;
    public static final int btn_save = R.id.btn_save;
    public static final int btn_share = R.id.btn_share;
}
