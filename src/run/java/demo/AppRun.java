/*
 * Drives the app in Robolectric as a device would: it opens the manifest's launcher, agrees on the
 * consent dialog, then runs the main looper one second at a time for twelve seconds. Open
 * activities are kept in a list in start order, and the last unfinished one is the top. Each step
 * prints the screens that changed, destroys finished activities and opens any activity that was
 * started, pausing the one below as Android does. At the end it prints the open screens, extra
 * windows, a showing dialog and the last toast.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app in Robolectric as Android would: the manifest's Application, then its launcher
 * activity. It taps agree on the consent dialog, lets the clock run, opens each activity the app
 * starts and prints every screen reached and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    /**
     * Kept in the order they were opened, finished ones included; top() reads the list from the
     * end.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** What each screen showed when last printed. */
    private final Map<Activity, String> shown = new HashMap<>();

    @Test
    public void run() {
        // as on a vivo phone: the channel check passes and the splash ad shows
        ShadowBuild.setBrand("vivo");
        ShadowBuild.setManufacturer("vivo");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // The manifest's launcher activity, found the way Android finds it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = open(launch);

        // The launcher is expected to show the consent dialog during setup; its agree button is
        // looked up by resource name.
        Dialog consent = ShadowDialog.getLatestDialog();
        print("Dialog", consent.getWindow().getDecorView());
        View agree = consent.findViewById(app.getResources().getIdentifier("btn_ok", "id", app.getPackageName()));
        System.out.println("-> tap " + ((TextView) agree).getText());
        agree.performClick();

        // Each step moves the clock one second and runs the tasks due in it, so twelve steps cover
        // twelve seconds of app time.
        for (int second = 1; second <= 12; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            printChanged();
            closeFinished();
            openStartedActivities();
        }
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isFinishing()) {
                print("Screen open at the end: " + screen.get().getClass().getName(), screen.get().getWindow().getDecorView());
            }
        }
        // Views added straight to the window manager, such as floating icons, appear only here.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(android.view.WindowManager.class));
        for (View view : windows.getViews()) {
            // activities and dialogs are printed on their own
            if (!view.getClass().getSimpleName().equals("DecorView")) {
                print("Window over the screen: " + view.getClass().getSimpleName(), view);
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print("Dialog: " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
        }
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Prints each open screen again when what it shows has changed. */
    private void printChanged() {
        for (ActivityController<? extends Activity> screen : screens) {
            Activity activity = screen.get();
            String now = describe(activity.getWindow().getDecorView());
            // put returns the previous text, so a screen prints only when its text differs from
            // the last print. A finishing screen is skipped and its entry left unchanged.
            if (!activity.isFinishing() && !now.equals(shown.put(activity, now))) {
                System.out.print("== Screen now: " + activity.getClass().getName() + "\n" + now);
            }
        }
    }

    /** As Android does: a finished activity is destroyed, and the one below it comes back. */
    private void closeFinished() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                // Takes a finished activity through the rest of its lifecycle. The last unfinished
                // activity is then brought back with restart and resume.
                screen.pause().stop().destroy();
                ActivityController<? extends Activity> top = top();
                if (top != null) {
                    top.restart().resume();
                }
            }
        }
    }

    private ActivityController<? extends Activity> top() {
        // Searches from the end, so a finishing activity that sits above an open one is passed
        // over.
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    private void openStartedActivities() {
        // An indexed loop, because open adds to the list while it runs. A foreach would throw, and
        // this way activities started by newly opened screens are reached too.
        for (int i = 0; i < screens.size(); i++) {
            Intent next;
            while ((next = shadowOf(screens.get(i).get()).getNextStartedActivity()) != null) {
                open(next);
                // Handles activities that finish during their own start, such as one that forwards
                // straight to another.
                closeFinished();
            }
        }
    }

    private Activity open(Intent intent) {
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            // As on Android, the screen underneath is paused and stopped before the new one is
            // created.
            below.pause().stop();
        }
        // setup() takes the new activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(classOf(intent), intent).setup();
        screens.add(screen);
        Activity activity = screen.get();
        // Marks an activity that called finish during setup.
        String state = activity.isFinishing() ? " (closed at once)" : "";
        String now = describe(activity.getWindow().getDecorView());
        shown.put(activity, now);
        System.out.print("== Screen: " + activity.getClass().getName() + state + "\n" + now);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Needs an explicit component in the intent; a class that can't be loaded fails the
            // run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String title, View root) {
        System.out.print("== " + title + "\n" + describe(root));
    }

    private static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, "  ", out);
        return out.toString();
    }

    private static void describe(View view, String indent, StringBuilder out) {
        // A view that isn't visible hides its whole subtree, so the subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are text views too, so they print here with their labels.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(view.getClass().getSimpleName() + ": " + ((TextView) view).getText()).append("\n");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable d = ((ImageView) view).getDrawable();
            // Only bitmap drawables have a size to show: a 64 by 48 bitmap prints as "picture
            // 64x48", and other drawables print with no size.
            String size = d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                    ? ((BitmapDrawable) d).getBitmap().getWidth() + "x" + ((BitmapDrawable) d).getBitmap().getHeight() : "";
            out.append(indent).append("ImageView: picture " + size).append("\n");
        } else if (view instanceof android.webkit.WebView) {
            out.append(indent).append("WebView: " + shadowOf((android.webkit.WebView) view).getLastLoadDataWithBaseURL().data).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the same indent, so the output is a flat list in child order.
                describe(((ViewGroup) view).getChildAt(i), indent, out);
            }
        }
    }
}
