package demo;

import static org.junit.Assert.assertTrue;

import com.norralor.game.api.Norralor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vivo.VivoApi;
import vivo.income.ImpAd;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void applicationStartsLibraries() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        assertTrue(Norralor.iSdkApi instanceof VivoApi);
        assertTrue(Norralor.AdInterface instanceof ImpAd);
    }
}
