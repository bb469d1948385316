/*
 * Drives the splash page from the ad SDK's callbacks: a loaded ad's view replaces whatever the
 * splash container held. Every way out, whether a load error, a load timeout, a skip or the end of
 * the display time, ends in goToMain. An error first shows its message as a toast.
 */
package com.mirotro.zhuanpan;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Shows the splash ad in the splash page, and goes on to the main page when the ad ends, is
 * skipped, fails or times out.
 */
class SplashAdListener implements TTAdNative.SplashAdListener {
    final SplashActivity activity;

    SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        activity.showToast(message);
        activity.goToMain();
    }

    @Override
    public void onTimeout() {
        activity.goToMain();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        View view = ad.getSplashView();
        // Cleared first, so only the ad's view stays in the container.
        activity.splashContainer.removeAllViews();
        activity.splashContainer.addView(view);
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdSkip() {
                activity.goToMain();
            }

            @Override
            public void onAdTimeOver() {
                activity.goToMain();
            }
        });
    }
}
