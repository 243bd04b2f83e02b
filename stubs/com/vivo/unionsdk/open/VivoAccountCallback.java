/*
 * Stand-in for the vivo account service (sign-in is not rebuilt here): the answers to a login.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String authToken, String openId);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
