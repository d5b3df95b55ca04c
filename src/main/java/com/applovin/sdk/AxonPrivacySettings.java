/*
 * Static helpers read and write two privacy flags, user consent and do-not-sell, for a given
 * Context. Reads go through x.a.a(context) and x.b.a(context), which return a nullable Boolean.
 * The has/is getters turn null into false, while the ...Set methods report only whether the value
 * is non-null. Setters log the call and pass the new value, with an n2 key, to x.a(...). Only when
 * that call returns true is the value forwarded to o.b(context) under a short key. Every method
 * throws NullPointerException when context is null.
 */
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.n2;
import com.applovin.impl.o;
import com.applovin.impl.o1;
import com.applovin.impl.x;

public class AxonPrivacySettings {

    public static boolean hasUserConsent(Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            Boolean value = x.a.a(context);
            // An unset flag (null) reads as false, so callers that must tell "false" from "never
            // set" need isUserConsentSet.
            return value != null ? value.booleanValue() : false;
        }
    }

    public static boolean isDoNotSell(Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            Boolean value = x.b.a(context);
            return value != null ? value.booleanValue() : false;
        }
    }

    public static boolean isDoNotSellSet(Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            // Checks only presence, so a stored false still returns true here.
            return x.b.a(context) != null;
        }
    }

    public static boolean isUserConsentSet(Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            return x.a.a(context) != null;
        }
    }

    public static void setDoNotSell(boolean isDoNotSell, Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            o1.c("PrivacySettings", "setDoNotSell()");
            // A false result skips the forward below, so repeating the same value does not report
            // it again.
            boolean wasChanged = x.a(n2.h, isDoNotSell, context);
            if (wasChanged) {
                o.b(context).a(Boolean.valueOf(isDoNotSell), "dns");
            }

        }
    }

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        if (context == null) {
            throw new NullPointerException("context is marked non-null but is null");
        } else {
            o1.c("PrivacySettings", "setHasUserConsent()");
            boolean wasChanged = x.a(n2.g, hasUserConsent, context);
            if (wasChanged) {
                // Consent is forwarded under "huc", while do-not-sell uses "dns".
                o.b(context).a(Boolean.valueOf(hasUserConsent), "huc");
            }

        }
    }
}
