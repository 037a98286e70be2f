package nvf.photo.once.fragment;

import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.base.BaseFragment;

/**
 * 首页: the first tab. Screens that nothing else opens put their entries in its list (entries).
 */
public class MainFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }
}
