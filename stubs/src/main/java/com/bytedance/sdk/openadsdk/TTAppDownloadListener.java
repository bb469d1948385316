// Stand-in for the ad SDK's download listener (the SDK is not served): the app calls none of its members.
package com.bytedance.sdk.openadsdk;

/**
 * Empty here, while the SDK's interface declares download-progress callbacks.
 */
public interface TTAppDownloadListener {
}
