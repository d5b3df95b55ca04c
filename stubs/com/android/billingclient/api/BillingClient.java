// Stand-in for Google Play Billing (a billing service, not rebuilt): the connection succeeds when the Play Store is
// on the device and is unavailable when it is not. No purchase is ever made, so the player stays unpaid.
package com.android.billingclient.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class BillingClient {
    private final Context context;
    private boolean ready = false;

    private BillingClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(BillingClientStateListener listener) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            ready = true;
        } catch (PackageManager.NameNotFoundException e) {
            ready = false;
        }
        BillingResult result = ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "Play Store not found");
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(result));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public BillingClient build() {
            return new BillingClient(context);
        }
    }

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }
}
