/*
 * Wraps a Google Play Billing client behind the BillingClient lifecycle as a process-wide
 * instance. The client is built once in the constructor, and all three lifecycle methods act on
 * it. create and resume both go through startConnection, resume only when the client reports not
 * ready, and destroy ends the connection.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * Google Play Billing. create starts the connection, resume starts it again when it is not ready,
 * and destroy ends it.
 */
public class MFBillingClient extends BillingClient {
    private static volatile MFBillingClient INSTANCE = null;
    private static String TAG = "MFBillingClient";
    /**
     * The client is built from the application context rather than the Activity, so the singleton
     * does not keep the first Activity alive.
     */
    private final com.android.billingclient.api.BillingClient billingClient;

    public static MFBillingClient getInstance(Activity activity) {
        if (INSTANCE == null) {
            synchronized (MFBillingClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MFBillingClient(activity);
                }
            }
        }
        return INSTANCE;
    }

    public MFBillingClient(Activity activity) {
        this.billingClient = com.android.billingclient.api.BillingClient.newBuilder(activity.getApplicationContext()).build();
    }

    @Override
    public void create() {
        startConnection();
    }

    @Override
    public void resume() {
        if (!billingClient.isReady()) {
            startConnection();
        }
    }

    @Override
    public void destroy() {
        billingClient.endConnection();
        Log.d(TAG, "endConnection");
    }

    private void startConnection() {
        // The listener only logs. GameEntryTest looks for "onBillingSetupFinished:0, ", which is
        // response code 0 with an empty debug message, to confirm that setup ran.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "onBillingSetupFinished:" + billingResult.getResponseCode() + ", " + billingResult.getDebugMessage());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }
}
