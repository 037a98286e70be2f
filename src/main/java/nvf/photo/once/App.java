/*
 * Application subclass that keeps the process-wide instance and sets up shared services at start.
 * onCreate stores the instance first, then runs LitePal, the swipe-back manager, HttpConfig, the
 * database copier and the Umeng pre-init in that order. getCachePath and getPicturePath give the
 * app's storage folders.
 */
package nvf.photo.once;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import lib.media.core.FileHelper;

import nvf.photo.once.ad.AdConfig;
import nvf.photo.once.util.DbCopier;
import nvf.photo.once.util.HttpConfig;

import org.litepal.LitePal;
import org.litepal.R;

public class App extends Application {

    /**
     * Stays null until onCreate runs, so getInstance must not be called before the application is
     * created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    /**
     * Prefers the external cache dir, but falls back to the internal cache dir when the external
     * one is null (storage unavailable) or missing.
     */
    public String getCachePath(){
        File file = getExternalCacheDir();
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        } else {
            return getCacheDir().getAbsolutePath();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(this);
    }

    //相片保存的路径
    public String getPicturePath(){
        String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        String fileDir = rootDir + "/" + getText(R.string.app_name);
        System.out.println(FileHelper.makeDirs(fileDir));
        return fileDir;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so any of them that reach App.getInstance get this
        // object.
        instance = this;
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        HttpConfig.init(this);
        DbCopier dbCopier = new DbCopier();
        dbCopier.openDatabase(instance);
        UMConfigure.preInit(this, AdConfig.umengAppKey, getString(com.ynuahcz.zeiganh.jnoi.R.string.channel));
    }
}
