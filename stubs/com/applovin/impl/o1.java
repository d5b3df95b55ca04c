// Stand-in for the ad SDK's logger.
package com.applovin.impl;

import android.util.Log;

public class o1 {
    public static void c(String tag, String message) {
        Log.i(tag, message);
    }
}
