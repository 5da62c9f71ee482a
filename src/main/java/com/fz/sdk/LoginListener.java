/*
 * Callback contract that receives a LoginResult when login succeeds; it declares no failure
 * method.
 */
package com.fz.sdk;

public interface LoginListener {
    void onLoginSuccess(LoginResult result);
}
