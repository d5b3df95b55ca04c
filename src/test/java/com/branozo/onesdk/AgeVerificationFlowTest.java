/*
 * Robolectric tests for ASAAManager's verification flow through GameEntry. openUrl opens either a
 * Custom Tab or a plain view intent. Redirect deep links store the session and verification IDs in
 * player prefs and report JSON to Unity. Returning to the app without a redirect reports the tab
 * as closed after a delay. Time-dependent steps are driven by advancing the paused main looper's
 * clock.
 */
package com.branozo.onesdk;

import static com.obberix.GameEntryTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import com.obberix.GameEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AgeVerificationFlowTest {
    private static final String OK_JSON = "ASAAManager.OnResultFromNative: {\"status\":\"OK\",\"sessionId\":\"S1\",\"verificationId\":\"V1\",\"msg\":\"\"}";

    /**
     * Clears the static s_instance so each launch binds a new manager to the new activity instead
     * of reusing state from an earlier test.
     */
    private ActivityController<GameEntry> launch(Intent intent) {
        ReflectionHelpers.setStaticField(ASAAManager.class, "s_instance", null);
        return Robolectric.buildActivity(GameEntry.class, intent).setup();
    }

    /**
     * Advances the main looper's virtual clock, so callbacks posted with a delay up to ms run now.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void openUrlUsesTheCustomTabsBrowserOrAPlainViewIntent() {
        ActivityController<GameEntry> controller = launch(new Intent(Intent.ACTION_MAIN));
        GameEntry game = controller.get();
        // An empty URL starts nothing. The single plain intent followed by assertNull proves that
        // only the second call launched an activity.
        ASAAManager.Instance().openUrl("");
        ASAAManager.Instance().openUrl("https://verify.example/a");
        // With no Custom Tabs service resolvable, a plain ACTION_VIEW with no target package is
        // expected.
        Intent plain = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://verify.example/a null", plain.getAction() + " " + plain.getData() + " " + plain.getPackage());
        assertNull(shadowOf(game).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.serviceInfo = new ServiceInfo();
        browser.serviceInfo.packageName = "com.browser";
        // Registering a resolver for the Custom Tabs service action makes com.browser the package
        // the tab intent targets.
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService"), browser);
        ASAAManager.Instance().openUrl("https://verify.example/b");
        // The tab launch is delayed: nothing has started at 499 ms, and it starts once the clock
        // reaches 500 ms.
        idleFor(499);
        assertNull(shadowOf(game).getNextStartedActivity());
        idleFor(1);
        Intent tab = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://verify.example/b com.browser", tab.getAction() + " " + tab.getData() + " " + tab.getPackage());
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // One service connection is bound while the activity is visible. It is released on stop
        // and bound again on restart and resume.
        assertEquals(1, app.getBoundServiceConnections().size());
        controller.pause().stop();
        assertEquals(0, app.getBoundServiceConnections().size());
        controller.restart().resume();
        assertEquals(1, app.getBoundServiceConnections().size());

        // With activity checking on, a start that resolves to no activity fails, so the delayed
        // tab launch reports FAIL with "Fail to open CustomTab" and empty IDs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ASAAManager.Instance().openUrl("https://verify.example/c");
        idleFor(500);
        assertEquals("ASAAManager.OnResultFromNative: {\"status\":\"FAIL\",\"sessionId\":\"\",\"verificationId\":\"\",\"msg\":\"Fail to open CustomTab\"}",
                logs("Unity").get(0));
    }

    @Test
    public void redirectStoresTheIdsAndReportsTheResult() {
        // The launch intent uses the cupcake scheme with host vpc-complete, and its status
        // parameter becomes the reported status.
        ActivityController<GameEntry> game = launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cupcake://vpc-complete?sessionId=S1&verificationId=V1&status=OK")));
        // A non-cupcake scheme and a cupcake link with another host are ignored, so only two
        // results reach Unity.
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vpc-complete?sessionId=X")));
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cupcake://other?sessionId=X")));
        // The verification-complete host is also accepted, with its status taken from the result
        // parameter, here DENIED.
        game.newIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("cupcake://verification-complete?sessionId=S2&verificationId=V2&result=DENIED")));
        assertEquals(List.of(OK_JSON, "ASAAManager.OnResultFromNative: {\"status\":\"DENIED\",\"sessionId\":\"S2\",\"verificationId\":\"V2\",\"msg\":\"\"}"),
                logs("Unity"));
        SharedPreferences prefs = game.get().getSharedPreferences("com.obberix.seasideescape.v2.playerprefs", 0);
        // Each accepted redirect overwrites the stored IDs, so the prefs hold S2 and V2 from the
        // last redirect.
        assertEquals("S2 V2", prefs.getString("kid_session_id", "") + " " + prefs.getString("kid_verification_id", ""));
    }

    @Test
    public void returningWithoutRedirectReportsTheTabClosed() {
        ActivityController<GameEntry> game = launch(new Intent(Intent.ACTION_MAIN));
        ASAAManager.Instance().openUrl("https://verify.example/a");
        // The pause and resume stand for leaving to the tab and coming back. Because the redirect
        // follows, no "CustomTab Close" appears even after 3000 ms.
        game.pause().resume();
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cupcake://vpc-complete?sessionId=S1&verificationId=V1&status=OK")));
        idleFor(3000);
        ASAAManager.Instance().openUrl("https://verify.example/a");
        // With no redirect after this return, the close report fires exactly 3000 ms after the
        // resume: nothing at 2999 ms, FAIL at 3000 ms.
        game.pause().resume();
        idleFor(2999);
        assertEquals(List.of(OK_JSON), logs("Unity"));
        idleFor(1);
        assertEquals(List.of(OK_JSON, "ASAAManager.OnResultFromNative: {\"status\":\"FAIL\",\"sessionId\":\"\",\"verificationId\":\"\",\"msg\":\"CustomTab Close\"}"),
                logs("Unity"));
    }
}
