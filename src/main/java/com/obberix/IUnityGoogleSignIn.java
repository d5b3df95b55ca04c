/*
 * Receives a sign-in outcome: success flag, user id, name, email, extra data.
 */
package com.obberix;

public interface IUnityGoogleSignIn {
    void OnSignInCallback(
            boolean success,
            String userId,
            String name,
            String email,
            String data
    );
}
