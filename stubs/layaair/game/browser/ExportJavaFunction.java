/*
 * Stand-in for the LayaAir engine (not rebuilt here): no script runs, so a callback into the
 * script is logged with the class, the function and the value it would hand over.
 */
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> cls, String function, Object value) {
        Log.i(TAG, cls.getName() + "." + function + " <- " + value);
    }
}
