// Stand-in for Play Games services (a game server, not rebuilt): its start-up call.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public class PlayGamesSdk {
    public static void initialize(Context context) {
        Log.i("PlayGames", "initialize " + context.getPackageName());
    }
}
