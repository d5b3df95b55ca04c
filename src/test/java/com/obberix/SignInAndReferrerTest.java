/*
 * Checks GoogleLoginClient and ObbeRixInstallReferrerClient against a GameEntry activity that
 * Robolectric sets up, with the sign-in and referrer stubs behind them. Each client reports
 * through a lambda that appends one pipe-joined line to callbacks, so each test asserts the whole
 * sequence of reports at once. The referrer stub posts its answer to the main looper, so the tests
 * call idle before the assertion can see it.
 */
package com.obberix;

import static com.obberix.GameEntryTest.install;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInAndReferrerTest {
    private final List<String> callbacks = new ArrayList<>();
    private final GameEntry game = Robolectric.buildActivity(GameEntry.class).setup().get();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginSignsInThroughTheSignInScreenThenAtOnce() {
        GoogleLoginClient client = new GoogleLoginClient(game, (success, id, name, email, data) ->
                callbacks.add(success + "|" + id + "|" + name + "|" + email + "|" + data));
        client.login();
        ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        Intent chosen = new Intent().putExtra("id", "u1").putExtra("displayName", "Ann").putExtra("email", "a@b.c");
        // This result has request code 9003, not the 9001 that login used, and must add nothing:
        // the two expected entries come from the 9001 result and the next login.
        game.onActivityResult(9003, Activity.RESULT_OK, chosen);
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, chosen);
        idle();
        // The sign-in stub now holds the account, so this login is expected to report at once,
        // with the account's toString as data, instead of opening the screen.
        client.login();
        client.logout();
        idle();
        // logout cleared the stub's account, so this login opens the sign-in screen again (checked
        // below) and adds no report.
        client.login();
        assertEquals(List.of("true|u1|Ann|a@b.c|",
                "true|u1|Ann|a@b.c|GoogleSignInAccount{id=u1, displayName=Ann, email=a@b.c}"), callbacks);
        assertEquals(9001, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cancelledSignInReportsTheFailure() {
        new GoogleLoginClient(game, (success, id, name, email, data) ->
                callbacks.add(success + "|" + id + "|" + name + "|" + email + "|" + data));
        // No login came first, so the constructed client must handle a 9001 result on its own. The
        // stub turns an intent without an id extra into ApiException 12501, shown after the
        // client's "Failed: " prefix.
        game.onActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(List.of("false||||Failed: 12501: Sign in cancelled"), callbacks);
    }

    @Test
    public void installReferrerComesFromTheStoreWhenItIsThere() {
        new ObbeRixInstallReferrerClient(game, (code, referrer) -> callbacks.add(code + "|" + referrer)).start();
        idle();
        install("com.android.vending");
        shadowOf(game.getPackageManager()).setInstallSourceInfo(game.getPackageName(), null, "com.android.vending");
        new ObbeRixInstallReferrerClient(game, (code, referrer) -> callbacks.add(code + "|" + referrer)).start();
        idle();
        new ObbeRixInstallReferrerClient(game, (code, referrer) -> callbacks.add(code + "|" + referrer)).start();
        // The store was present when start ran, so this third connection got OK. Removing the
        // store before idle makes getInstallReferrer throw NameNotFoundException, which the
        // expected "1|" shows is reported like an unavailable service.
        shadowOf(game.getPackageManager()).removePackage("com.android.vending");
        idle();
        assertEquals(List.of("1|", "0|utm_source=com.android.vending", "1|"), callbacks);
    }
}
