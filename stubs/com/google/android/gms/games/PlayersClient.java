// Stand-in for Play Games' players client: the current player comes from the device's Google account.
package com.google.android.gms.games;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PlayersClient {
    private static final int SIGN_IN_REQUIRED = 4;
    private final Context context;

    PlayersClient(Context context) {
        this.context = context;
    }

    public Task<Player> getCurrentPlayer() {
        Account account = GamesSignInClient.googleAccount(context);
        if (account == null) {
            return Task.failure(new ApiException(SIGN_IN_REQUIRED, "no Google account on the device"));
        }
        byte[] name = account.name.getBytes(StandardCharsets.UTF_8);
        // The id is a UUID hashed from the account name; Play Games assigns player ids itself.
        return Task.success(new Player(UUID.nameUUIDFromBytes(name).toString()));
    }
}
