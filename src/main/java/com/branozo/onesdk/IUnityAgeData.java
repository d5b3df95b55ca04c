package com.branozo.onesdk;

/**
 * Unity hands in the implementation. code is 1 on success, -1 on failure, otherwise the access
 * status that was not shared.
 */
public interface IUnityAgeData {
    void onAgeData(int code, int lowerBound, String extra);
}
