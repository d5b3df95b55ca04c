// Stand-in for the Play Store's install referrer service (not rebuilt): it answers OK, with the installer that the
// device recorded for this install as the referrer's source, when the store is on the device, and
// SERVICE_UNAVAILABLE when it is not. Reading the referrer fails once the store is gone.
package com.android.installreferrer.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {
    private static final String STORE_PACKAGE = "com.android.vending";
    private final Context context;
    private boolean ready = false;

    private InstallReferrerClient(Context context) {
        this.context = context;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public void startConnection(InstallReferrerStateListener listener) {
        int responseCode;
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            ready = true;
            responseCode = InstallReferrerResponse.OK;
        } catch (PackageManager.NameNotFoundException e) {
            responseCode = InstallReferrerResponse.SERVICE_UNAVAILABLE;
        }
        final int code = responseCode;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInstallReferrerSetupFinished(code));
    }

    public boolean isReady() {
        return ready;
    }

    public ReferrerDetails getInstallReferrer() throws PackageManager.NameNotFoundException {
        if (!ready) {
            throw new IllegalStateException("Service not connected");
        }
        context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
        String installer = context.getPackageManager()
                .getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
        return new ReferrerDetails(installer == null ? "" : "utm_source=" + installer);
    }

    public void endConnection() {
        ready = false;
    }

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        public InstallReferrerClient build() {
            return new InstallReferrerClient(context);
        }
    }

    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
    }
}
