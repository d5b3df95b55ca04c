/*
 * TrackClient that passes initialisation, deep links and game events to the AppLovin Axon SDK. One
 * instance is shared through double-checked locking. Every method does nothing when the context is
 * null. trackEvent parses the value of three resource-related keys into an integer "value" and a
 * mapped "resource_type". All other keys are sent without parameters.
 */
package com.branozo.onesdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.applovin.sdk.Axon;
import com.applovin.sdk.AxonInitializationConfiguration;

import java.util.HashMap;
import java.util.Map;

public class AxonTrackClient extends TrackClient {
    private static volatile AxonTrackClient INSTANCE = null;
    private static String TAG = "AxonTrackClient";
    private Context mContext;

    public static AxonTrackClient getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AxonTrackClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AxonTrackClient(context);
                }
            }
        }
        return INSTANCE;
    }

    public AxonTrackClient(Context context) {
        this.mContext = context;
    }

    @Override
    public void init() {
        if (this.mContext == null) {
            return;
        }
        AxonInitializationConfiguration initConfig = AxonInitializationConfiguration.builder("YOUR_AXON_SDK_KEY").build();
        Axon.getInstance(this.mContext).initialize(initConfig, new Axon.InitializationListener() {
            @Override
            public void onInitialized() {
                Log.d(AxonTrackClient.TAG, "onInitialized");
            }
        });
    }

    @Override
    public void processIntent(Intent intent) {
        Uri targetUri;
        if (intent == null) {
            return;
        }
        // Only VIEW intents that carry a URI are passed on as deep links.
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && this.mContext != null && (targetUri = intent.getData()) != null) {
            Axon.getInstance(this.mContext).processDeepLink(targetUri);
        }
    }

    @Override
    public void trackEvent(String key, String value) {
        if (this.mContext == null) {
            return;
        }
        Map<String, Object> eventParams = new HashMap<>();
        // For any other key the value string is ignored and the event is sent with an empty map.
        if ("virtual_resource_transaction".equals(key) || "level_complete".equals(key) || "level_start".equals(key)) {
            // Value is either "<resourceType>:<amount>" or just "<amount>"
            try {
                // Example: "gold:50" gives value 50 and resource_type COINS, and "120" gives value
                // 120. "gem:x" or a null value throws, and the event is not sent. Limit 2 keeps
                // extra colons in the amount, so "a:1:2" fails to parse.
                String[] split = value.split(":", 2);
                if (split.length == 2) {
                    eventParams.put("value", Integer.valueOf(split[1]));
                    eventParams.put("resource_type", transResourceType(split[0]));
                } else {
                    eventParams.put("value", Integer.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        Log.d(TAG, "trackEvent:" + key + ", " + value + ", size:" + eventParams.size());
        try {
            Axon.getInstance(this.mContext).getEventService().trackEvent(key, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching ignores case, so "Gold" and "GOLD" both give COINS; unknown types give OTHER.
     */
    private String transResourceType(String resourceType) {
        String type = resourceType.toLowerCase();
        switch (type) {
            case "energy":
                return "ENERGY";
            case "exp":
                return "XP";
            case "gem":
                return "GEMS";
            case "gold":
                return "COINS";
            default:
                return "OTHER";
        }
    }
}
