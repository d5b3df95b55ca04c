/*
 * Opens a web page in a Custom Tab, or in a plain browser when no Custom Tabs service exists, and
 * waits for the page to send the user back through a deep link with the "cupcake" scheme. A
 * redirect to the vpc-complete or verification-complete host stores any session and verification
 * ids in SharedPreferences and sends a JSON result to the Unity object "ASAAManager". The
 * customTabOpened flag links openUrl, onResume and dealIntent: opening sets it, a redirect clears
 * it, and if it is still set 3 seconds after resuming, a close failure is reported. The host
 * activity must forward onCreate, onStart, onStop, onResume and onNewIntent.
 */
package com.branozo.onesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONObject;

public class ASAAManager {
    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";
    public static final String REDIRECT_HOST = "vpc-complete";
    public static final String REDIRECT_SCHEME = "cupcake";
    private static final String TAG = "ASAAManager";
    public static final String VERIFICATION_HOST = "verification-complete";
    /**
     * Created by getInstance; Instance() returns null until then.
     */
    private static ASAAManager s_instance;
    private Context mContext;
    private boolean customTabOpened = false;
    private CustomTabActivityHelper mCustomTabActivityHelper = null;
    private boolean isCustomTabHelperCreateSoon = false;

    private ASAAManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns the package of the first service that answers the Custom Tabs action, or null if
     * none does. CustomTabActivityHelper uses it too.
     */
    public static String getPackageNameToUse(Context context) {
        List<ResolveInfo> resolvedServiceList = context.getPackageManager().queryIntentServices(new Intent(ACTION_CUSTOM_TABS_CONNECTION), 0);
        if (!resolvedServiceList.isEmpty()) {
            return resolvedServiceList.get(0).serviceInfo.packageName;
        }
        return null;
    }

    /**
     * Only the context from the first call is kept; later contexts are ignored.
     */
    public static ASAAManager getInstance(Context context) {
        if (s_instance == null) {
            s_instance = new ASAAManager(context);
        }
        return s_instance;
    }

    public static ASAAManager Instance() {
        return s_instance;
    }

    /**
     * An empty URL does nothing. Without a Custom Tabs browser the URL goes to ACTION_VIEW
     * instead. Otherwise the tab opens on the main looper once the helper exists.
     */
    public void openUrl(final String widgetUrl) {
        if (TextUtils.isEmpty(widgetUrl)) {
            return;
        }
        Log.i(TAG, widgetUrl);
        String packageNameToUse = getPackageNameToUse(this.mContext);
        if (TextUtils.isEmpty(packageNameToUse)) {
            Log.i(TAG, "No Custom Tabs supporting browser found.");
            showInBrowser(widgetUrl);
            return;
        }
        // A freshly created helper needs time to connect to the service before opening the tab
        long delay = 0;
        if (this.mCustomTabActivityHelper == null) {
            this.mCustomTabActivityHelper = new CustomTabActivityHelper();
            this.mCustomTabActivityHelper.bindCustomTabsService(this.mContext);
            this.isCustomTabHelperCreateSoon = true;
            // The service connects asynchronously, and getSession returns null until then, so a
            // new helper waits 500 ms while a reused one opens at once.
            delay = 500;
        } else {
            this.isCustomTabHelperCreateSoon = false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(ASAAManager.this.mCustomTabActivityHelper.getSession());
                builder.setStartAnimations(ASAAManager.this.mContext, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                builder.setExitAnimations(ASAAManager.this.mContext, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                CustomTabsIntent customTabsIntent = builder.build();
                // Success sets the flag that onResume watches. Failure drops the helper, so the
                // next openUrl binds a new one, and Unity receives FAIL.
                ASAAManager.this.customTabOpened = CustomTabActivityHelper.openCustomTab(ASAAManager.this.mContext, customTabsIntent, Uri.parse(widgetUrl));
                if (!ASAAManager.this.customTabOpened) {
                    ASAAManager.this.mCustomTabActivityHelper = null;
                    ASAAManager.this.sendCallbackToUnity("FAIL", "", "", "Fail to open CustomTab");
                    return;
                }
                Log.i(ASAAManager.TAG, "Open Custom Tabs");
            }
        }, delay);
    }

