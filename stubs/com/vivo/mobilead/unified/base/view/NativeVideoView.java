/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the view a native ad's
 * video plays in; here a placeholder box that reports play and pause.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(AdStandIn.box(context, "视频广告"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void start() {
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
    }

    public void pause() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void release() {
        mediaListener = null;
    }
}
