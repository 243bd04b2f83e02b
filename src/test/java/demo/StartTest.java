/*
 * Checks GameApplication's start-up split. Creating the application alone installs VivoApi and
 * ImpAd as Norralor's SDK and ad implementations, but the ids read from manifest metadata stay
 * null. They are filled only after consent is stored and Norralor.initLib runs, in that order.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.SharedInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vivo.VivoApi;
import vivo.income.ImpAd;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsLibrariesAndInitsServicesOnlyAfterConsent() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameApplication);
        // Set at application creation, before the test body runs.
        assertTrue(Norralor.iSdkApi instanceof VivoApi);
        assertTrue(Norralor.AdInterface instanceof ImpAd);
        // no consent yet: only the pre-init steps ran
        assertNull(VivoApi.appid);
        assertNull(ImpAd.app_ads_id);

        SharedInfoService.getInstance(app).setIsAgreeProtocl(true);
        Norralor.initLib(app);
        // The values come from manifest metadata, read through getMeta as VivoApiTest checks for
        // app_id.
        assertEquals("demo_app_id", VivoApi.appid);
        assertEquals("demo_app_ads_id", ImpAd.app_ads_id);
        assertEquals("demo_splash_pos", ImpAd.ads_splash_pos_id);
    }
}
