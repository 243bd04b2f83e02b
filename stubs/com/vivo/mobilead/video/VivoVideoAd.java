/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): a rewarded video loads
 * or fails. Shown, it covers the activity and "plays" for PLAY_MILLIS, then completes, is
 * verified for the reward and closes; tapped before that, it closes with no completion and no
 * reward.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.manager.AdStandIn;

public class VivoVideoAd {
    public static final long PLAY_MILLIS = 5000;
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private boolean ready = false;
    private View screen;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            listener.onVideoCompletion();
            listener.onRewardVerify();
            AdStandIn.remove(screen);
            listener.onVideoClose(playSeconds());
        }
    };

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        AdStandIn.answer(new Runnable() {
            @Override
            public void run() {
                int code = AdStandIn.errorCode(params.positionId);
                if (code != 0) {
                    listener.onAdFailed(code + " " + AdStandIn.errorMsg(code));
                } else {
                    ready = true;
                    listener.onAdLoad();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        startedAt = SystemClock.uptimeMillis();
        screen = AdStandIn.overlay(activity, "视频广告", new Runnable() {
            @Override
            public void run() {
                AdStandIn.cancel(completion);
                listener.onVideoClose(playSeconds());
            }
        });
        listener.onVideoStart();
        AdStandIn.answerLater(completion, PLAY_MILLIS);
    }

    private int playSeconds() {
        return (int) ((SystemClock.uptimeMillis() - startedAt) / 1000);
    }
}
