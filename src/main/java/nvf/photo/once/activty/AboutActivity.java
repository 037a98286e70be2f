/*
 * About screen that shows a black title, a back button and a fixed version label.
 */
package nvf.photo.once.activty;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.base.BaseActivity;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initData() {
        topBar.setTitle("关于我们").setTextColor(Color.BLACK);
        // The back button has the topbar_right_btn id even though it is placed on the left.
        // Pressing it only finishes the activity.
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.topbar_right_btn).setOnClickListener(view -> onBackClick(view));
        // Shows "V1.1". It is fixed text and is not read from the package info.
        version.setText("V" + "1.1");
    }

    private void onBackClick(View view){
       finish();
    }

}
