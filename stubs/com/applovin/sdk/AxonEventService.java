// Stand-in for the Axon SDK's event service (an ad service, not rebuilt): it logs each event with its parameters.
package com.applovin.sdk;

import android.util.Log;

import java.util.Map;

public class AxonEventService {
    public void trackEvent(String name, Map<String, Object> parameters) {
        Log.i(Axon.TAG, "trackEvent " + name + " " + parameters);
    }
}
