package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle ad SDK's loader: there is never an ad, so each load fails. */
public class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Banner and interstitial loads. */
    public interface AdListener {
        void onError(int code, String message);
    }

    /**
     * Fails synchronously, timeout ignored; the SDK loads asynchronously.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        listener.onSplashLoadFail(new CSJAdError(20001, "no ad"));
    }

    public void loadBannerExpressAd(AdSlot slot, AdListener listener) {
        listener.onError(20001, "no ad");
    }

    public void loadFullScreenVideoAd(AdSlot slot, AdListener listener) {
        listener.onError(20001, "no ad");
    }
}
