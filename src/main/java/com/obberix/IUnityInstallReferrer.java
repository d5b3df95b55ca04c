/*
 * Receives an install-referrer response code and referrer string, possibly empty.
 */
package com.obberix;

public interface IUnityInstallReferrer {
    void onReceive(int responseCode, String installReferrer);
}
