package defaultpackage;

/** Config 186: the notification-bar switch. When enabled, the notification-bar service is not run. */
public class NotificationConfig {
    public static class Entry {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
