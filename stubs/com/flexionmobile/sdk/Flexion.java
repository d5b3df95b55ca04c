// Stand-in for Flexion's billing SDK (a billing service, not rebuilt): it opens the billing service.
package com.flexionmobile.sdk;

import android.app.Activity;

import com.flexionmobile.sdk.billing.BillingService;

public class Flexion {
    public static BillingService createBillingService(Activity activity) {
        return new BillingService(activity.getPackageName());
    }
}
