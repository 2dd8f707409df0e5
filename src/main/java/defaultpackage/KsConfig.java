package defaultpackage;

/** Kuaishou content-alliance settings. */
public class KsConfig {
    /** Position id of the content page; the real one is issued by the Kuaishou console. */
    public static final long CONTENT_POS_ID = 1L;
}
