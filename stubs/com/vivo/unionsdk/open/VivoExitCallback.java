/*
 * Stand-in for the vivo account service (sign-in is not rebuilt here): the answers of the exit
 * dialog.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
