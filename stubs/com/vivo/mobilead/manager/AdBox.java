/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): the placeholder view of
 * a banner or native express ad. It reports its show when attached to a window, a click on the
 * box, and its close when the close mark is tapped.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class AdBox extends FrameLayout {
    private boolean shown = false;

    public AdBox(Context context, int widthDp, int heightDp, String closeWord) {
        super(context);
        View box = AdStandIn.box(context, "广告");
        box.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClicked();
            }
        });
        addView(box, new LayoutParams(AdStandIn.dp(context, widthDp), AdStandIn.dp(context, heightDp)));
        TextView close = new TextView(context);
        close.setText(closeWord);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClosed();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            onShown();
        }
    }

    protected abstract void onShown();

    protected abstract void onClicked();

    protected abstract void onClosed();
}
