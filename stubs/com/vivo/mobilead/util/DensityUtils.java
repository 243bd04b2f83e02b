/*
 * Stand-in for the vivo ad service (an ad service is not rebuilt here): dp to pixels.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.AdStandIn;

public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return AdStandIn.dp(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return AdStandIn.dp(context, dp);
    }
}
