// Stand-in for Play Games sign-in (a sign-in service, not rebuilt): it signs in the device's Google account and
// fails when the device has none.
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    private static final int SIGN_IN_REQUIRED = 4;
    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context;
    }

    static Account googleAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        return accounts.length > 0 ? accounts[0] : null;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.success(new AuthenticationResult(googleAccount(context) != null));
    }

    public Task<AuthenticationResult> signIn() {
        if (googleAccount(context) == null) {
            return Task.failure(new ApiException(SIGN_IN_REQUIRED, "no Google account on the device"));
        }
        return Task.success(new AuthenticationResult(true));
    }
}
