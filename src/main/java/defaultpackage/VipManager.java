package defaultpackage;

/** The VIP (premium) state. The build has no purchase, so no user is VIP. */
public class VipManager {
    public static boolean isVip() {
        return false;
    }
}
