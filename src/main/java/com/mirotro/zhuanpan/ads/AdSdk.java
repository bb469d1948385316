/*
 * Gives app code one static way to reach the ad SDK's manager.
 */
package com.mirotro.zhuanpan.ads;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdk {
    public static TTAdManager getManager() {
        return TTAdSdk.getAdManager();
    }
}
