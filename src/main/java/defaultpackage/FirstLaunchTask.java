package defaultpackage;

/** Work done once, on the app's first launch: the install time and date are recorded. */
public class FirstLaunchTask {
    public FirstLaunchTask() {
        AppPrefs.initInstallTime();
        if (AppPrefs.getInstallDate().isEmpty()) {
            AppPrefs.setInstallDate(DateFormatter.format("yyyy-MM-dd"));
        }
    }
}
