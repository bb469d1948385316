/*
 * Wheel page that shows the current pan's title and spins a LuckyPan built from its content. It
 * reads the pan stored under "current" in GlobalStore, so that entry must be set before the page
 * opens. The spin button starts the wheel, disables itself and schedules a stop request. The
 * wheel's result callback then shows the outcome and enables the button again.
 */
package com.mirotro.zhuanpan;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.GlobalStore;
import com.mirotro.zhuanpan.util.UiUtils;
import com.mirotro.zhuanpan.view.LuckyPan;

public class SpanActivity extends BaseActivity {
    @Override
    protected void onSwipeLeft() {
        navBar.onIconClick(2);
    }

    @Override
    protected void onSwipeRight() {
        navBar.onIconClick(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_span;
    }

    @Override
    protected int getPageIndex() {
        return 1;
    }

    /**
     * 获取屏幕的宽度（px）
     * @return 屏幕宽px
     */
    public int getScreenWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        System.out.println("width-display :" + metrics.widthPixels);

        return metrics.widthPixels;
    }


    LuckyPan wheel;
    Button spinButton;
    Button actionButton;
    TextView resultView;
    private final TTAppDownloadListener downloadListener = new SpanDownloadListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wheel = findViewById(R.id.lucky_pan);
        spinButton = findViewById(R.id.btn);
        int w = getScreenWidth();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) spinButton.getLayoutParams();
        // Example: with w = 1080, and dp2px giving 30 for 10 dp and 150 for 50 dp, the top margin
        // is 570 px and the left margin is 390 px.
        params.topMargin = UiUtils.dp2px(this, 10.0F) + w/2;
        params.leftMargin = w/2 - UiUtils.dp2px(this, 50.0F);
        spinButton.setLayoutParams(params);
        resultView = findViewById(R.id.result);
        wheel.setOnClickListener(v -> {
            if (wheel.isSpinning()) {
                return;
            }
            // The current pan is copied under "panInfo" for the page being opened; taps during a
            // spin are ignored.
            GlobalStore.put("panInfo", GlobalStore.get("current"));
            startActivity(new Intent(SpanActivity.this, AddPanActivity.class));
        });
        // The callback is moved onto the UI thread before it touches the views.
        wheel.setResultCallback(s -> runOnUiThread(() -> {
            resultView.setText(s);
            spinButton.setEnabled(true);
        }));
        spinButton.setOnClickListener(v -> {
            if (!wheel.isSpinning()) {
                wheel.startSpin();
                spinButton.setEnabled(false);
                // The stop is requested after the clock's milliseconds modulo 1000, a delay from 0
                // to 999 ms, so the spin length varies from tap to tap.
                spinButton.postDelayed(() -> {
                    wheel.requestStop();
                }, System.currentTimeMillis() % 1000);
            } else {
                if (!wheel.isDecelerating()) {
                    wheel.requestStop();
                }
            }
        });


        PanInfo pan = (PanInfo) GlobalStore.get("current");
        TextView title = findViewById(R.id.title);
        title.setText(pan.title);
        wheel.setItems(pan.content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wheel != null) {
            // Reloads the items whenever the page returns to the front, so the wheel shows the
            // content stored under "current" at that moment.
            wheel.setItems(((PanInfo)GlobalStore.get("current")).content);
        }
    }
}
