// Stand-in for the ad SDK's splash ad (the SDK is not served): a plain coloured view that reports
// time-over 3 seconds after its listener is set, or a skip when it is tapped.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTSplashAd(Context context) {
        view = new View(context);
        view.setBackgroundColor(0xFFFFC107);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        Runnable timeOver = listener::onAdTimeOver;
        handler.postDelayed(timeOver, 3000);
        // Any tap skips here; in the SDK, taps outside its skip button count as clicks.
        view.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.onAdSkip();
        });
    }

    public interface AdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();
    }
}
