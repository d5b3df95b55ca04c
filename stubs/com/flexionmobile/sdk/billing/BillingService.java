// Stand-in for Flexion's billing service (a billing service, not rebuilt): open until destroyed. No purchase is
// ever made, so the player stays unpaid.
package com.flexionmobile.sdk.billing;

import android.util.Log;

public class BillingService {
    private final String packageName;
    private boolean destroyed = false;

    public BillingService(String packageName) {
        this.packageName = packageName;
        Log.i("Flexion", "billing service open for " + packageName);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        Log.i("Flexion", "billing service closed for " + packageName);
    }
}
