/*
 * Wraps Umeng analytics, push and remote config behind static calls and tells one IConfigListener
 * when remote config can be read. onCreate stores the context and listener, registers the
 * remote-config callbacks, reads keys from an assets properties file, initialises the SDK,
 * registers push, starts a config fetch and schedules a fallback check five seconds later. The
 * listener is notified at most once per onCreate, from onActiveComplete or from the delayed check,
 * and only once getRemoteConfigHasInit is true. All state is static and shared, so onCreate must
 * run before the other calls that use mContext.
 */
package com.umeng.myutils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.io.InputStream;
import java.util.Properties;

public class UmengApi {
    // 如果在 assets 文件夹下读取不到 umeng配置文件
    // 那么可以手动在代码中 初始化配置
    private static boolean use_diy_umeng_arg = false;
    //运营后台应用信息页面 -- Umeng Message Secret
    private static String pushSecret = "";
    //运营后台应用信息页面 --  Umeng Key
    private static String umeng_key = "YOUR_UMENG_APPKEY";
    //默认渠道配置
    private static String CHANNAL = "";
    private static final String TAG = "UmengApi_xyz";
    /**
     * Set by either remote-config callback in this process; getRemoteConfigHasInit also counts a
     * run recorded in preferences as ready.
     */
    private static boolean remoteConfigHasInit = false;
    private static IConfigListener mListener;
    // Set once mListener has been told the config is ready, so it is told only once.
    private static boolean configReadySent = false;
    /**
     * Message code for the delayed readiness check; post_check_config_is_ready keeps at most one
     * such message queued.
     */
    private static final int CHECK_REMOTE_IS_READY = 0;
    /**
     * Replaced by onCreate, onResume and onPause, so onDestroy and the preference helpers use
     * whichever context was set last.
     */
    public static Context mContext;

