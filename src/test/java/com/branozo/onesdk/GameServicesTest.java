/*
 * Robolectric tests for MFPgsManager (Play Games sign-in, achievements, batched game events),
 * launchReviewFLow and GoogleAgeManager's fake and real age signals. A launched GameEntry supplies
 * the activity. Listener callbacks are collected in order in calls, and idle drains the main
 * looper so posted callbacks land before the assertions. Singletons are reset by reflection where
 * a test needs a fresh manager.
 */
package com.branozo.onesdk;

import static com.obberix.GameEntryTest.install;
import static com.obberix.GameEntryTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Looper;

import com.obberix.GameEntry;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private final GameEntry game = Robolectric.buildActivity(GameEntry.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Each callback appends a line to calls, so assertions can check both the order of callbacks
     * and their text.
     */
    private final IUnityPgsListener pgsListener = new IUnityPgsListener() {
        public void onLogined(boolean success, String data) {
            calls.add("login " + success + " " + data);
        }

        public void onAchievement(boolean success, String data) {
            calls.add("achievements " + success + " " + data);
        }
    };
    private final IUnityAgeData ageListener = (code, lowerBound, extra) -> calls.add(code + " " + lowerBound + " " + extra);

    /**
     * Callbacks are posted to the main looper, so calls is only complete after this drain.
     */
    private List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void playGamesSignsInLoadsAchievementsAndShowsThem() throws Exception {
        MFPgsManager pgs = new MFPgsManager();
        // Order matters here: login before Init fails as not initialized, achievements before
        // sign-in fail as not authed, and login after Init fails with code 4 while the device has
        // no Google account.
        pgs.login(pgsListener);
        pgs.Init();
        pgs.getAchievementsData(true, pgsListener);
        pgs.login(pgsListener);
        assertEquals(List.of("login false MFPgsManager is not initialized!!!", "achievements false PGS is not authed!",
                "login false login failed:4: no Google account on the device"), idle());
        calls.clear();
        // Adding a Google account is what lets the next login succeed.
        shadowOf(AccountManager.get(game)).addAccount(new Account("ann@example.com", "com.google"));
        pgs.login(pgsListener);
        pgs.checkPgsLogined(pgsListener);
        idle();
        pgs.unlock("first_swim");
        pgs.increase("shells", 3);
        pgs.increase("shells", 2);
        pgs.getAchievementsData(false, pgsListener);
        idle();
        // Sign-in and the logged-in check must report the same non-empty data.
        assertTrue(calls.get(0).startsWith("login true ") && calls.get(0).length() > 11 && calls.get(0).equals(calls.get(1)));
        JSONObject achievements = new JSONObject(calls.get(2).substring("achievements true ".length()));
        // The unlocked achievement reports zeros for step and total. The incremental one adds 3
        // and then 2, giving step 5 of 5 with status 1.
        assertEquals("{\"id\":\"first_swim\",\"status\":0,\"type\":0,\"step\":0,\"total\":0}", achievements.getString("first_swim"));
        assertEquals("{\"id\":\"shells\",\"status\":1,\"type\":1,\"step\":5,\"total\":5}", achievements.getString("shells"));
        pgs.show();
        idle();
        // show is expected to start an activity for a result with request code 9003.
        assertEquals(9003, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void gameEventsAreSentInBatchesOfTwentyOrOnTheTimer() {
        MFPgsManager pgs = new MFPgsManager();
        pgs.Init();
        // The malformed "{" and empty "{}" events are not queued: the batch starts with swim lap
        // 0, and 19 swims plus dive make exactly 20.
        pgs.recordGameEvent("bad", "{");
        pgs.recordGameEvent("empty", "{}");
        for (int i = 0; i < 19; i++) {
            pgs.recordGameEvent("swim", "{\"lap\":" + i + "}");
        }
        // With 19 events queued, nothing is sent yet.
        assertTrue(logs("PlayGames").stream().noneMatch(msg -> msg.startsWith("recordEvents")));
        // The twentieth event triggers recordEvents with all 20 events, then an upload request for
        // the same count.
        pgs.recordGameEvent("dive", "{\"depth\":2.5,\"deep\":true,\"spot\":\"reef\",\"count\":3}");
        List<String> sent = logs("PlayGames");
        assertTrue(sent.get(1), sent.get(1).startsWith("recordEvents 20: [swim{lap=0}, ") && sent.get(1).endsWith(
                ", dive{deep=true, depth=2.5, spot=reef, count=3}]"));
        assertEquals("requestEventsUpload 20", sent.get(2));
        pgs.recordGameEvent("surf", "{\"wave\":1}");
        // A single leftover event is flushed by the 30-second timer instead of waiting for a full
        // batch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of("recordEvents 1: [surf{wave=1}]", "requestEventsUpload 1"), logs("PlayGames").subList(3, 5));
    }

    @Test
    public void gameEventsRecordedBeforeInitWaitForIt() {
        MFPgsManager pgs = new MFPgsManager();
        // Events recorded before Init are kept and sent after Init, once the timer has run.
        for (int i = 0; i < 20; i++) {
            pgs.recordGameEvent("swim", "{\"lap\":" + i + "}");
        }
        pgs.Init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("requestEventsUpload 20", logs("PlayGames").get(2));
    }

    @Test
    public void reviewFlowLaunchesOnlyWhenTheStoreGrantsIt() {
        // Without the Play Store package, MFReviewManager logs error -2. After install, the flow
        // launches once, and the later call is expected not to launch again.
        Platform.launchReviewFLow();
        assertEquals(List.of("e:-2: Play Store not found"), logs("MFReviewManager"));
        install("com.android.vending");
        Platform.launchReviewFLow();
        assertEquals(List.of("launchReviewFlow com.obberix.seasideescape"), logs("ReviewManager"));
        Platform.launchReviewFLow();
        game.finish();
        assertEquals(1, logs("ReviewManager").size());
    }

    @Test
    public void fakeAgeSignalsReportEachFakeResult() throws Exception {
        // Each fake index yields a fixed result: 1 gives lower bound 18 with tier C, 9 gives 18
        // with tier A, and 6 gives code 1 with lower bound 0 and an approved tier B result whose
        // upper bound is 12.
        GoogleAgeManager.getInstance().initFakeResult();
        GoogleAgeManager.getInstance().getAgeSignal(ageListener, 1);
        idle();
        GoogleAgeManager.getInstance().getAgeSignal(ageListener, 9);
        idle();
        GoogleAgeManager.getInstance().getAgeSignal(ageListener, 6);
        idle();
        assertEquals("1 18 {\"ageLower\":18,\"installId\":\"fake_install_id-18_tier_c\",\"ageRangeSource\":3,\"ageRangeSourceName\":\"TIER_C\"}", calls.get(0));
        assertEquals("1 18 {\"ageLower\":18,\"installId\":\"fake_install_id-18_tier_a\",\"ageRangeSource\":1,\"ageRangeSourceName\":\"TIER_A\"}", calls.get(1));
        JSONObject approved = new JSONObject(calls.get(2).substring("1 0 ".length()));
        assertEquals("fake_install_id-0_12_tier_b_approved 12 1", approved.getString("installId") + " "
                + approved.getInt("ageUpper") + " " + approved.getInt("significantChangeStatus"));
        assertTrue(approved.has("significantChangeApprovalDate"));
    }

    @Test
    public void ageSignalsReportAccessStatusesAndTheLiveManager() {
        // With _instance cleared and no current activity, the manager is built without an activity
        // and reports -1 -1 "AgeSignalsManager is null".
        ReflectionHelpers.setStaticField(GoogleAgeManager.class, "_instance", null);
        UnityPlayer.currentActivity = null;
        GoogleAgeManager.getInstance().getAgeSignal(ageListener, 0);
        ReflectionHelpers.setStaticField(GoogleAgeManager.class, "_instance", null);
        UnityPlayer.currentActivity = game;
        GoogleAgeManager manager = GoogleAgeManager.getInstance();
        manager.initFakeResult();
        // Fake 10 reports access status 2 as not shared, 13 reports a 13 to 15 pending tier B
        // result, and 0 reports a failure.
        manager.getAgeSignal(ageListener, 10);
        idle();
        manager.getAgeSignal(ageListener, 13);
        idle();
        manager.getAgeSignal(ageListener, 0);
        idle();
        install("com.android.vending");
        // After the Play Store package is installed, index -1 is expected to report code 1 with
        // lower bound -2 and source IS_NULL.
        manager.getAgeSignal(ageListener, -1);
        assertEquals(List.of("-1 -1 AgeSignalsManager is null.", "2 -1 AgeSignalsAccessResult status is not SHARED. 2",
                "1 13 {\"ageLower\":13,\"ageUpper\":15,\"installId\":\"fake_install_id-13_15_tier_b_pending\",\"ageRangeSource\":2,\"ageRangeSourceName\":\"TIER_B\",\"significantChangeStatus\":2}",
                "-1 -1 AgeSignalsAccessResult Failure. ", "1 -2 {\"ageRangeSourceName\":\"IS_NULL\"}"), idle());
    }
}
