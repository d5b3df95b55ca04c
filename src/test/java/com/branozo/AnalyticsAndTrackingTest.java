/*
 * Robolectric tests for the script-facing analytics, crash-report, event-tracking and privacy
 * calls, run with a launched GameEntry. Each test makes calls and then reads back what they logged
 * under a tag through GameEntryTest.logs, which first drains the main looper. The assertions
 * define which parameters are typed, dropped or forwarded.
 */
package com.branozo;

import static com.obberix.GameEntryTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.applovin.sdk.AxonPrivacySettings;
import com.branozo.onesdk.Platform;
import com.obberix.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndTrackingTest {
    /**
     * The full setup lifecycle runs for each test instance, so every test starts with a freshly
     * created activity.
     */
    private final Activity game = Robolectric.buildActivity(GameEntry.class).setup().get();

    @Test
    public void logEventTypesEachValueAndSkipsEmptyOnes() {
        // The assertion expects numeric strings to become Integer or Double, a JSON number 7 to
        // become Integer, text to stay String, and the empty "none" value to be dropped.
        FirebaseUtil.logEvent("shop", "{\"count\":\"3\",\"price\":\"2.5\",\"item\":\"hat\",\"n\":7,\"none\":\"\"}");
        // Malformed JSON logs nothing: the three calls produce only two events.
        FirebaseUtil.logEvent("broken", "{\"count\":");
        // Null parameters still log the event, with no parameters after the name.
        FirebaseUtil.logEvent("plain", null);
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(2, events.size());
        String shop = events.get(0);
        assertTrue(shop, shop.startsWith("logEvent shop ") && shop.contains(" count=3 (Integer)")
                && shop.contains(" price=2.5 (Double)") && shop.contains(" item=hat (String)")
                && shop.contains(" n=7 (Integer)") && !shop.contains("none"));
        assertEquals("logEvent plain", events.get(1));
    }

    @Test
    public void analyticsAndCrashReportsReceiveTheScriptsCalls() {
        FirebaseUtil.logLevelUpEvent(4);
        FirebaseUtil.logAdEarnedEvent(0.5, "admob", 1.25);
        FirebaseUtil.setUserProperty("tier", "gold");
        FirebaseUtil.setUserId("p9");
        FirebaseUtil.crashlyticsLog("boot");
        FirebaseUtil.crashlyticsSetKeyValue("scene", "beach");
        FirebaseUtil.recordException("Oops");
        List<String> analytics = logs("FirebaseAnalytics");
        // The level is expected as a Long, unlike the Integer values parsed from JSON in logEvent.
        assertEquals("logEvent level_up level=4 (Long)", analytics.get(0));
        assertTrue(analytics.get(1), analytics.get(1).startsWith("logEvent Ad_Impression_Revenue ")
                && analytics.get(1).contains(" currency=USD (String)") && analytics.get(1).contains(" adLTV=1.25 (Double)")
                && analytics.get(1).contains(" adNetwork=admob (String)") && analytics.get(1).contains(" value=0.5 (Double)"));
        // setUserId is expected on both analytics and crash reports. recordException is expected
        // to wrap its message in a plain Throwable.
        assertEquals(List.of("setUserProperty tier=gold", "setUserId p9"), analytics.subList(2, 4));
        assertEquals(List.of("setUserId p9", "log boot", "setCustomKey scene=beach",
                "recordException java.lang.Throwable: Oops"), logs("FirebaseCrashlytics"));
    }

    @Test
    public void trackEventParsesResourceValues() {
        // Expected: "gem:5" maps to GEMS and "Exp:2" maps to XP, with numeric values. "7" gives
        // only a value. The non-numeric "lots" drops that level_complete event entirely, while
        // tutorial_done with "x" still logs an empty map.
        Platform.trackEvent("level_start", "gem:5");
        Platform.trackEvent("virtual_resource_transaction", "Exp:2");
        Platform.trackEvent("level_complete", "7");
        Platform.trackEvent("level_complete", "lots");
        Platform.trackEvent("tutorial_done", "x");
        assertEquals(List.of("trackEvent level_start {resource_type=GEMS, value=5}",
                "trackEvent virtual_resource_transaction {resource_type=XP, value=2}",
                "trackEvent level_complete {value=7}", "trackEvent tutorial_done {}"),
                logs("Axon").stream().filter(msg -> msg.startsWith("trackEvent")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void privacySettingsAreStoredAndChangesForwarded() {
        // On a fresh start, all four privacy flags read false, including the "was set" flags.
        assertFalse(AxonPrivacySettings.hasUserConsent(game) || AxonPrivacySettings.isDoNotSell(game)
                || AxonPrivacySettings.isUserConsentSet(game) || AxonPrivacySettings.isDoNotSellSet(game));
        AxonPrivacySettings.setHasUserConsent(true, game);
        // The repeated identical consent call must not forward a second "huc=true", so only
        // changes reach PrivacySync.
        AxonPrivacySettings.setHasUserConsent(true, game);
        AxonPrivacySettings.setDoNotSell(false, game);
        assertTrue(AxonPrivacySettings.hasUserConsent(game) && AxonPrivacySettings.isUserConsentSet(game));
        assertTrue(AxonPrivacySettings.isDoNotSellSet(game) && !AxonPrivacySettings.isDoNotSell(game));
        assertEquals(List.of("huc=true", "dns=false"), logs("PrivacySync"));
        // A null context is expected to throw NullPointerException.
        assertThrows(NullPointerException.class, () -> AxonPrivacySettings.setDoNotSell(true, null));
    }
}
