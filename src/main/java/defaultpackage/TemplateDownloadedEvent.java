package defaultpackage;

/** A store template has been downloaded. */
public class TemplateDownloadedEvent {
    private final String packageName;

    public TemplateDownloadedEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
