package vivo.util;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * VivoApi's calls into the vivo account service.
 */
public class VivoUnionHelper {
    /**
     * The account service needs only the app id; the key is for payments, which this game has none of.
     */
    public static void initSdk(Context context, String appId, String appKey, boolean isDebug) {
        // Only the context, appId and isDebug reach the SDK.
        VivoUnionSDK.initSdk(context, appId, isDebug);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }
}
