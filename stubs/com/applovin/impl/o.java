// Stand-in for the ad SDK's settings sync (an ad service, not rebuilt): it logs each changed value that it would
// send, under its short name.
package com.applovin.impl;

import android.content.Context;

public class o {
    private static o instance;

    public static synchronized o b(Context context) {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    public void a(Object value, String name) {
        o1.c("PrivacySync", name + "=" + value);
    }
}
