package defaultpackage;

/**
 * Switches of the remote app config, and config 139 (locked functions, guide count). "restricted"
 * is the review switch: it hides ads, locks and some entries.
 */
public class RemoteSettings {
    public static boolean isRestricted() {
        return ConfigCenter.getInstance().getSwitch("restricted");
    }

    public static boolean isNewFunEnabled() {
        return ConfigCenter.getInstance().getSwitch("newFun");
    }

    /** The Baidu news feed under the home cards and on the result pages. */
    public static boolean isFeedEnabled() {
        return ConfigCenter.getInstance().getSwitch("feed");
    }

    /** The news tab. */
    public static boolean isNewsEnabled() {
        return ConfigCenter.getInstance().getSwitch("news");
    }

    /** The video tab. */
    public static boolean isVideoEnabled() {
        return ConfigCenter.getInstance().getSwitch("video");
    }

    public static boolean isServiceSuspended() {
        return ConfigCenter.getInstance().getSwitch("suspended");
    }

    public static class Setting {
        private String functionList;
        private int count;

        public String getFunctionList() {
            return functionList;
        }

        public int getCount() {
            return count;
        }
    }
}
