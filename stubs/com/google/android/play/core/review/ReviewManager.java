// Stand-in for the Play Store's in-app review (not rebuilt): the flow is granted and shown when the store is on the
// device, and refused when it is not. Launching it from a finishing activity fails.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class ReviewManager {
    private static final int PLAY_STORE_NOT_FOUND = -2;
    private static final int ACTIVITY_FINISHING = -1;
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.success(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Task.failure(new ApiException(PLAY_STORE_NOT_FOUND, "Play Store not found"));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity.isFinishing()) {
            return Task.failure(new ApiException(ACTIVITY_FINISHING, "Activity is finishing"));
        }
        Log.i("ReviewManager", "launchReviewFlow " + activity.getPackageName());
        return Task.success(null);
    }
}
