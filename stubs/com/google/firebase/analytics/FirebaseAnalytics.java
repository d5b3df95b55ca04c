// Stand-in for Firebase Analytics (an analytics server, not rebuilt): it logs each call under tag
// "FirebaseAnalytics", each bundle entry with its value's type.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setUserId(String id) {
        Log.i(TAG, "setUserId " + id);
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder entries = new StringBuilder();
        // Null params throw here, unlike Firebase, whose logEvent takes a null bundle for an event
        // without parameters.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            entries.append(' ').append(key).append('=').append(value)
                    .append(" (").append(value.getClass().getSimpleName()).append(')');
        }
        Log.i(TAG, "logEvent " + name + entries);
    }

    public static class Param {
        public static final String CURRENCY = "currency";
    }
}
