package defaultpackage;

/**
 * A junk picture the user cleaned: it stays out of the junk list until the record expires
 * (seven days after the clean), then it is listed again if it still exists.
 */
public class CleanRecord {
    public static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private long time;
    private String path;

    public CleanRecord(long time, String path) {
        this.time = time;
        this.path = path;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - time > KEEP_MILLIS;
    }

    public boolean matches(String path) {
        return this.path != null && this.path.equals(path);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CleanRecord)) {
            return false;
        }
        CleanRecord other = (CleanRecord) o;
        return time == other.time && matches(other.path);
    }

    @Override
    public int hashCode() {
        return (int) (time ^ (time >>> 32)) * 31 + (path == null ? 0 : path.hashCode());
    }
}
