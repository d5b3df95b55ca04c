// Stand-in for Play Games' achievements (a game server, not rebuilt): load returns what unlock and increment
// recorded in this process. With no achievement definitions here, an incremental one's total is its steps so far.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private static final Map<String, Boolean> unlocked = new LinkedHashMap<>();
    private static final Map<String, Integer> steps = new LinkedHashMap<>();

    AchievementsClient() {
    }

    /**
     * Ignores forceReload, which makes the library skip its cache; answers always come from the
     * static maps.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        List<Achievement> achievements = new ArrayList<>();
        for (String id : unlocked.keySet()) {
            Integer count = steps.get(id);
            int type = count == null ? Achievement.TYPE_STANDARD : Achievement.TYPE_INCREMENTAL;
            int state = unlocked.get(id) ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED;
            int current = count == null ? 0 : count;
            achievements.add(new Achievement(id, type, state, current, current));
        }
        return Task.success(new AnnotatedData<>(new AchievementBuffer(achievements)));
    }

    public void unlock(String id) {
        unlocked.put(id, true);
    }

    /**
     * In the library, reaching the total unlocks an incremental achievement; here only unlock
     * gives STATE_UNLOCKED.
     */
    public void increment(String id, int numSteps) {
        unlocked.putIfAbsent(id, false);
        steps.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return Task.success(new Intent(ACTION_SHOW_ACHIEVEMENTS).setPackage("com.google.android.gms"));
    }
}
