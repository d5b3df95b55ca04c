/*
 * Fetches the install referrer once per start call and hands it to an IUnityInstallReferrer. start
 * opens a connection to the referrer service. When setup finishes, the referrer string is read
 * only for an OK response while the client is ready. The code and string are then logged, passed
 * to the listener if there is one, and the connection is closed. A service disconnect is only
 * logged, and the listener is not called for it.
 */
package com.obberix;

import android.app.Activity;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class ObbeRixInstallReferrerClient {
    static final String TAG = "ObbeRixInstallReferrerClient";
    final private IUnityInstallReferrer listener;
    private InstallReferrerClient referrerClient;

    public ObbeRixInstallReferrerClient(Activity activity, IUnityInstallReferrer listener) {
        referrerClient = InstallReferrerClient.newBuilder(activity).build();
        this.listener = listener;
    }

    public void start() {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Stays empty unless the read succeeds, so non-OK codes, or OK while not ready,
                // reach the listener with "".
                String installReferrer = "";
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        if (referrerClient.isReady()) {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            installReferrer = response.getInstallReferrer();
                        }
                    } catch (Exception e) {
                        // A failed read reaches the listener as SERVICE_UNAVAILABLE with "".
                        e.printStackTrace();
                        responseCode = InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE;
                    }
                }

                Log.i(TAG, String.format("code=%d, data=%s", responseCode, installReferrer));

                // A null listener is allowed; the result is then only logged.
                if(listener != null) {
                    listener.onReceive(responseCode, installReferrer);
                }

                // The connection is closed after the single delivery, so a further start call is
                // needed to read the referrer again.
                referrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.e(TAG, "onInstallReferrerServiceDisconnected");
            }
        });
    }
}
