package defaultpackage;

/** Whether the app's page-state tracking is on; editing screens turn it off. */
public class PageStateManager {
    private static final PageStateManager INSTANCE = new PageStateManager();
    private boolean enabled = true;

    public static PageStateManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
