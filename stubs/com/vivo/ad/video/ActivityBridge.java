/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the lifecycle hooks of a
 * video's own screen.
 */
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();

    void onPause();

    boolean onBackPressed();
}
