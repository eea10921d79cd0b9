// Stand-in for the ad network SDK's configuration module (not served here; ad services are not rebuilt):
// it keeps the context it was started with and talks to nobody.
package managers;

import android.content.Context;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }
}
