// Stand-in for the vkQuality GPU check (a device check, not rebuilt): it recommends Vulkan or GLES from the Vulkan
// support that the device declares.
package com.google.android.games.vkquality;

import android.app.Activity;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VKQuality {
    private static final int VULKAN_1_1 = 0x401000;
    private final PackageManager packageManager;
    private FeatureInfo vulkan;

    public VKQuality(Activity activity) {
        this.packageManager = activity.getPackageManager();
    }

    /** 0 when started, -2 (no Vulkan) when the device declares no Vulkan hardware. */
    public int StartVkQualityWithFlags(String dataFile, int flags) {
        FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
        for (int i = 0; features != null && i < features.length; i++) {
            if (PackageManager.FEATURE_VULKAN_HARDWARE_VERSION.equals(features[i].name)) {
                vulkan = features[i];
                return 0;
            }
        }
        return -2;
    }

    /**
     * -1 before start; 3 (old device) below Android 10; 1 (Vulkan, predicted) for Vulkan 1.1 or newer; else 4
     * (old driver).
     */
    public int GetVkQuality() {
        if (vulkan == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 3;
        }
        return vulkan.version >= VULKAN_1_1 ? 1 : 4;
    }

    public void StopVkQuality() {
        vulkan = null;
    }
}
