/*
 * Settings screen that places one SettingFragment in its frame; when the screen is recreated, the
 * fragment the manager has restored is kept instead.
 */
package nvf.photo.once.activty;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.ad.AdBaseActivity;
import nvf.photo.once.fragment.SettingFragment;

public class MyActivity extends AdBaseActivity {

    /**
     * Set by MyActivity_ViewBinding; this layout's frame also hosts the fragment added in
     * initData.
     */
    @BindView(R.id.frame)
    FrameLayout frame;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my;
    }

    @Override
    protected void initData() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A recreated screen already holds the restored fragment.
        if (fragmentManager.findFragmentById(R.id.frame) != null) {
            return;
        }
        // A new transaction is needed for each change; this one adds the fragment to the frame.
        FragmentTransaction transaction = fragmentManager.beginTransaction();//开启事务
        //添加一个碎片
        SettingFragment settingFragment = new SettingFragment();
        // The commit is applied asynchronously, not at once.
        transaction.add(R.id.frame,settingFragment);
        transaction.commit(); //提交事务
    }
}
