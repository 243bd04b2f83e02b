package vivo.income;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralor.game.api.Norralor;
import com.norralor.game.api.protocal.SharedInfoService;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared by the ad tests: the clock, consent, and the ad service's placeholder views.
 */
public final class Ads {
    private Ads() {
    }

    /**
     * Moves the main looper's clock forward by ms and runs the tasks that fall due.
     */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Consent given, then the ad pre-init that consent starts. */
    public static void consent() {
        Application app = RuntimeEnvironment.getApplication();
        SharedInfoService.getInstance(app).setIsAgreeProtocl(true);
        // Only the ad pre-init runs here, not the whole initLib.
        Norralor.AdInterface.preInitAd(app);
    }

    /** The TextViews under root that show text, leaving out the views under skip. */
    public static List<TextView> texts(View root, String text, View skip) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, skip, found);
        return found;
    }

    /**
     * The first match in depth-first order, or null.
     */
    public static TextView find(View root, String text) {
        List<TextView> found = texts(root, text, null);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * skip is compared by identity, and a null skip leaves nothing out. Text must match in full,
     * not by prefix.
     */
    private static void collect(View view, String text, View skip, List<TextView> found) {
        if (view == skip) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, skip, found);
            }
        }
    }
}
