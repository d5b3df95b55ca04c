/*
 * TrackClient that does nothing: its methods have empty bodies and the context is ignored. One
 * instance is shared through double-checked locking, so it can be used wherever a TrackClient is
 * needed that discards every call.
 */
package com.branozo.onesdk;

import android.content.Context;
import android.content.Intent;

public class DefaultTrackClient extends TrackClient {
    private static volatile DefaultTrackClient INSTANCE = null;

    public static DefaultTrackClient getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DefaultTrackClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DefaultTrackClient(context);
                }
            }
        }
        return INSTANCE;
    }

    public DefaultTrackClient(Context context) {
    }

    @Override
    public void init() {
    }

    @Override
    public void processIntent(Intent intent) {
    }

    @Override
    public void trackEvent(String key, String value) {
    }
}
