package nvf.photo.once.ad;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import nvf.photo.once.App;

/** Starts the ad SDK and hands out its manager. */
public class AdManager2 {

    public static void init(TTAdSdk.Callback callback) {
        // Initialised with the Application, so the SDK does not hold on to an activity.
        TTAdSdk.init(App.getInstance(), callback);
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
