/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): why an ad of the older
 * interstitial API failed.
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + " " + msg;
    }
}
