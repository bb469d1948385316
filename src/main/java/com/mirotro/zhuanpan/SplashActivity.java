/*
 * Start screen that requests a splash ad and then moves on to MainActivity. initViews sets the
 * layout, creates the ad loader and lets intent extras override the slot id and the express flag.
 * Only then does it send the request, so the extras take effect. The response goes to
 * SplashAdListener, and goToMain opens the main list and closes this screen.
 */
package com.mirotro.zhuanpan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mirotro.zhuanpan.ads.AdSdk;
import com.mirotro.zhuanpan.util.ToastUtils;

public class SplashActivity extends Activity {

    //包含开屏的ViewGroup
    FrameLayout splashContainer;

    /**
     * 是否强制跳转到主页面
     */
    private boolean wasStopped;


    /**
     * 用来加载广告的对象
     */
    private TTAdNative adNative;

    /**
     * 开屏广告位id
     */
    private String splashRit = "YOUR_SPLASH_CODE_ID";
    /**
     * 是否为模板开屏广告
     */
    private boolean isExpress = false;

    private void initViews() {
        setContentView(R.layout.activity_splash);

        splashContainer = findViewById(R.id.splash_container);
        //创建广告加载对象
        adNative = AdSdk.getManager().createAdNative(this);
        readIntentParams();
        loadSplashAd();
    }

    final void showToast(String msg) {
        ToastUtils.show(this, msg);
    }

    private void readIntentParams() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String rit = intent.getStringExtra("splash_rit");
        // An empty or missing "splash_rit" extra keeps the default id.
        if (!TextUtils.isEmpty(rit)) {
            splashRit = rit;
        }

        isExpress = intent.getBooleanExtra("is_express", false);
    }

    /**
     * 跳转到主页面
     */
    final void goToMain() {
        //跳转至 MainActivity
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        splashContainer.removeAllViews();
        // Finishing removes the splash screen from the back stack, so Back from the main page does
        // not return here.
        finish();
    }

    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = null;
        // Express slots take a float view size and the others an image size; both ask for 1080 by
        // 1920.
        if (isExpress) {
            //模板广告需要设置期望的模板大小
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashRit)
                    .setExpressViewAcceptedSize(1080.0F, 1920.0F)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(splashRit) //广告位id
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求开屏广告，超时时间5000ms
        adNative.loadSplashAd(adSlot, new SplashAdListener(this), 5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        // Once the activity has been stopped, for instance because the user left it, returning
        // skips the ad and opens the main page.
        if (wasStopped) {
            goToMain();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }
}
