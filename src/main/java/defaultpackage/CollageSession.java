package defaultpackage;

/** The collage editing session; each collage screen starts a new one (it carries nothing over here). */
public class CollageSession {
    public static void reset() {
    }
}
