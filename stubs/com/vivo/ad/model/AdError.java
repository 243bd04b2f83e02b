/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): why a splash or native
 * ad failed.
 */
package com.vivo.ad.model;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
