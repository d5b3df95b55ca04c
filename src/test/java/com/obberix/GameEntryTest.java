/*
 * Robolectric tests for GameEntry's launch: graphics API selection from the Vulkan hardware
 * feature, plus billing, push token, advertising ID, deep-link handoff and billing teardown. Also
 * provides the logs and install helpers that the other test classes import statically. logs drains
 * the main looper before reading ShadowLog, so messages posted by launch code are included.
 */
package com.obberix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.branozo.onesdk.Platform;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameEntryTest {
    /**
     * Replaces the system features with at most one Vulkan hardware version and runs only create.
     * It returns the "unity" extra, to which GameEntry appends its graphics flag.
     */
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
        // The higher Vulkan version is expected to add -force-vulkan and the lower one
        // -force-gles. With no Vulkan feature the extra is unchanged.
        assertEquals("-a -force-vulkan", launchWithVulkan(0x401000));
        assertEquals("-a -force-gles", launchWithVulkan(0x400000));
        // Clearing the log means the ERROR_NO_VULKAN check can only match the no-Vulkan launch.
        ShadowLog.clear();
        assertEquals("-a", launchWithVulkan(null));
        assertTrue(ShadowLog.getLogsForTag("VKQUALITY").stream()
                .anyMatch(item -> item.type == Log.ERROR && item.msg.equals("ERROR_NO_VULKAN")));
    }

    public static List<String> logs(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Registers a bare package so presence checks for that package name succeed.
     */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void launchReachesBillingPushTokenAdvertisingIdAndTracking() {
        // Runs AsyncTasks inline, so background results such as the advertising ID are ready once
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install("com.android.vending");
        Uri link = Uri.parse("https://seaside.example/invite?code=7");
        ActivityController<GameEntry> game =
                Robolectric.buildActivity(GameEntry.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        // With the Play Store package installed, billing setup finishes with response code 0.
        assertTrue(logs("MFBillingClient").contains("onBillingSetupFinished:0, "));
        assertTrue(logs("Axon").contains("processDeepLink " + link));
        assertFalse(Platform.getFcmToken().isEmpty());
        String adid = Platform.getGoogleAdid();
        assertFalse(adid.isEmpty());
        game.destroy();
        assertTrue(logs("MFBillingClient").contains("endConnection"));

        // After the cached advertising ID is cleared, a new launch is expected to restore the same
        // value.
        ReflectionHelpers.setStaticField(Platform.class, "_googleAdid", "");
        Robolectric.buildActivity(GameEntry.class).setup();
        logs("Platform");
        assertEquals(adid, Platform.getGoogleAdid());
    }

    @Test
    public void laterIntentHandsItsDeepLinkToAxon() {
        ActivityController<GameEntry> game = Robolectric.buildActivity(GameEntry.class).setup();
        Uri link = Uri.parse("https://seaside.example/promo");
        // An intent without data sends nothing to Axon, so only the link-bearing intent appears.
        game.newIntent(new Intent(Intent.ACTION_VIEW));
        game.newIntent(new Intent(Intent.ACTION_VIEW, link));
        List<String> deepLinks = logs("Axon").stream().filter(msg -> msg.startsWith("processDeepLink"))
                .collect(Collectors.toList());
        assertEquals(List.of("processDeepLink " + link), deepLinks);
    }
}
