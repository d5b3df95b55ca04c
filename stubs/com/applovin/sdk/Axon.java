// Stand-in for the Axon ad and attribution SDK (an ad service, not rebuilt): it reports initialisation and logs
// each deep link and event under tag "Axon".
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class Axon {
    static final String TAG = "Axon";
    private static Axon instance;
    private final AxonEventService eventService = new AxonEventService();

    public static synchronized Axon getInstance(Context context) {
        if (instance == null) {
            instance = new Axon();
        }
        return instance;
    }

    public void initialize(AxonInitializationConfiguration configuration, InitializationListener listener) {
        Log.i(TAG, "initialize " + configuration.sdkKey);
        listener.onInitialized();
    }

    public void processDeepLink(Uri uri) {
        Log.i(TAG, "processDeepLink " + uri);
    }

    public AxonEventService getEventService() {
        return eventService;
    }

    public interface InitializationListener {
        void onInitialized();
    }
}
