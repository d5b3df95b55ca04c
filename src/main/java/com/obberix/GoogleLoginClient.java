/*
 * Wraps Google Sign-In so Unity gets the outcome through an IUnityGoogleSignIn callback. The
 * constructor builds a client that also requests the email, and it registers the new object as
 * INSTANCE. login answers at once from a cached account. Otherwise it launches the sign-in
 * activity, whose result comes back through GameEntry.onActivityResult into onActivityResult and
 * then handleSignInResult. logout signs out and only logs completion.
 */
package com.obberix;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Locale;

public class GoogleLoginClient {
    private static final int RC_SIGN_IN = 9001;
    private final GoogleSignInClient signInClient;
    private final Activity activity;
    private final IUnityGoogleSignIn signInListener;
    /**
     * Holds the most recently constructed client, the one GameEntry forwards activity results to.
     * A newer construction replaces it.
     */
    protected static GoogleLoginClient INSTANCE;

    public GoogleLoginClient(Activity activity, IUnityGoogleSignIn signInCallback) {
        this.signInListener = signInCallback;
        this.activity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        signInClient = GoogleSignIn.getClient(activity, gso);
        INSTANCE = this;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored, so only the launch from login with
        // RC_SIGN_IN is handled.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    public void login() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            // The cached path passes display name and email unnormalized, so they may be null, and
            // sends account.toString() as data. The fresh sign-in path sends empty strings
            // instead.
            this.signInListener.OnSignInCallback(true,
                    account.getId(),
                    account.getDisplayName(),
                    account.getEmail(),
                    account.toString());
        } else {
            Intent signInIntent = signInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    public void logout() {
        signInClient.signOut()
                .addOnCompleteListener(
                        activity,
                        new OnCompleteListener<Void>() {
                            public void onComplete(Task<Void> task) {
                                Log.i("GoogleLoginClient", "Logout complete.");
                            }
                        });
    }


    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException for a failed or cancelled sign-in, which routes the
            // result to the failure callback below.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            this.signInListener.OnSignInCallback(true,
                    account.getId(),
                    strValue(account.getDisplayName()),
                    strValue(account.getEmail()),
                    "");

        } catch (ApiException e) {
            // On failure all user fields are empty and the data argument carries the error text,
            // e.g. "Failed: <message>".
            String formattedError = String.format(Locale.US, "Failed: %s", e.getMessage());
            this.signInListener.OnSignInCallback(
                    false,
                    "",
                    "",
                    "",
                    formattedError);
        }
    }

    /**
     * Maps null and "" to "", so the listener never receives null for name or email on this path.
     */
    private String strValue(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
