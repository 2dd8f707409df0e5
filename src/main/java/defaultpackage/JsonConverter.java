package defaultpackage;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonConverter {
    private static final Gson GSON = new Gson();

    /** The object's fields as a JSON object. */
    public static JsonObject toJsonObject(Object object) {
        return GSON.toJsonTree(object).getAsJsonObject();
    }
}
