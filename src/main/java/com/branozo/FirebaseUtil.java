/*
 * Static wrappers that send analytics events, user properties and user ids to Firebase Analytics,
 * and logs, custom keys and non-fatal errors to Firebase Crashlytics. The Analytics instance is
 * fetched once from the current Unity activity and cached for later calls. The Firebase calls sit
 * inside try blocks whose catch is empty, so failures there are dropped rather than reaching the
 * caller. logEvent first turns a JSON object string into a Bundle, storing each value as an int, a
 * double or a string.
 */
package com.branozo;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseUtil {
    /**
     * Stays null until the first getAnalytics call, so UnityPlayer.currentActivity must already be
     * set when any method first runs.
     */
    private static FirebaseAnalytics analytics;

    private static FirebaseAnalytics getAnalytics() {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
        }
        return analytics;
    }

    public static void setUserProperty(String name, String value) {
        try {
            getAnalytics().setUserProperty(name, value);
        } catch (Exception e) {
        }
    }

    /**
     * Both ids share one try block, so if the Analytics call throws, the Crashlytics id is not
     * set.
     */
    public static void setUserId(String id) {
        try {
            getAnalytics().setUserId(id);
            FirebaseCrashlytics.getInstance().setUserId(id);
        } catch (Exception e) {
        }
    }

    /**
     * eventParams must be a JSON object string. A null or empty string logs the event with an
     * empty Bundle, and malformed JSON drops the event entirely.
     */
    public static void logEvent(String eventName, String eventParams) {
        String value;
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(eventParams)) {
            try {
                JSONObject obj = new JSONObject(eventParams);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Entries with an empty key or an empty string value are skipped and never
                    // reach the Bundle.
                    if (!TextUtils.isEmpty(key) && (value = obj.optString(key)) != null && !value.isEmpty()) {
                        // Store as int if possible, then as double, otherwise as string
                        try {
                            // For example "5" is stored as int 5, "2.5" fails the int parse and
                            // becomes double 2.5, "3000000000" overflows int and becomes double
                            // 3.0E9, and "abc" fails both and is stored as a string.
                            bundle.putInt(key, Integer.parseInt(value));
                        } catch (NumberFormatException e) {
                            try {
                                bundle.putDouble(key, Double.parseDouble(value));
                            } catch (Exception e2) {
                                bundle.putString(key, value);
                                e2.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Returns before the Firebase call, so no event is logged at all.
                return;
            }
        }
        try {
            getAnalytics().logEvent(eventName, bundle);
        } catch (Exception e) {
        }
    }

    public static void logLevelUpEvent(long level) {
        try {
            Bundle bundle = new Bundle();
            bundle.putLong("level", level);
            getAnalytics().logEvent("level_up", bundle);
        } catch (Exception e) {
        }
    }

    /**
     * The currency is always "USD", and both value and adLTV are sent as doubles on the
     * "Ad_Impression_Revenue" event.
     */
    public static void logAdEarnedEvent(double value, String adNetwork, double adLtv) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            bundle.putString("adNetwork", adNetwork);
            bundle.putDouble("adLTV", adLtv);
            getAnalytics().logEvent("Ad_Impression_Revenue", bundle);
        } catch (Exception e) {
        }
    }

    public static void crashlyticsLog(String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
        }
    }

    public static void crashlyticsSetKeyValue(String key, String value) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        } catch (Exception e) {
        }
    }

    public static void recordException(String exceptionName) {
        try {
            // Wraps the name in a new Throwable, so Crashlytics gets a non-fatal whose message is
            // the name and whose stack trace points at this call.
            FirebaseCrashlytics.getInstance().recordException(new Throwable(exceptionName));
        } catch (Exception e) {
        }
    }
}
