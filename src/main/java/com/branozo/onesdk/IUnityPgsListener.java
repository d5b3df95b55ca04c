package com.branozo.onesdk;

/**
 * Unity hands in the implementation.
 */
public interface IUnityPgsListener {
    void onLogined(boolean success, String data);
    void onAchievement(boolean success, String data);
}
