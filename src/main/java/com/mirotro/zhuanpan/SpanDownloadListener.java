/*
 * A download listener for ads that keeps a reference to the SpanActivity it was created for.
 */
package com.mirotro.zhuanpan;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * The wheel page's listener for app downloads started from an ad.
 */
class SpanDownloadListener implements TTAppDownloadListener {
    final SpanActivity activity;

    SpanDownloadListener(SpanActivity activity) {
        this.activity = activity;
    }
}
