package demo;

import android.app.Application;

import com.norralor.game.api.Norralor;

/**
 * The application named in the manifest: it starts the game's libraries before any activity.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity, so the libraries are ready when the launcher
        // opens.
        Norralor.initLib(this);
    }
}
