/*
 * Defines the tracking operations init, processIntent and trackEvent, and picks the implementation
 * by the running app's package name: the one package listed gets AxonTrackClient and every other
 * gets DefaultTrackClient.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public abstract class TrackClient {
    public abstract void init();
    public abstract void processIntent(Intent intent);
    public abstract void trackEvent(String eventName, String appData);

    public static TrackClient getInstance(Activity activity) {
        // A null argument falls back to Unity's current activity.
        if (activity == null) {
            activity = UnityPlayer.currentActivity;
        }

        String packageName = activity.getPackageName();
        if ("com.obberix.seasideescape".equals(packageName)) {
            return AxonTrackClient.getInstance(activity.getApplicationContext());
        } else {
            return DefaultTrackClient.getInstance(activity.getApplicationContext());
        }
    }

}
