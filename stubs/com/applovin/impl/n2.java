// Stand-in for the ad SDK's privacy settings: g is the user's consent, h the do-not-sell choice, each kept in the
// app's preferences under its key.
package com.applovin.impl;

import android.content.Context;
import android.content.SharedPreferences;

public class n2 {
    static final String PREFERENCES = "com.applovin.sdk.privacy";
    public static final n2 g = new n2("has_user_consent");
    public static final n2 h = new n2("do_not_sell");
    final String key;

    private n2(String key) {
        this.key = key;
    }

    /** The stored value, or null when it was never set. */
    public Boolean a(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.contains(key) ? preferences.getBoolean(key, false) : null;
    }
}
