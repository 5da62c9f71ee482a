/*
 * Plain login data: nickname, a boxed status, token, user ID and an int code.
 */
package com.fz.sdk;

public class LoginResult {
    public String nickname;
    public Integer status;
    public String token;
    public String userId;
    public int code;
}
