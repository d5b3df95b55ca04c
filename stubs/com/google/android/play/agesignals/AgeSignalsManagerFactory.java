// Stand-in for the Play Store's age signals (not rebuilt): it makes the live manager.
package com.google.android.play.agesignals;

import android.content.Context;

public class AgeSignalsManagerFactory {
    public static AgeSignalsManager create(Context context) {
        return new AgeSignalsManager(context);
    }
}
