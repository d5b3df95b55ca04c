// Stand-in for the ad SDK's privacy store: a is the consent setting, b the do-not-sell one.
package com.applovin.impl;

import android.content.Context;

public class x {
    public static final n2 a = n2.g;
    public static final n2 b = n2.h;

    /** Stores the value and tells whether it differs from what was stored before. */
    public static boolean a(n2 setting, boolean value, Context context) {
        boolean changed = !Boolean.valueOf(value).equals(setting.a(context));
        context.getSharedPreferences(n2.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(setting.key, value).apply();
        return changed;
    }
}
