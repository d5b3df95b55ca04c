// Stand-in for the Play Store's age signals (not rebuilt): with the store on the device access is shared and no
// age is known; without it both requests fail.
package com.google.android.play.agesignals;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class AgeSignalsManager {
    private static final int SHARED = 1;
    private static final int PLAY_STORE_NOT_FOUND = -2;
    private final Context context;

    AgeSignalsManager(Context context) {
        this.context = context;
    }

    public Task<AgeSignalsAccessResult> requestAgeSignalsAccess(AgeSignalsAccessRequest request) {
        if (!hasStore()) {
            return Task.failure(new ApiException(PLAY_STORE_NOT_FOUND, "Play Store not found"));
        }
        return Task.success(AgeSignalsAccessResult.builder().setAgeSignalsStatus(SHARED).build());
    }

    public Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request) {
        if (!hasStore()) {
            return Task.failure(new ApiException(PLAY_STORE_NOT_FOUND, "Play Store not found"));
        }
        return Task.success(AgeSignalsResult.builder().build());
    }

    private boolean hasStore() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
