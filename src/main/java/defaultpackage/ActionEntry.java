package defaultpackage;

/** A function entry of the action lists: its action keyword, icon and title resources. */
public class ActionEntry {
    public final String keyword;
    public final int iconRes;
    public final int titleRes;

    public ActionEntry(String keyword, int iconRes, int titleRes) {
        this.keyword = keyword;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
