package defaultpackage;

/** Keeps the last object saved (a gallery list to come back to). */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private Object saved;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void save(Object object) {
        saved = object;
    }
}
