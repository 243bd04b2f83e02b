/*
 * Robolectric tests of the vivo SDK wrapper. They cover the delayed login after onActivityCreate,
 * reading manifest metadata, brand and manufacturer checks, and the base splash screen's immediate
 * close. The login test needs onRealInit before onActivityCreate, and advances the virtual clock
 * in two steps to pin the login to exactly one second.
 */
package vivo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.vivo.income.VAHelper;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import vivo.income.BaseSplashActivity;
import vivo.income.ImpAd;

@RunWith(RobolectricTestRunner.class)
public class VivoApiTest {
    @Test
    public void loginOneSecondAfterCreateStoresUidReportsRoleAndToasts() {
        VivoApi.getInstance().onRealInit(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        VivoApi.getInstance().onActivityCreate(activity);
        // At 999 ms nothing has happened; one more millisecond triggers the login, so the delay is
        // exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("", VivoApi.mUid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // mUid is "" before login and non-empty after it.
        assertFalse(VivoApi.mUid.isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(VivoUnionSDK.TAG);
        // The role report is the last log under the union SDK's tag, so it comes after the login
        // succeeds.
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("reportRoleInfo "));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void metaWithoutManifestMetaDataIsEmpty() {
        assertEquals("demo_app_id", VivoApi.getMeta(RuntimeEnvironment.getApplication(), "app_id"));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Clears the metadata bundle in the package manager's stored package info. Both getMeta
        // versions then return "" instead of failing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = null;
        assertEquals("", VivoApi.getMeta(RuntimeEnvironment.getApplication(), "app_id"));
        assertEquals("", ImpAd.getMeta(RuntimeEnvironment.getApplication(), "app_ads_id"));
    }

    @Test
    public void channelChecks() {
        // The brand is matched without case, since "VIVO" passes. VivoApi also accepts OnePlus,
        // while ImpAd accepts only vivo; HUAWEI fails both.
        ShadowBuild.setBrand("VIVO");
        assertTrue(VivoApi.getInstance().checkChannel());
        assertTrue(ImpAd.checkChannel());
        ShadowBuild.setBrand("OnePlus");
        assertTrue(VivoApi.getInstance().checkChannel());
        assertFalse(ImpAd.checkChannel());
        ShadowBuild.setBrand("HUAWEI");
        assertFalse(VivoApi.getInstance().checkChannel());

        ShadowBuild.setManufacturer("vivo");
        assertTrue(VAHelper.manufacturer());
        ShadowBuild.setManufacturer("BBK Electronics");
        assertTrue(VAHelper.manufacturer());
        // "Not vivo" fails although it contains "vivo", so the check is not a plain substring
        // match. An empty manufacturer fails too.
        ShadowBuild.setManufacturer("Not vivo");
        assertFalse(VAHelper.manufacturer());
        ShadowBuild.setManufacturer("");
        assertFalse(VAHelper.manufacturer());
    }

    @Test
    public void baseSplashClosesAtOnceAndSwallowsBack() {
        // create() alone is enough: the activity finishes during onCreate.
        BaseSplashActivity splash = Robolectric.buildActivity(BaseSplashActivity.class).create().get();
        assertTrue(splash.isFinishing());
        // Returning true means back is consumed.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }
}
