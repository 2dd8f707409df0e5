package defaultpackage;

/**
 * Where the face server is. Its base URL is the setting "face.server.url" (a system property,
 * set by whatever starts the app beside a face server); calls are named (getUrl), and the
 * placeholder hosts written in the code (*.example) are pointed at the same server (resolve).
 */
public class UrlProvider {
    public static final String KEY_BASE_URL = "face.server.url";
    private static final String DEFAULT_BASE_URL = "https://face-api.example";

    public static String getBaseUrl() {
        String url = System.getProperty(KEY_BASE_URL);
        if (url == null || url.isEmpty()) {
            url = DEFAULT_BASE_URL;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The URL of a face server call by its name; "ExoticBlend" is the clothes-changing call. */
    public static String getUrl(String name) {
        switch (name) {
            case "ExoticBlend":
                return getBaseUrl() + "/api/changeClothes";
            default:
                return getBaseUrl() + "/api/" + name;
        }
    }

    /** The URL itself, or, on a placeholder host, the same path on the face server. */
    public static String resolve(String url) {
        int hostStart = url.indexOf("://");
        if (hostStart < 0) {
            return url;
        }
        hostStart += 3;
        int pathStart = url.indexOf('/', hostStart);
        String host = pathStart < 0 ? url.substring(hostStart) : url.substring(hostStart, pathStart);
        if (!host.endsWith(".example")) {
            return url;
        }
        return getBaseUrl() + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