    /**
     * Only an Activity context can start the browser here. The flag is set before starting, so
     * onResume close detection covers the browser too.
     */
    private void showInBrowser(String widgetUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(widgetUrl));
        try {
            if (this.mContext instanceof Activity) {
                this.customTabOpened = true;
                ((Activity) this.mContext).startActivity(intent);
            } else {
                sendCallbackToUnity("FAIL", "", "", "Fail to open Browser: context is not activity");
            }
        } catch (Exception e) {
            sendCallbackToUnity("FAIL", "", "", "Fail to open Browser");
        }
    }

    public void onCreate(Intent intent) {
        dealIntent(intent);
    }

    /**
     * Unbinding clears the helper's client; onStart binds again if a helper exists.
     */
    public void onStop() {
        if (this.mCustomTabActivityHelper != null) {
            this.mCustomTabActivityHelper.unbindCustomTabsService(this.mContext);
        }
    }

    public void onStart() {
        if (this.mCustomTabActivityHelper != null) {
            this.mCustomTabActivityHelper.bindCustomTabsService(this.mContext);
        }
    }

    public void onResume() {
        if (this.customTabOpened) {
            // If no redirect arrives shortly after returning, the tab was closed by the user
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ASAAManager.this.customTabOpened) {
                        ASAAManager.this.customTabOpened = false;
                        Log.i(ASAAManager.TAG, "CustomTab Close");
                        ASAAManager.this.sendCallbackToUnity("FAIL", "", "", "CustomTab Close");
                    }
                }
            }, 3000L);
        }
    }

    public void onNewIntent(Intent intent) {
        dealIntent(intent);
    }

    /**
     * Ignores intents without data, a scheme other than "cupcake", or any other host.
     */
    private void dealIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String scheme = data.getScheme();
            String host = data.getHost();
            if (!REDIRECT_SCHEME.equals(scheme)) {
                return;
            }
            if (REDIRECT_HOST.equals(host) || VERIFICATION_HOST.equals(host)) {
                this.customTabOpened = false;
                String sessionId = data.getQueryParameter("sessionId");
                String verificationId = data.getQueryParameter("verificationId");
                String status = data.getQueryParameter("status");
                // The "status" parameter wins; "result" is read only when status is missing or
                // empty.
                String result = TextUtils.isEmpty(status) ? data.getQueryParameter("result") : status;
                Log.i(TAG, "sessionId:" + sessionId + ", verificationId:" + verificationId);
                if (!TextUtils.isEmpty(sessionId)) {
                    saveSharePreferences("kid_session_id", sessionId);
                }
                if (!TextUtils.isEmpty(verificationId)) {
                    saveSharePreferences("kid_verification_id", verificationId);
                }
                // Sent even when the ids are absent; null values are then left out of the JSON.
                sendCallbackToUnity(result, sessionId, verificationId, "");
            }
        }
    }

    public void sendCallbackToUnity(String status, String sessionId, String verificationId, String msg) {
        try {
            JSONObject json = new JSONObject();
            // On Android, JSONObject.put with a null value removes the key, so null arguments are
            // missing from the message rather than set to null.
            json.put("status", status);
            json.put("sessionId", sessionId);
            json.put("verificationId", verificationId);
            json.put("msg", msg);
            UnityPlayer.UnitySendMessage("ASAAManager", "OnResultFromNative", json.toString());
        } catch (Exception e) {
            Log.e(TAG, "Callback failed:" + e.getMessage());
        }
    }

    private void saveSharePreferences(String key, String value) {
        // The ids go into the file named after the package with a ".v2.playerprefs" suffix.
        // apply() writes to disk asynchronously.
        String spFileName = this.mContext.getPackageName() + ".v2.playerprefs";
        SharedPreferences sp = this.mContext.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
