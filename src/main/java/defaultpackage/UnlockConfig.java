package defaultpackage;

/** Config 144: how many gated call-show videos play before the rest need the unlock ad (0: no limit). */
public class UnlockConfig {

    public static class Item {
        private int limitCount;

        public int getLimitCount() {
            return limitCount;
        }
    }
}
