/*
 * Static helpers for a device-maker check and for looking up resource ids by name and type in the
 * context's own package, where getIdentifier returns 0 if no such resource exists.
 */
package com.vivo.income;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

public class VAHelper {
    public static boolean manufacturer() {
        // Lower-cases the maker and returns true when it contains "bbk" or starts with "vivo"; an
        // empty or null maker gives false.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && (Build.MANUFACTURER.toLowerCase().contains("bbk") || Build.MANUFACTURER.toLowerCase().startsWith("vivo"));

    }

    public static int getLayoutResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getDrawableResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static boolean isBrandVivo() {
        // Returns true on every device, unlike manufacturer.
        return true;
    }
}
