/*
 * Stand-in for the LayaAir engine (not rebuilt here): its configuration singleton.
 */
package layaair.game.config;

public class config {
    private static config sInstance;
    public boolean m_bCheckNetwork = true;

    public static config GetInstance() {
        if (sInstance == null) {
            sInstance = new config();
        }
        return sInstance;
    }
}
