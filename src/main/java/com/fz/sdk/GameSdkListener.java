/*
 * Game-side callback contract for successful initialization and for logout.
 */
package com.fz.sdk;

public interface GameSdkListener {
    void onInitSuccess();

    void logout();
}
