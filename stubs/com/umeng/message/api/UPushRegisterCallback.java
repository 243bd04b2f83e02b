/*
 * Stand-in for Umeng push (the served version lacks this type, and there is no push server
 * here): the answer to a registration.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
