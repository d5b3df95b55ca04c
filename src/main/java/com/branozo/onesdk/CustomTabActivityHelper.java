/*
 * Keeps a connection to the browser's Custom Tabs service and hands out one session over it.
 * Binding is asynchronous. When the connection arrives, the client is stored and the browser is
 * warmed up. Until then getSession returns null. Unbinding or a service disconnect clears the
 * client and session, so the next bind and getSession start fresh.
 */
package com.branozo.onesdk;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

public class CustomTabActivityHelper {
    private static final String TAG = "CustomTabHelper";
    private CustomTabsClient mClient;
    private CustomTabsServiceConnection mConnection;
    private CustomTabsSession mCustomTabsSession;

    /**
     * Does nothing if a client is already connected or no browser offers the service.
     */
    public void bindCustomTabsService(Context context) {
        if (this.mClient != null) {
            return;
        }
        String packageNameToUse = ASAAManager.getPackageNameToUse(context);
        if (packageNameToUse == null) {
            Log.w(TAG, "No Custom Tabs supporting browser found.");
            return;
        }
        CustomTabsServiceConnection customTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                CustomTabActivityHelper.this.mClient = client;
                // Asks the browser to preload; 0 is the flags value.
                CustomTabActivityHelper.this.mClient.warmup(0L);
                Log.i(CustomTabActivityHelper.TAG, "Custom Tabs Service connected and warmed up.");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                CustomTabActivityHelper.this.mClient = null;
                CustomTabActivityHelper.this.mCustomTabsSession = null;
                Log.i(CustomTabActivityHelper.TAG, "Custom Tabs Service disconnected.");
            }
        };
        this.mConnection = customTabsServiceConnection;
        CustomTabsClient.bindCustomTabsService(context, packageNameToUse, customTabsServiceConnection);
    }

    /**
     * Clears the connection, client and session so a later bind starts over.
     */
    public void unbindCustomTabsService(Context context) {
        if (this.mConnection == null) {
            return;
        }
        context.unbindService(this.mConnection);
        this.mConnection = null;
        this.mClient = null;
        this.mCustomTabsSession = null;
    }

    public CustomTabsSession getSession() {
        if (this.mClient == null) {
            return null;
        }
        if (this.mCustomTabsSession == null) {
            // Created without a callback and reused until unbind or disconnect.
            this.mCustomTabsSession = this.mClient.newSession(null);
        }
        return this.mCustomTabsSession;
    }

    /**
     * Any launch failure gives false instead of an exception.
     */
    public static boolean openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri) {
        try {
            customTabsIntent.launchUrl(context, uri);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
