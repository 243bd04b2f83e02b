/*
 * Robolectric tests drive UmengApi through a first run and a later run, checking toasts, log
 * lines, a first-run flag in shared preferences and how many times an IConfigListener is told the
 * config is ready. The listener only counts calls into the `ready` field, and each test advances
 * the main looper with idleFor so that delayed work inside UmengApi gets to run. The first test
 * starts from the properties-file key and a fresh preferences file. The second marks the app as
 * past its first run before onCreate and passes its own key and channel.
 */
package com.umeng.myutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Looper;

import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UmengApiTest {
    /**
     * Warning toast texts. The first test asserts that neither one was shown when the key comes
     * from the assets file.
     */
    private static final String NO_FILE = "umeng 参数初始化 出错, 请检查下 assets 文件夹下 umeng_config.properties 文件是否创建";
    private static final String DEFAULT_KEY = "友盟key 使用了默认key , 请检查下配置文件或者 初始化的时候有没有自定义友盟key";
    /**
     * Counts configIsReady calls. JUnit builds a new instance for each test, so every test starts
     * at 0.
     */
    private int ready = 0;
    private final IConfigListener listener = new IConfigListener() {
        @Override
        public void configIsReady() {
            ready++;
        }
    };

    /**
     * Reads the first-run flag from the "umeng_sp" preferences. It defaults to true when nothing
     * was written, so a fresh app reads as a first run.
     */
    private static boolean firstRun(Context context) {
        return context.getSharedPreferences("umeng_sp", Context.MODE_PRIVATE).getBoolean("umeng_first_run", true);
    }

    @Test
    public void onCreateFromFileWaitsForConfigOnFirstRun() {
        Application app = RuntimeEnvironment.getApplication();
        UmengApi.onCreate(app, listener);
        // Six seconds is past the point where a later run notifies the listener, so `ready` still
        // being 0 shows that a first run does not notify at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // the key came from assets/umeng_config.properties: no warning
        assertFalse(ShadowToast.showedToast(NO_FILE));
        assertFalse(ShadowToast.showedToast(DEFAULT_KEY));
        // Only the first entry logged under this tag is checked, and it must mention onFailure.
        assertTrue(ShadowLog.getLogsForTag("UmengApi_xyz").get(0).msg.contains("onFailure"));
        assertEquals(0, ready);
        assertFalse(UmengApi.getRemoteConfigHasInit());

        assertEquals("no key", UmengApi.get_config_value("missing_key", "no key"));
        // reading a value marks the app as past its first run
        assertFalse(firstRun(app));
        // Both a null value and a real value are accepted for the same event name.
        UmengApi.onUmengEvent("level_start", null);
        UmengApi.onUmengEvent("level_start", "1");
        UMessage msg = new UMessage();
        msg.title = "news";
        assertEquals("news", UmengApi.messageHandler.getNotification(app, msg).extras.getString(Notification.EXTRA_TITLE));
        UmengApi.messageHandler.dealWithCustomMessage(app, msg);
        // Runs the work posted by dealWithCustomMessage before the UTrack log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("trackMsgClick news", ShadowLog.getLogsForTag(UTrack.TAG).get(0).msg);
        UmengApi.onResume(app);
        UmengApi.onPause(app);
        UmengApi.onDestroy();
    }

    @Test
    public void laterRunIsReadyAfterFiveSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Writes false before onCreate so that this start counts as a later run.
        app.getSharedPreferences("umeng_sp", Context.MODE_PRIVATE).edit().putBoolean("umeng_first_run", false).apply();
        UmengApi.onCreate(app, "key_given", "channel_", listener);
        // After 4 s the listener is still untold, and after 6 s it has been told exactly once, so
        // the notice falls between those two points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, ready);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ready);
        // an activation that completes later does not tell the listener again
        for (Field f : UMRemoteConfig.class.getDeclaredFields()) {
            // The listener field is matched by its type rather than its name, and onActiveComplete
            // is called on every such field of the singleton.
            if (f.getType() == OnConfigStatusChangedListener.class) {
                f.setAccessible(true);
                ((OnConfigStatusChangedListener) f.get(UMRemoteConfig.getInstance())).onActiveComplete();
            }
        }
        assertEquals(1, ready);
    }
}
