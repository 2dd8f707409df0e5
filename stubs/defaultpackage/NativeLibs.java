package defaultpackage;

import io.reactivex.Observable;

/**
 * Stand-in for the loader of the native cartoon engine ("faca": libfacacommon.so, libfaca.so),
 * which cannot load on this host. The engine's filter is served by FilterTransformation in plain
 * Java, so every library of it counts as present and loaded.
 */
public class NativeLibs {
    /** Resolves the library; true when it is ready to use. */
    public static Observable<Boolean> getLibPath(String soName) {
        return Observable.just(isLoaded(soName));
    }

    public static boolean isLoaded(String soName) {
        return soName != null && soName.startsWith("libfaca");
    }
}
