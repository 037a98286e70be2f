/*
 * Base for activities: onCreate sets the status bar mode, plays the entry transition, inflates
 * getLayoutId(), binds views with ButterKnife and then calls initData, and finish plays the back
 * transition. It owns a loading dialog that stays until dismissed and a timed tip dialog that
 * closes after one second. Activity results are turned into the onSystemPermissionBack and
 * onCropBack hooks, and onDestroy unregisters from EventBus and cancels both dialogs.
 */
package nvf.photo.once.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yalantis.ucrop.UCrop;
import com.ynuahcz.zeiganh.jnoi.R;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {

    protected Context context;
    protected BaseActivity activity;
    private QMUITipDialog tipDialog;
    /**
     * Shared by showTimedTip, showSuccessTip and showFailTip; each call replaces it.
     */
    private QMUITipDialog timedDialog;

    protected abstract int getLayoutId();

    /**
     * Runs before setContentView, for setup that has to happen before the layout is inflated.
     */
    protected void beforeSetContent() {

    }

    protected abstract void initData();

    /**
     * True selects the light status bar mode in onCreate, and false selects the dark one.
     */
    protected boolean isImmersionEnabled() {
        return true;
    }

    /**
     * 显示短暂停留的提示框
     */
    protected void showTimedTip(View decorView, String txt) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(4);
        builder.setTipWord(txt);
        timedDialog = builder.create();
        timedDialog.show();
        // The delayed action reads timedDialog when it runs 1000 ms later, so it closes whichever
        // timed tip is current at that moment.
        decorView.postDelayed(() -> dismissTimedDialog(), 1000);
    }

    private void dismissTimedDialog() {
        if (timedDialog != null && timedDialog.isShowing()) {
            timedDialog.dismiss();
        }
    }

    /**
     * 显示加载框
     */
    protected void showLoading(String txt) {
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(txt);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * 显示不可取消的加载框
     */
    protected void showLoadingNotCancelable(String txt) {
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(1);
        builder.setTipWord(txt);
        // create(false) builds the dialog as not cancelable, unlike create() in showLoading.
        tipDialog = builder.create(false);
        tipDialog.show();
    }

    protected void dismissTipDialog() {
        // Dismisses the dialog but keeps the reference; onDestroy later cancels and clears it.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    /**
     * 显示短暂停留的提示框
     */
    protected void showSuccessTip(View decorView, String txt) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);

        builder.setIconType(2);
        builder.setTipWord(txt);
        timedDialog = builder.create();
        timedDialog.show();
        decorView.postDelayed(() -> dismissTimedDialog(), 1000);
    }

    /**
     * 显示短暂停留的提示框
     */
    protected void showFailTip(View decorView, String txt) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);

        builder.setIconType(3);
        builder.setTipWord(txt);
        timedDialog = builder.create();
        timedDialog.show();
        decorView.postDelayed(() -> dismissTimedDialog(), 1000);
    }


    protected void onCropBack(Uri uri) {
        System.out.println("BaseActivity-" + "turnCropBack: " + uri);
    }


    protected void onSystemPermissionBack() {
        System.out.println("BaseActivity-" + "turnSystemPermissionBack");
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so that the back animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code triggers the hook, whatever resultCode is.
        if (requestCode == 0x401) {
            onSystemPermissionBack();
        }

        if (requestCode == 69) {
            // Only a successful crop that returns data reaches onCropBack, with the output Uri
            // read through UCrop.
            if ((resultCode == Activity.RESULT_OK) && data != null) {
                final Uri resultUri = UCrop.getOutput(data);
                onCropBack(resultUri);
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionEnabled()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }

        context = this;
        activity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        beforeSetContent();
        // ButterKnife.bind has to follow setContentView so the views exist, and initData runs last
        // so the bound fields are ready.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Subclasses that registered with EventBus are unregistered here, so they need not do it
        // themselves.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
        if (timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }
}
