package defaultpackage;

/**
 * Stand-in for the app-update SDK's manager (no update service here): it holds whether the SDK
 * may prompt for updates on its own.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();
    private boolean enabled = true;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
