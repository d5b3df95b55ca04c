/*
 * A Unity activity picks a graphics API on the device, then wires billing, ad-id lookup, push
 * token, tracking and ASAAManager into the activity lifecycle. CheckVkQuality runs before the
 * Unity player is created and stores its choice in apiOverride. updateUnityCommandLineArguments
 * later turns that choice into a -force-vulkan or -force-gles flag. Lifecycle callbacks forward to
 * BillingManager's client (create/resume/destroy) and to ASAAManager (create/start/resume/stop/new
 * intent). Sign-in activity results are passed on to the current GoogleLoginClient.
 */
package com.obberix;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.games.vkquality.VKQuality;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.branozo.onesdk.ASAAManager;
import com.branozo.onesdk.BillingManager;
import com.branozo.onesdk.Platform;
import com.unity3d.player.UnityPlayerActivity;

public class GameEntry extends UnityPlayerActivity {
    /**
     * Stays OVERRIDE_NONE unless vkQuality starts successfully, so a startup failure leaves
     * Unity's own API choice in place.
     */
    private int apiOverride = OVERRIDE_NONE;
    private static final int OVERRIDE_NONE = 0;
    private static final int OVERRIDE_GLES = 1;
    private static final int OVERRIDE_VULKAN = 2;
    private String TAG = "GameEntry";
    private Handler handler = null;
    private RequestQueue queue;
    private static final int UNNECESSARY_PERMISSION_REQUEST_CODE = 1225;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The decision is made before super.onCreate starts the Unity player, so apiOverride is
        // already set if updateUnityCommandLineArguments is read during that call.
        CheckVkQuality();

        super.onCreate(savedInstanceState);

        BillingManager.getInstance(this).getClient().create();
        Platform.StartGoogleAdidRetrive(this);
        handler = new Handler();
        queue = Volley.newRequestQueue(this);