    /**
     * Bound to the looper current on the thread that first initialises this class, so the delayed
     * check runs on that thread.
     */
    private static Handler mHanler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CHECK_REMOTE_IS_READY) {
                //如果一直没有更新配置文件的话，
                //那么就以默认的配置处理
                check_config_is_ready();
            }
        }
    };

    //四个参数的 OnCreate方法支持用户自定义参数
    public static void onCreate(Context context, String key, String channel, IConfigListener listener) {
        // The assets file still wins: init_config keeps these values only for keys the file lacks,
        // so passing key abc while the file has UMENG_KEY=xyz ends with xyz. The flag only
        // suppresses the missing-file toasts.
        use_diy_umeng_arg = true;
        umeng_key = key;
        CHANNAL = channel;
        onCreate(context, listener);
    }

    //两个参数的 OnCreate方法 如果没有配置 assets/umeng_config.properties 本app也会报错提示
    public static void onCreate(Context context, IConfigListener listener) {
        // Resetting the flag lets a later onCreate notify its new listener once more.
        mListener = listener;
        configReadySent = false;
        mContext = context;//设置全局上下文
        //设置远程参数
        init_remote_confit();
        // Must run before UMConfigure.init below, which reads umeng_key, CHANNAL and pushSecret.
        init_config();
        // 在此处调用基础组件包提供的初始化函数，相应信息可在应用管理 -> 应用信息中找到。
        // 参数：① 应用程序上下文；② 友盟应用 appKey；③ 渠道名；④;设备类型(Phone和Box两种可选，一般是Phone)；⑤ Push推送业务 SecretKey
        // 注意：如友盟无Push推送业务，请将PushSecret置为空字符串
        UMConfigure.init(mContext, umeng_key, CHANNAL + mContext.getPackageName(), UMConfigure.DEVICE_TYPE_PHONE, pushSecret);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        // 获取消息推送代理示例
        PushAgent pushAgent = PushAgent.getInstance(mContext.getApplicationContext());
        // 注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "pushAgent.register ===>  success : " + s);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d(TAG, "pushAgent.register ===>  onFailure : " + s + "  =====> " + s1);
            }
        });
        // Notifications and custom messages go through messageHandler defined below.
        pushAgent.setMessageHandler(messageHandler);
        PushAgent.getInstance(mContext.getApplicationContext()).onAppStart();


        // The callbacks were registered in init_remote_confit above, so they are in place before
        // this fetch starts.
        UMRemoteConfig.getInstance().activeFetchConfig();
        // 5s 后，如果没有收到 UMRemoteConfig 结束信号，那么就直接用默认的模版
        // set check remote config status
        post_check_config_is_ready(5000);
    }

    /**
     * Removing any pending check first restarts the delay, so repeated calls leave a single check
     * due delayMillis after the latest call.
     */
    private static void post_check_config_is_ready(long delayMillis) {
        mHanler.removeMessages(CHECK_REMOTE_IS_READY);
        mHanler.sendEmptyMessageDelayed(CHECK_REMOTE_IS_READY, delayMillis);
    }

    /**
     * On a first run where no callback has fired yet, this check does nothing and the listener
     * waits for onActiveComplete.
     */
    private static void check_config_is_ready() {
        if (getRemoteConfigHasInit() && !configReadySent) {
            configReadySent = true;
            mListener.configIsReady();
        }
    }

    /**
     * Logs each notification's builder_id and leaves building to the default; custom messages get
     * default handling and are then reported as clicked.
     */
    public static UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            if (msg.builder_id == 1) {
                Log.d(TAG, "getNotification msg.builder_id : " + msg.builder_id);
            }
            Log.d(TAG, "getNotification msg.builder_id : " + msg.builder_id);
            return super.getNotification(context, msg);
        }

        @Override
        public void dealWithCustomMessage(final Context context, final UMessage msg) {
            super.dealWithCustomMessage(context, msg);
            // Posting to the main looper runs the click report on the main thread after
            // dealWithCustomMessage returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    UTrack.getInstance().trackMsgClick(msg);
                }
            });
        }
    };

    /**
     * Keeping the latest resumed context lets onDestroy report the process end with it.
     */
    public static void onResume(Context context) {
        mContext = context;
        MobclickAgent.onResume(mContext);
    }

    public static void onPause(Context context) {
        mContext = context;
        MobclickAgent.onPause(mContext);
    }

    public static void onDestroy() {
        MobclickAgent.onKillProcess(mContext);
    }

    /**
     * True once a callback fired in this process, or when the preference already holds false from
     * an earlier run's fetch or get_config_value call.
     */
    public static boolean getRemoteConfigHasInit() {
        return remoteConfigHasInit || !is_first_run();
    }

    public static String event_label = "normal";

    public static void onUmengEvent(String name, String label) {

        // A null or empty label becomes normal, so every event is sent with a label.
        if (label == null || label.equals("")) {
            label = "normal";
        }
        MobclickAgent.onEvent(mContext, name, label);
    }

    /**
     * Each key falls back to its current value, so missing keys keep the defaults or onCreate
     * arguments; trim strips spaces around values in the file.
     */
    private static void init_config() {
        Properties properties = new Properties();
        try {
            //读取assets文件
            AssetManager assetManager = mContext.getAssets();
            try (InputStream open = assetManager.open("umeng_config.properties")) {
                properties.load(open);
            }
            umeng_key = properties.getProperty("UMENG_KEY", umeng_key).trim();
            CHANNAL = properties.getProperty("CHANNAL", CHANNAL).trim();
            pushSecret = properties.getProperty("pushSecret", pushSecret).trim();

        } catch (Exception e) {
            e.printStackTrace();
            if (!use_diy_umeng_arg) {
                Toast.makeText(mContext, "umeng 参数初始化 出错, 请检查下 assets 文件夹下 umeng_config.properties 文件是否创建", Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, "umeng 参数初始化 出错, 请检查下 assets 文件夹下 umeng_config.properties 文件是否创建", Toast.LENGTH_SHORT).show();
                Toast.makeText(mContext, "umeng 参数初始化 出错, 请检查下 assets 文件夹下 umeng_config.properties 文件是否创建", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs even after a failed read, warning whenever the key still equals the placeholder.
        if (umeng_key.equals("YOUR_UMENG_APPKEY")) {
            Toast.makeText(mContext, "友盟key 使用了默认key , 请检查下配置文件或者 初始化的时候有没有自定义友盟key", Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "友盟key 使用了默认key , 请检查下配置文件或者 初始化的时候有没有自定义友盟key", Toast.LENGTH_SHORT).show();
            Toast.makeText(mContext, "友盟key 使用了默认key , 请检查下配置文件或者 初始化的时候有没有自定义友盟key", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run before activeFetchConfig in onCreate so both callbacks are registered when the
     * fetch finishes.
     */
    public static void init_remote_confit() {
        UMRemoteConfig.getInstance().init(mContext.getApplicationContext());
        UMRemoteConfig.getInstance().setConfigSettings(
                new RemoteConfigSettings.Builder()
                        .setAutoUpdateModeEnabled(true)
                        .build());

        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onFetchComplete() {
                // Marks readiness and the preference but notifies nobody; notification waits for
                // onActiveComplete or the delayed check.
                remoteConfigHasInit = true;
                Log.i(TAG, "onFetchComplete");
                //当获取到新的配置文件后，激活配置
                UMRemoteConfig.getInstance().activeFetchConfig();
                set_not_first_run();


            }

            @Override
            public void onActiveComplete() {
                remoteConfigHasInit = true;
                //已经激活新的配置
                Log.i(TAG, "new config actived");
                Log.d(TAG, "test : " + UMRemoteConfig.getInstance().getConfigValue("test"));
                get_config_value("test2", "no key");
                set_not_first_run();
                // Cancels the fallback check; the listener is notified once, by whichever of the
                // two comes first.
                mHanler.removeMessages(CHECK_REMOTE_IS_READY);
                // configReadySent keeps the notice single if the delayed check already fired.
                check_config_is_ready();

            }
        });
    }

    /**
     * apply updates the in-memory preferences at once and writes to disk later, so is_first_run
     * sees false right after this call.
     */
    private static void set_not_first_run() {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_sp",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();//获取编辑器
        editor.putBoolean("umeng_first_run", false);
        editor.apply();//提交数据
    }

    private static boolean is_first_run() {
        SharedPreferences sp = mContext.getSharedPreferences("umeng_sp",
                Activity.MODE_PRIVATE);
        // Defaults to true while the key has never been written, that is before any callback or
        // get_config_value call.
        return sp.getBoolean("umeng_first_run", true);
    }

    /**
     * Reading any value marks the app as past its first run, so later launches treat config as
     * ready. A null result returns defaultValue as text: 5 gives "5", null gives "null".
     */
    public static String get_config_value(String key, Object defaultValue) {
        set_not_first_run();
        String ret_value = UMRemoteConfig.getInstance().getConfigValue(key);
        Log.d(TAG, key + "  ===>  " + ret_value);
        if (ret_value == null) {
            return defaultValue + "";
        }
        return ret_value;
    }

}
