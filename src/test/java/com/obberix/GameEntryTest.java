package com.obberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {
    private static String launchWithVulkan(Integer version) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).clearSystemAvailableFeatures();
        if (version != null) {
            FeatureInfo vulkan = new FeatureInfo();
            vulkan.name = PackageManager.FEATURE_VULKAN_HARDWARE_VERSION;
            vulkan.version = version;
            shadowOf(pm).addSystemAvailableFeature(vulkan);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("unity", "-a");
        return Robolectric.buildActivity(GameEntry.class, intent).create().get().getIntent().getStringExtra("unity");
    }

    @Test
    public void launchPicksGraphicsApiBeforeUnityStarts() {
        assertEquals("-a -force-vulkan", launchWithVulkan(0x401000));
        assertEquals("-a -force-gles", launchWithVulkan(0x400000));
        ShadowLog.clear();
        assertEquals("-a", launchWithVulkan(null));
        assertTrue(ShadowLog.getLogsForTag("VKQUALITY").stream()
                .anyMatch(item -> item.type == Log.ERROR && item.msg.equals("ERROR_NO_VULKAN")));
    }
}
