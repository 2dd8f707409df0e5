package defaultpackage;

/** Statistic names shared by the report screens. */
public class StatisticConfig {
    /** The page name of a report whose feature is not known: the aging page, the reports' first feature. */
    public static String getDefault() {
        return "aging";
    }
}