        try {
            // The token arrives asynchronously after onCreate returns; until then, and after a
            // failed fetch, Platform.FCM_TOKEN keeps whatever value it had.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                        return;
                    }
                    String token = task.getResult();
                    Platform.FCM_TOKEN = token;
                }
            });
        }
        catch (Exception e) {
        }


        Platform.initTrack();
        // The launch intent goes through the same tracking path that onNewIntent uses for later
        // intents.
        Platform.processIntentTrack(getIntent());

        ASAAManager.getInstance(this).onCreate(getIntent());
    }
    @Override
    protected void onResume() {
        super.onResume();
        BillingManager.getInstance(this).getClient().resume();

        ASAAManager.getInstance(this).onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // INSTANCE is set only when a GoogleLoginClient has been constructed, so results arriving
        // before any sign-in setup are not forwarded.
        if(GoogleLoginClient.INSTANCE != null) {
            GoogleLoginClient.INSTANCE.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override protected void onDestroy() {
        // The billing client is torn down before super.onDestroy, while the activity is still
        // valid.
        BillingManager.getInstance(this).getClient().destroy();

        try {
            // Only on API level 25 and below are the Unity player's child views removed; any
            // exception there is ignored so destruction still reaches super.onDestroy.
            if(Build.VERSION.SDK_INT <= 25){ mUnityPlayer.removeAllViews(); }
        }catch (Exception e){}

        super.onDestroy();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch of the running activity is tracked the same way as the first launch in
        // onCreate.
        Platform.processIntentTrack(intent);

        ASAAManager.getInstance(this).onNewIntent(intent);


    }

    @Override
    protected void onStart() {
        super.onStart();

        ASAAManager.getInstance(this).onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        ASAAManager.getInstance(this).onStop();
    }

    /**
     * Asks vkQuality for a recommendation and maps it onto apiOverride. A start result of 0 means
     * success. Any other start result is logged as an error and leaves apiOverride at
     * OVERRIDE_NONE. For example, a recommendation of 4 falls to the default branch, sets
     * OVERRIDE_GLES, and later yields "-force-gles".
     */
    private void CheckVkQuality()
    {
        final VKQuality vkQuality = new VKQuality(this);

        // Start vkQuality:
        int result = vkQuality.StartVkQualityWithFlags("",0);

        if (result == 0) {
            // vkQuality started successfully, now call getVkQuality to get the recommendation:
            result = vkQuality.GetVkQuality();
            LogVkQualityResult(result);

            // Set Vulkan or GLES based on the result:
            switch (result) {
                // Codes 0 to 2 are the Vulkan recommendations named in LogVkQualityResult. Every
                // other value goes to GLES, including the not-initialized (-1) and not-ready (-2)
                // codes.
                case 0:
                case 1:
                case 2:
                    // Use Vulkan as the graphics API
                    apiOverride = OVERRIDE_VULKAN;
                        break;
                default:
                    // Use OpenGL ES as the graphics API
                    apiOverride = OVERRIDE_GLES;
                    break;
            }

            // vkQuality is no longer needed and can now be stopped (cleanup):
            vkQuality.StopVkQuality();
        } else {
            // Startup failed: log the error and leave the graphics API unchanged.
            LogVkQualityError(result);
        }
    }

    /**
     * Example: with OVERRIDE_VULKAN, an empty cmdLine becomes "-force-vulkan" and "-foo" becomes
     * "-foo -force-vulkan". With OVERRIDE_NONE the input is returned unchanged.
     */
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Add the command line flag indicating to use vulkan or to force to GLES
        // in order to have this graphics API take effect
        if (apiOverride == OVERRIDE_VULKAN) {
            Log.i("VKQUALITY", "Passing -force-vulkan");
            return appendCommandLineArgument(cmdLine, "-force-vulkan");
        }
        if (apiOverride == OVERRIDE_GLES){
            Log.i("VKQUALITY", "Passing -force-gles");
            return appendCommandLineArgument(cmdLine, "-force-gles");
        }

        Log.i("VKQUALITY", "No override passed");
        return cmdLine;  // Don't update the command line in this case.
    }

    /**
     * Joins with a single space and avoids a leading space when cmdLine is null or empty. A null
     * or empty arg leaves cmdLine unchanged.
     */
    private String appendCommandLineArgument(String cmdLine, String arg) {
        if (arg == null || arg.isEmpty())
            return cmdLine;
        if (cmdLine == null || cmdLine.isEmpty())
            return arg;
        return cmdLine + " " + arg;
    }

    /**
     * Turns a GetVkQuality code into its label, logs it at info level, and returns it. Codes
     * outside -2..6 are logged with their raw number.
     */
    private String LogVkQualityResult(int result) {
        String msg;

        switch(result) {
            case -1  :
                msg = "RECOMMENDATION_ERROR_NOT_INITIALIZED";
                break;
            case -2  :
                msg = "RECOMMENDATION_NOT_READY";
                break;
            case 0  :
                msg = "RECOMMENDATION_VULKAN_BECAUSE_DEVICE_MATCH";
                break;
            case 1  :
                msg = "RECOMMENDATION_VULKAN_BECAUSE_PREDICTION_MATCH";
                break;
            case 2  :
                msg = "RECOMMENDATION_VULKAN_BECAUSE_FUTURE_ANDROID";
                break;
            case 3  :
                msg = "RECOMMENDATION_GLES_BECAUSE_OLD_DEVICE";
                break;
            case 4  :
                msg = "RECOMMENDATION_GLES_BECAUSE_OLD_DRIVER";
                break;
            case 5  :
                msg = "RECOMMENDATION_GLES_BECAUSE_NO_DEVICE_MATCH";
                break;
            case 6  :
                msg = "RECOMMENDATION_GLES_BECAUSE_PREDICTION_MATCH";
                break;
            default:
                msg = ("Unknown getVkQuality result: " + result);
        }
        Log.i("VKQUALITY", msg);
        return msg;
    }

    /**
     * Like LogVkQualityResult but for StartVkQualityWithFlags failure codes -1..-5, and it logs at
     * error level.
     */
    private String LogVkQualityError(int result) {
        String msg;

        switch(result) {
            case -1  :
                msg = "ERROR_INITIALIZATION_FAILURE";
                break;
            case -2  :
                msg = "ERROR_NO_VULKAN";
                break;
            case -3  :
                msg = "ERROR_INVALID_DATA_VERSION";
                break;
            case -4  :
                msg = "ERROR_INVALID_DATA_FILE";
                break;
            case -5  :
                msg = "ERROR_MISSING_DATA_FILE";
                break;
            default:
                msg = ("Unknown startVkQuality result: " + result);
        }
        Log.e("VKQUALITY", msg);
        return msg;
    }
}
