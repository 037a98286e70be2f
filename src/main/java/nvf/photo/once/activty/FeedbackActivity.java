/*
 * Feedback form with content and phone fields and a submit button. Submit checks that both fields
 * are filled, then shows a tip, clears the content and closes the screen.
 */
package nvf.photo.once.activty;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ynuahcz.zeiganh.jnoi.R;

import nvf.photo.once.base.BaseActivity;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etphonenum)
    EditText etphonenum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        topBar.setTitle("建议反馈").setTextColor(Color.BLACK);
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(view -> onBackClick(view));
    }


    @OnClick({R.id.btnSubmit})
    public void onViewClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            // Both fields must be non-empty. If either is blank, a prompt shows and the screen
            // stays open.
            if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())) {
                showSuccessTip(etContent, "请先填写意见或者联系方式");
                return;
            }
            // Nothing is sent here. Success only shows the tip, clears the content and finishes
            // the activity.
            showTimedTip(etContent, "提交成功");
            etContent.setText("");
            finish();
        }
    }


    private void onBackClick(View view) {
        finish();
    }


}
