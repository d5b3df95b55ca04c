/*
 * Shared holder that picks the store billing client once, from the package name of the first
 * activity it receives. Packages ending in ".amazon" or ".flexion" get the Flexion client, and all
 * others get the MF client. Later calls return the same client whatever activity they pass.
 */
package com.branozo.onesdk;

import android.app.Activity;

public class BillingManager {
    private static volatile BillingManager INSTANCE = null;
    private final Activity activity;
    private final BillingClient client;

    private BillingManager(Activity activity) {
        this.activity = activity;
        if (activity.getPackageName().endsWith(".amazon") || activity.getPackageName().endsWith(".flexion")) {
            this.client = FlexionBillingClient.getInstance(activity);
        } else {
            this.client = MFBillingClient.getInstance(activity);
        }
    }

    public static BillingManager getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (BillingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingManager(activity);
                }
            }
        }
        return INSTANCE;
    }

    public BillingClient getClient() {
        return this.client;
    }
}
