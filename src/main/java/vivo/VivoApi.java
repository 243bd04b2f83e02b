/*
 * Bridges the game's ISdkApi hooks to the vivo union SDK for init, login and exit. onRealInit
 * reads app_id, cp_id and app_key from manifest meta-data into static fields and initializes the
 * SDK. onActivityCreate then stores the Activity, registers an account callback and starts login
 * one second later. A successful login stores the token in mUid and reports role info, and
 * realGameExit shows the SDK exit dialog, guarded by the shared dialogShowing flag. Activity and
 * login state live in static fields, so onActivityCreate must run before the login callbacks or
 * realGameExit use mActivity.
 */
package vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norralor.game.api.api.ISdkApi;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import vivo.util.VivoUnionHelper;

public class VivoApi implements ISdkApi, VivoAccountCallback {
    public static boolean IronBanner = true;
    private static final String TAG = "VivoPay";
    public static String mUid = "";
    private static VivoApi mInstance;
    private static Activity mActivity;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static VivoApi getInstance() {
        if (mInstance == null) {
            Log.e("sdkApi", "赋值3");
            mInstance = new VivoApi();
        }
        Log.e("sdkApi", "赋值4");

        return mInstance;
    }

    public static String appid, cpId, appkey;

    public VivoApi() {
    }

    /**
     * Returns the named meta-data value as text: a String as it is, an Integer through
     * String.valueOf (an integer 105 becomes "105"). Any other type, an absent key or an unknown
     * package name gives the empty string.
     */
    public static String getMeta(Context mContext, String name) {
        String msg = "";

        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);

            // metaData is null when the manifest declares no meta-data: the empty default then.
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(name);
            if (value != null) {
                if (value instanceof String) {
                    msg = value.toString();
                    Log.d("meta", " msg == " + msg + value.getClass().getSimpleName());
                    return msg;
                } else if (value instanceof Integer) {
                    msg = String.valueOf(((int) value));
                    Log.d("meta", " msg == " + msg + value.getClass().getSimpleName());
                    return msg;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }


    @Override
    public void onRealInit(Application application) {
        Log.e("sdkApi", "赋值2");
        appid = getMeta(application, "app_id");
        cpId = getMeta(application, "cp_id");
        appkey = getMeta(application, "app_key");
        // initSdk gets the appid and appkey read above; a key absent from the manifest reaches it
        // as an empty string.
        VivoUnionHelper.initSdk(application, appid, appkey, false);
    }

    @Override
    public boolean checkChannel() {
        Log.e("isBrandChannel    ", Build.BRAND);
        // True when the device brand equals either brand string, ignoring case; false for any
        // other brand.
        return Build.BRAND.equalsIgnoreCase("vivo") || Build.BRAND.equalsIgnoreCase("OnePlus");
    }


    @Override
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
        // The callback is a fresh VivoApi rather than the singleton; its login handler reads and
        // writes only static fields, so it sees the same state as getInstance().
        VivoUnionSDK.registerAccountCallback(activity, new VivoApi());

        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, normally the UI thread; login starts 1000 ms after the callback is registered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VivoUnionHelper.login(activity);
            }
        },1000);
    }



    @Override
    public void onPolicyAgreed(Activity activity) {

    }


    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * Returns true whatever the user picks in the dialog; the activity finishes only on confirm.
     */
    @Override
    public boolean sdkApiOnGameExit() {
        realGameExit();
        return true;

    }

    /**
     * Shows the exit dialog for the given activity without checking or setting dialogShowing, yet
     * either button clears it; confirm finishes the activity and ends the process with
     * System.exit(0).
     */
    public static void exitGame(final Activity activity){
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                dialogShowing = false;
				activity.finish();
				System.exit(0);
            }

            @Override
            public void onExitCancel() {
                dialogShowing = false;
            }
        });
    }

    /**
     * True while a dialog opened by realGameExit is up, so repeated exit requests do not stack
     * dialogs; either button clears it.
     */
    private static boolean dialogShowing;

    private static void realGameExit() {

        // A second exit request while the dialog is open is dropped until the user confirms or
        // cancels.
        if (dialogShowing) return;
        dialogShowing = true;

        // Uses the static mActivity stored by onActivityCreate, which is null before that call.
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                dialogShowing = false;
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onExitCancel() {
                dialogShowing = false;
            }
        });

    }

    /**
     * Stores the auth token, not the openId or userName, in the static mUid, then reports role
     * info and shows a toast.
     */
    @Override
    public void onVivoAccountLogin(String userName, String authtoken, String openId) {
        // 登录成功
        mUid = authtoken;

        VivoUnionHelper.reportRoleInfo(new VivoRoleInfo("角色ID", "角色等级", "角色名称", "区服ID", "区服名称"));
        // The toast needs mActivity, which onActivityCreate stored before it started login.
        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onVivoAccountLoginCancel() {
        // 登录取消或异常
    }


    @Override
    public void onVivoAccountLogout(int code) {
    }


}
