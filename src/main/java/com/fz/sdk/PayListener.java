/*
 * Payment outcome callbacks for failure, cancellation or success, each carrying a message string.
 */
package com.fz.sdk;

public interface PayListener {
    void onFail(String msg);

    void onPayCancel(String msg);

    void onSuccess(String msg);
}
