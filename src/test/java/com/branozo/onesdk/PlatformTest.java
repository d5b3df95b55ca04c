/*
 * Robolectric tests for Platform's device queries: notch detection, manifest metadata lookup,
 * vibration, Play Services presence and SIM operator parsing. Each test changes the shadowed
 * device state and then checks what the static Platform calls return, with
 * UnityPlayer.currentActivity set by the launched GameEntry.
 */
package com.branozo.onesdk;

import static com.obberix.GameEntryTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.obberix.GameEntry;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final GameEntry game = Robolectric.buildActivity(GameEntry.class).setup().get();

    @Test
    public void hasNotchFollowsVendorChecksBrandAndActivity() {
        // The notch check is false by default and true once the vendor feature exists. It falls
        // back to false with no current activity, yet the OnePlus brand alone makes it true.
        assertFalse(Platform.hasNotch());
        shadowOf(game.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertTrue(Platform.hasNotch());
        UnityPlayer.currentActivity = null;
        assertFalse(Platform.hasNotch());
        ShadowBuild.setBrand("OnePlus");
        assertTrue(Platform.hasNotch());
    }

    @Test
    public void metaValueReadsTheApplicationFirstThenTheActivity() throws Exception {
        PackageManager pm = game.getPackageManager();
        Bundle appMeta = new Bundle();
        appMeta.putString("channel", "store");
        shadowOf(pm).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = appMeta;
        ActivityInfo activity = pm.getActivityInfo(game.getComponentName(), 0);
        activity.metaData = new Bundle();
        activity.metaData.putString("channel", "activity");
        activity.metaData.putInt("region", 7);
        shadowOf(pm).addOrUpdateActivity(activity);
        // Application metadata wins over activity metadata for the same key. Activity-only keys
        // are still found, with the int 7 returned as the string "7".
        assertEquals("store", Platform.getMetaValue(game, "channel"));
        assertEquals("7", Platform.getMetaValue(game, "region"));
        // Given an application context rather than the activity, only application metadata is
        // searched, so region is null.
        assertNull(Platform.getMetaValue(game.getApplicationContext(), "region"));
        assertNull(Platform.getMetaValue(game, "absent"));
    }

    @Test
    public void vibrateRunsOnlyWithAVibrator() {
        Vibrator vibrator = game.getSystemService(Vibrator.class);
        assertTrue(Platform.isVibration());
        // vibrate(2) starts vibration while a vibrator exists. The idle lets that vibration end,
        // so the later isVibrating false shows that no new vibration started after
        // setHasVibrator(false).
        Platform.vibrate(2);
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(vibrator).setHasVibrator(false);
        Platform.vibrate(2);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void gmsIsAvailableOnlyWithPlayServicesInstalled() {
        assertFalse(Platform.isGmsAvailable());
        install("com.google.android.gms");
        assertTrue(Platform.isGmsAvailable());
    }

    @Test
    public void simOperatorSplitsOnlyWhenTheSimIsReady() {
        ShadowTelephonyManager telephony = shadowOf(game.getSystemService(TelephonyManager.class));
        telephony.setSimOperator("310260");
        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // With the SIM absent, all three values are empty strings.
        assertEquals("||", Platform.getSimOperator() + "|" + Platform.getMNC() + "|" + Platform.getMCC());
        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        // When ready, "310260" splits into MCC "310" (the first three digits) and MNC "260" (the
        // rest). A three-digit operator leaves the MNC empty.
        assertEquals("310260|260|310", Platform.getSimOperator() + "|" + Platform.getMNC() + "|" + Platform.getMCC());
        telephony.setSimOperator("310");
        assertEquals("310||310", Platform.getSimOperator() + "|" + Platform.getMNC() + "|" + Platform.getMCC());
    }
}
