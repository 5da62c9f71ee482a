/*
 * Signals success or failure of TokenHelper.refreshToken, with no data attached.
 */
package com.fz.sdk.common.utils;

public interface TokenCallback {
    void onSuccess();
    void onFailure();
}
