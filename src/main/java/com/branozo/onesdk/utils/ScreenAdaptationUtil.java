/*
 * Static notch and cutout probes. Each vendor check reaches one vendor-specific hook by
 * reflection, system feature, resource or system property. Each one catches Throwable, so a
 * missing class, method or resource, a null result that fails to unbox, or a wrong return type all
 * give false rather than an exception. getSafeInset reads the platform DisplayCutout from a
 * WindowInsets instead.
 */
package com.branozo.onesdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch checks. Each vendor check reads what that vendor's devices expose and is false where it is
 * absent or throws.
 */
public class ScreenAdaptationUtil {
    /**
     * Passed unchanged as the feature argument to the reflected isFeatureSupport call.
     */
    private static final int VIVO_NOTCH = 0x00000020;

    public static boolean isHuaweiSupport() {
        try {
            Class<?> util = Class.forName("com.huawei.android.util.HwNotchSizeUtil");
            // The reflective result is cast to Boolean and unboxed, so a null or non-Boolean
            // return throws inside the try and becomes false.
            return (Boolean) util.getMethod("hasNotchInScreen").invoke(null);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isOppoSupport(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isVivoSupport() {
        try {
            Class<?> feature = Class.forName("android.util.FtFeature");
            return (Boolean) feature.getMethod("isFeatureSupport", int.class).invoke(null, VIVO_NOTCH);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isLenovoSupport(Context context) {
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource does not exist, so id > 0 rejects that
            // case before getBoolean is reached.
            int id = resources.getIdentifier("config_screen_has_notch", "bool", "android");
            return id > 0 && resources.getBoolean(id);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean hasNotchXiaoMi(Context context) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // The property defaults to 0 when unset, so only a value of exactly 1 counts as a
            // notch; 2 or -1 give false.
            return (Integer) properties.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The display cutout's safe inset on side "top", "bottom", "left" or "right"; 0 without a
     * cutout.
     */
    public static int getSafeInset(WindowInsets insets, String side) {
        // Null insets, or insets without a cutout, both give 0 for every side.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        // Matching is case-sensitive, so "Top" falls through to the default and gives 0. A null
        // side throws NullPointerException, because a string switch dereferences its argument.
        switch (side) {
            case "top":
                return cutout.getSafeInsetTop();
            case "bottom":
                return cutout.getSafeInsetBottom();
            case "left":
                return cutout.getSafeInsetLeft();
            case "right":
                return cutout.getSafeInsetRight();
            default:
                return 0;
        }
    }
}
