package defaultpackage;

/** The campaign keyword the app was installed from, delivered with the app config. */
public class SessionInfo {
    public static String getKeyword() {
        return ConfigCenter.getInstance().getString("keyword");
    }
}
