/*
 * Checks where UmengUtils.umeng_key comes from: the manifest value set during library start-up,
 * then a fallback once that entry is removed and preInit runs again. The event and lifecycle calls
 * in between are run but their effects are not checked.
 */
package com.norralor.game.api.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengUtilsTest {
    @Test
    public void preInitTakesKeyFromMetaDataElseDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // initLib has pre-initialised with the manifest's key
        assertEquals("demo_umeng_key", UmengUtils.umeng_key);
        UmengUtils.init();
        UmengUtils.onEvent(app, "start");
        UmengUtils.onEvent2(app, "ad_show", "point", "3");
        UmengUtils.onResume(app);
        UmengUtils.onPause(app);

        // Removing the entry from the package's live meta-data means the next preInit finds no key
        // and uses the fallback.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("umeng_key");
        UmengUtils.preInit(app);
        assertEquals("UMENG_DEFAULT_APP_KEY_PLACEHOLDER", UmengUtils.umeng_key);
    }
}
