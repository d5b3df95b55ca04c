// Stand-in for Play Games' game events (a game server, not rebuilt): it logs each recorded batch and each upload.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import java.util.ArrayList;
import java.util.List;

public class GameStatsClient {
    private static final String TAG = "PlayGames";
    private final List<PlayerGameEvent> pending = new ArrayList<>();

    GameStatsClient() {
    }

    public void recordEvents(List<PlayerGameEvent> events) {
        pending.addAll(events);
        Log.i(TAG, "recordEvents " + events.size() + ": " + events);
    }

    public void requestEventsUpload() {
        Log.i(TAG, "requestEventsUpload " + pending.size());
        pending.clear();
    }
}
