/*
 * Wraps Flexion's BillingService behind the BillingClient lifecycle, with one shared instance per
 * process. The billingService field is the only state: create replaces it with a newly created
 * service, resume creates one when none exists or the current one is destroyed, and destroy closes
 * it but keeps the reference.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.util.Log;

import com.flexionmobile.sdk.Flexion;
import com.flexionmobile.sdk.billing.BillingService;

/**
 * Flexion's billing, for the .amazon and .flexion builds. create opens the billing service,
 * resume opens it again when it is not open, and destroy closes it.
 */
public class FlexionBillingClient extends BillingClient {
    /**
     * Double-checked locking on this volatile field means the Activity passed on the first
     * getInstance call is kept for the life of the process, and later activities are ignored.
     */
    private static volatile FlexionBillingClient INSTANCE = null;
    private static String TAG = "FlexionBillingClient";
    private final Activity activity;
    private BillingService billingService;

    public static FlexionBillingClient getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (FlexionBillingClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlexionBillingClient(activity);
                }
            }
        }
        return INSTANCE;
    }

    public FlexionBillingClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void create() {
        billingService = Flexion.createBillingService(activity);
        Log.d(TAG, "create");
    }

    @Override
    public void resume() {
        // The null check covers resume arriving before create, and isDestroyed covers resume after
        // destroy, because destroy leaves the old reference in place.
        if (billingService == null || billingService.isDestroyed()) {
            create();
        }
    }

    @Override
    public void destroy() {
        // With no service yet, destroy does nothing and logs nothing.
        if (billingService != null) {
            billingService.destroy();
            Log.d(TAG, "destroy");
        }
    }
}
