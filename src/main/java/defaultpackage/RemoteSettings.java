package defaultpackage;

/** Switches of the remote app config, and config 139 (locked functions, guide count). */
public class RemoteSettings {
    public static boolean isRestricted() {
        return ConfigCenter.getInstance().getSwitch("restricted");
    }

    public static boolean isNewFunEnabled() {
        return ConfigCenter.getInstance().getSwitch("newFun");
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
