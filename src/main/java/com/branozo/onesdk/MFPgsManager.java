/*
 * Connects Unity to Google Play Games Services for sign-in, achievements and batched game-stats
 * events. Init must run first: it captures Unity's current activity, builds the achievements and
 * stats clients, and starts a 30-second flush loop on the main looper. login and checkPgsLogined
 * set the shared isAuthenticated flag and, on success, look up the player id. getAchievementsData
 * needs that flag to be set. Results reach IUnityPgsListener from task callbacks, after the public
 * method has already returned, while recordGameEvent queues events that flushAndUploadEvents later
 * drains and uploads.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GameStatsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class MFPgsManager {
    private static final String TAG = "MFPgsManager";
    private static final int RC_PGS_ACHIEVEMENTS = 9003;
    /**
     * Status code that, together with 22 in isReconnectRequired, makes a failed achievements load
     * retry instead of failing at once.
     */
    private static final int CLIENT_RECONNECT_REQUIRED = 26502;
    private AchievementsClient achievementsClient;
    private GameStatsClient gameStatsClient;
    /**
     * Written only by the login and checkPgsLogined callbacks; it gates getAchievementsData but
     * not unlock, increase or show.
     */
    private boolean isAuthenticated = false;
    private Activity activity;

    /**
     * A concurrent queue lets recordGameEvent add events while a flush polls them on another
     * thread.
     */
    private final ConcurrentLinkedQueue<PlayerGameEvent> eventQueue = new ConcurrentLinkedQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long flushIntervalMs = 30000L;
    /**
     * Reaching 20 queued events flushes immediately instead of waiting for the next 30-second
     * tick.
     */
    private final int maxBatchSize = 20;

    /**
     * Re-posts itself after every run, so once Init has posted it the flush repeats every 30
     * seconds; nothing in this class removes it.
     */
    private final Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flushAndUploadEvents();
            handler.postDelayed(this, flushIntervalMs);
        }
    };

    /**
     * With no current Unity activity nothing is set, every client stays null, and later calls
     * return early or report not initialized. The first flush comes one full interval after Init.
     */
    public void Init() {
        if(UnityPlayer.currentActivity != null){
            activity = UnityPlayer.currentActivity;
            PlayGamesSdk.initialize(activity);
            achievementsClient = PlayGames.getAchievementsClient(activity);
            gameStatsClient = PlayGames.getGameStatsClient(activity);
            handler.postDelayed(flushRunnable, flushIntervalMs);
        }
    }

    /**
     * The return value is the flag as it stood before this check, because the sign-in client
     * answers asynchronously; the fresh result only reaches the listener. A null listener gives
     * false without any query.
     */
    public boolean checkPgsLogined(IUnityPgsListener listener) {
        if(listener == null)
            return false;

        if (activity == null) {
            listener.onLogined(false, "MFPgsManager is not initialized!!!");
            return false;
        }

        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener(task -> {
            isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
            if (isAuthenticated) {
                Log.d(TAG, "checkPgsLogined: " + isAuthenticated);
                getPlayer(listener);
            } else {
                Log.w(TAG, "checkPgsLogined: " + isAuthenticated);
                listener.onLogined(false,"checkPgsLogined failed:"+(task.getException()==null? "" : task.getException().getMessage()));
            }
        });
        return isAuthenticated;
    }

    /**
     * Starts an interactive sign-in. On success the player lookup follows; on failure the listener
     * gets false with the task's exception text, or nothing after the prefix.
     */
    public void login(final IUnityPgsListener listener) {
        if(listener == null) return;

        if (activity == null) {
            listener.onLogined(false, "MFPgsManager is not initialized!!!");
            return;
        }
        
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener(
                new OnCompleteListener<AuthenticationResult>() {
                    @Override
                    public void onComplete(Task<AuthenticationResult> task) {
                        isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                        if (isAuthenticated) {
                            Log.d(TAG, "login: " + isAuthenticated);
                            getPlayer(listener);
                        } else {
                            Log.w(TAG, "login: " + isAuthenticated);
                            listener.onLogined(false, "login failed:"+(task.getException()==null? "":task.getException().getMessage()));
                        }
                    }
                });
    }

    /**
     * Both outcomes report true, because sign-in has already succeeded; the second argument is the
     * player id, or a message starting with Get player info failed when the lookup fails.
     */
    private void getPlayer(IUnityPgsListener listener){
        PlayGames.getPlayersClient(activity).getCurrentPlayer()
        .addOnCompleteListener(new OnCompleteListener<Player>() {
             @Override
             public void onComplete(Task<Player> task) {
                 if (task.isSuccessful() && task.getResult()!=null) {
                     Player player =task.getResult();
                     listener.onLogined(true, player.getPlayerId());
                 }
                 else {
                    listener.onLogined(true,"Get player info failed:"+(task.getException()==null? "":task.getException().getMessage()));
                 }
             }
        });
    }

    /**
     * Loads achievements, from the server when forceUpdate is true, and returns them to the caller
     * as a JSON string. A reconnect-type failure starts delayed retries instead of reporting; a
     * null client or listener returns silently with no callback.
     */
    public void getAchievementsData(boolean forceUpdate,IUnityPgsListener listener) {
        if(achievementsClient == null || listener == null)
            return;

        if(!isAuthenticated){
            listener.onAchievement(false,"PGS is not authed!");
            return ;
        }

        Task<AnnotatedData<AchievementBuffer>> task = achievementsClient.load(forceUpdate);
        task.addOnCompleteListener(task1 -> {
            // A successful task can still carry null data, so both are checked before processing.
            if(task1.isSuccessful() && task1.getResult().get()!=null){
                AchievementBuffer buffer = task1.getResult().get();
                processAchievements(buffer, listener);
            } else {
                String errorMsg = task1.getException() == null ? "" : task1.getException().getMessage();
                Log.w(TAG, "getAchievementsData: " + errorMsg);
                if (isReconnectRequired(task1.getException())) {
                    retryLoadAchievements(forceUpdate, listener, 0);
                } else {
                    listener.onAchievement(false, errorMsg);
                }
            }
        });
    }

    /**
     * The delay is nextRetryCount squared times 2000 ms, so attempts 1 to 7 wait 2, 8, 18, 32, 50,
     * 72 and 98 seconds. When nextRetryCount reaches 7 or the error is of another kind, the last
     * error goes to the listener, which therefore hears exactly once per chain.
     */
    private void retryLoadAchievements(boolean forceUpdate, final IUnityPgsListener listener, final int retryCount) {
        final int nextRetryCount = retryCount + 1;

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            achievementsClient.load(forceUpdate).addOnCompleteListener(task -> {
                if (task.isSuccessful() && task.getResult().get() != null) {
                    processAchievements(task.getResult().get(), listener);
                } else {
                    String errorMsg = task.getException() == null ? "" : task.getException().getMessage();
                    Log.w(TAG, "retryLoadAchievements: " + errorMsg);
                    if (isReconnectRequired(task.getException()) && nextRetryCount < 7) { 
                        retryLoadAchievements(forceUpdate, listener, nextRetryCount);
                    } else {
                        listener.onAchievement(false, task.getException() != null ? task.getException().getMessage() : "");
                    }
                }
            });
        }, nextRetryCount * nextRetryCount * 2000);
    }

    /**
     * Builds one JSON object keyed by achievement id, each entry holding id, status (the state),
     * type, step and total. Step and total stay 0 unless the achievement is incremental, so one at
     * 3 of 10 gives step 3, total 10. The buffer is released after the listener is called, whether
     * the build succeeded or threw.
     */
    private void processAchievements(AchievementBuffer buffer, IUnityPgsListener listener) {
        try {
            JSONObject achievements = new JSONObject();
            for (Achievement achievement : buffer) {
                String achievementId = achievement.getAchievementId();
                int type = achievement.getType();
                int state = achievement.getState();
                int stepCount = type == Achievement.TYPE_INCREMENTAL ? achievement.getCurrentSteps() : 0;
                int totalStep = type == Achievement.TYPE_INCREMENTAL ? achievement.getTotalSteps() : 0;
                JSONObject achievementJSON = new JSONObject();
                achievementJSON.putOpt("id", achievementId);
                achievementJSON.putOpt("status", state);
                achievementJSON.putOpt("type", type);
                achievementJSON.putOpt("step", stepCount);
                achievementJSON.putOpt("total", totalStep);
                achievements.putOpt(achievementId, achievementJSON);
            }
            listener.onAchievement(true, achievements.toString());
        } catch (Exception e) {
            listener.onAchievement(false, e.getMessage());
        }
        buffer.release();
    }

    /**
     * True only for an ApiException whose status is CLIENT_RECONNECT_REQUIRED or 22; any other
     * exception, or null, means no retry.
     */
    private boolean isReconnectRequired(Exception exception) {
        if (exception instanceof ApiException) {
            ApiException apiException = (ApiException) exception;
            int status = apiException.getStatusCode();
            Log.d(TAG, "ApiException status code: " + status);
            return status == CLIENT_RECONNECT_REQUIRED || status == 22;
        }
        return false;
    }

    /**
     * The returned task isn't observed, so the caller never learns whether the unlock succeeded.
     */
    public void unlock(final String id) {
        if(achievementsClient == null)
            return;

        achievementsClient.unlock(id);
    }

    /**
     * Adds step to an incremental achievement; as with unlock, the outcome isn't reported back.
     */
    public void increase(final String id, int step) {
        if(achievementsClient == null)
            return;

        achievementsClient.increment(id, step);
    }

    /**
     * Opens the Play Games achievements screen over the activity captured in Init; failures to get
     * the intent are only logged.
     */
    public void show() {
        if(achievementsClient == null)
            return;

        achievementsClient
        .getAchievementsIntent()
        .addOnSuccessListener(intent -> {
            // Any result from this screen comes back under RC_PGS_ACHIEVEMENTS.
            activity.startActivityForResult(intent, RC_PGS_ACHIEVEMENTS);
        })
        .addOnFailureListener(e -> {
            String message = e.getMessage();
            Log.w(TAG, "showAchievements failed: " + message);
        });
    }

    /**
     * Turns a flat JSON object into one PlayerGameEvent. Invalid JSON or an empty object drops the
     * event, and null values are skipped. Double and Float become doubles and other numbers become
     * longs, so {"lvl":3,"score":1.5} gives a long 3 and a double 1.5. Values of any other type,
     * such as nested objects or arrays, are left out.
     */
    public void recordGameEvent(String eventName, String paramsJson) {
        Map<String, Object> parameters = convertJsonToMap(paramsJson);
        if (parameters == null || parameters.isEmpty()) {
            return;
        }

        PlayerGameEvent.Builder builder = new PlayerGameEvent.Builder(eventName);
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (value == null || value == JSONObject.NULL) {
                continue;
            }

            if (value instanceof String) {
                builder.addProperty(key, (String) value);
            } else if (value instanceof Boolean) {
                builder.addProperty(key, (Boolean) value);
            } else if (value instanceof Number) {
                Number num = (Number) value;
                if (value instanceof Double || value instanceof Float) {
                    builder.addProperty(key, num.doubleValue());
                } else {
                    builder.addProperty(key, num.longValue());
                }
            }
        }

        eventQueue.add(builder.build());

        // The size check runs after the add, so the 20th queued event triggers the flush on the
        // caller's thread.
        if (eventQueue.size() >= maxBatchSize) {
            flushAndUploadEvents();
        }
    }

    /**
     * Drains everything queued into one batch and asks for an upload. gameStatsClient is set only
     * by Init; until then the events stay queued.
     */
    public void flushAndUploadEvents() {
        if (eventQueue.isEmpty() || gameStatsClient == null) {
            return;
        }

        List<PlayerGameEvent> batch = new ArrayList<>();
        // Polls until empty; the null check covers another thread taking the last element between
        // isEmpty and poll.
        while (!eventQueue.isEmpty()) {
            PlayerGameEvent event = eventQueue.poll();
            if (event != null) {
                batch.add(event);
            }
        }

        if (!batch.isEmpty()) {
            // Events are recorded first, then an upload is requested; neither returned task is
            // observed, so failures aren't reported.
            gameStatsClient.recordEvents(batch);
            gameStatsClient.requestEventsUpload();
        }
    }

    /**
     * Copies the top-level keys into a HashMap with values kept as org.json types, JSONObject.NULL
     * included. Malformed JSON gives null, which recordGameEvent treats like an empty object.
     */
    private Map<String, Object> convertJsonToMap(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, jsonObject.get(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
