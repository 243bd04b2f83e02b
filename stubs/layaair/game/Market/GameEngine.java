/*
 * Stand-in for the LayaAir engine (not rebuilt here): it keeps the options and the proxy it is
 * given and shows a plain view naming the game it would run and whether it runs; no script runs.
 */
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    private final Context mContext;
    private final Map<String, String> mOptions = new HashMap<>();
    private IPluginRuntimeProxy mProxy;
    private TextView mView;

    public GameEngine(Context context) {
        mContext = context;
    }

    @Override
    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void game_plugin_set_option(String key, String value) {
        mOptions.put(key, value);
    }

    @Override
    public void game_plugin_init(int threadMode) {
        mView = new TextView(mContext);
        mView.setBackgroundColor(Color.BLACK);
        mView.setTextColor(Color.WHITE);
        mView.setGravity(Gravity.CENTER);
        show("");
    }

    private void show(String state) {
        mView.setText("LayaAir stand-in" + state + ": " + mOptions.get("gameUrl"));
    }

    @Override
    public View game_plugin_get_view() {
        return mView;
    }

    @Override
    public void game_plugin_onPause() {
        show(" (paused)");
    }

    @Override
    public void game_plugin_onResume() {
        show("");
    }

    @Override
    public void game_plugin_onDestory() {
        show(" (stopped)");
    }
}
